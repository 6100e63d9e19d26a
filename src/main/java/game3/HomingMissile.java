package game3;

public final class HomingMissile extends Effect {
    private int			hpChange;
    public int			trailEffect;
    public int			impactEffect;
    private Actor		target;
    private HomingState	state					= (new HomingState());
    private SpriteSheet	sheet;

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

        if (trailEffect != -1) {
            MessageQueue.post(
                    new EffectMessage(57, trailEffect, posX, posY));
        }

        if (state.arrived) {
            if (impactEffect != -1) {
                if (hpChange < 0) {
                    Globals.showFloatingText(Integer.toString(hpChange),
                            target.posX,
                            target.posY - target.height,
                            2,
                            target.layer);
                }
                if (hpChange > 0) {
                    Globals.showFloatingText("+" +
                            Integer.toString(hpChange),
                            target.posX,
                            target.posY - target.height,
                            0,
                            target.layer);
                }
                Globals.spawnEffect(57, impactEffect, 
				posX, posY);
            }

            removed = true;
        }
    }

    public final void init(int type, int srcX, int srcY, int delta, short sheetId, Actor shooter, Actor target) {
        state.x		= srcX;
        state.y		= srcY;
        state.target		= target;
        state.arrived		= false;

        switch (shooter.getDirection()) {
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

        trailEffect = -1;
        impactEffect = -1;
        hpChange = delta;

        removed = false;
        sheet = new SpriteSheet(sheetId);

        this.target = target;
    }

    public final void render(ScaledGraphics gr) {
        if (sheet != null) {
            sheet.drawFrame(0, posX, posY, state.frame, 3, gr);
        }
    }

}
