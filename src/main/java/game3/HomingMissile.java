package game3;

public final class HomingMissile extends Effect {
    private int			scoreDelta;
    public int			effectId;
    public int			spriteId;
    private Actor		owner;
    private HomingState	state					= (new HomingState());
    private SpriteSheet	breathCloudBaseSprite;

    public final void update() {
        HomingState msl = state;
        if (msl.target == null) {
            msl.arrived = true;
        } else {
            int dx = msl.target.posX - msl.x;
            int dy = msl.target.posY - (msl.target.getHeight() >> 1) - msl.y;
            msl.ticks++;
            if (RandomUtil.abs(dx) < 16 && RandomUtil.abs(dy) < 16) {
                msl.arrived = true;
            } else {
                int goalAngle = RandomUtil.atan2(dx, dy);
                // steer toward the target by at most 15 degrees per tick
                if (Math.abs(goalAngle - msl.angle) < 90 ||
                        dx * dx + dy * dy > 4096) {
                    if (Math.abs(goalAngle - msl.angle) < 15) {
                        msl.angle = goalAngle;
                    } else if ((goalAngle - msl.angle >= 0 && goalAngle - msl.angle < 180) || (goalAngle - msl.angle < -180)) {
                        msl.angle += 15;
                        msl.angle = RandomUtil.normalizeAngle(msl.angle);
                    } else {
                        msl.angle -= 15;
                        msl.angle = RandomUtil.normalizeAngle(msl.angle);
                    }
                }
                if (msl.speed < 8192) {
                    msl.speed += 1024;
                }
                msl.velX = msl.speed * RandomUtil.cos(msl.angle) >> 10;
                msl.velY = msl.speed * RandomUtil.sin(msl.angle) >> 10;
                int dx2 = dx + msl.velX;
                int dy2 = dy + msl.velY;
                msl.x += dx2 >> 10;
                msl.y += dy2 >> 10;
                msl.frameIndex = AngleTable.indexFor(RandomUtil.atan2(dx2 >> 10, -(dy2 >> 10)));
                msl.frame = AngleTable.frames[msl.frameIndex];
            }
        }

        posX = state.x;
        posY = state.y;

        if (effectId != -1) {
            MessageQueue.post(
                    new EffectMessage(57, effectId, posX, posY));
        }

        if (state.arrived) {
            final HomingMissile $this = this;
            if ($this.spriteId != -1) {
                if ($this.scoreDelta < 0) {
                    Globals.showFloatingText(Integer.toString($this.scoreDelta),
                            $this.owner.posX,
                            $this.owner.posY - $this.owner.height,
                            2,
                            $this.owner.layer);
                }
                if ($this.scoreDelta > 0) {
                    Globals.showFloatingText("+" +
                            Integer.toString($this.scoreDelta),
                            $this.owner.posX,
                            $this.owner.posY - $this.owner.height,
                            0,
                            $this.owner.layer);
                }
                Globals.spawnEffect(57, $this.spriteId, 
				$this.posX, $this.posY);
            }

            $this.removed = true;
        }
    }

    public final void init(int mType, int srcX, int srcY, int delta, short srcSpriteId, Actor srcOwner, Actor target) {
        HomingState state	= this.state;
        int direction	= srcOwner.getDirection();
        Actor actor		= target;
        int substate	= direction;
        int y			= srcY;
        int x			= srcX;
        int state_		= mType;

        state.x		= x;
        state.y		= y;
        state.target		= actor;
        state.arrived		= false;

        switch (substate) {
        case 0: {
            state.angle = 90; break;
        }
        case 1: {
            state.angle = 270; break;
        }
        case 2: {
            state.angle = 180; break;
        }
        case 3: {
            state.angle = 0; break;
        }
        default: {} }

        state.speed		= 15360;
        state.ticks		= 0;

        state.velX		= state.speed * RandomUtil.cos(state.angle) >> 10;
        state.velY		= state.speed * RandomUtil.sin(state.angle) >> 10;

        effectId = -1;
        spriteId = -1;
        scoreDelta = delta;

        removed = false;
        breathCloudBaseSprite = new SpriteSheet(srcSpriteId);

        owner = target;
    }

    public final void render(ScaledGraphics gr) {
        if (breathCloudBaseSprite != null) {
            breathCloudBaseSprite.drawFrame(0, posX, posY, state.frame, 3, gr);
        }
    }

}
