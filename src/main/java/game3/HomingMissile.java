package game3;

public final class HomingMissile extends Effect {
    private int			hpChange;
    public int			trailEffect;
    public int			impactEffect;
    private Actor		target;
    private HomingState	state					= (new HomingState());
    private SpriteSheet	sheet;

    public final void update() {
        if (state.target == null) {
            state.arrived = true;
        } else {
            int dx = state.target.posX - state.x;
            int dy = state.target.posY - (state.target.getHeight() >> 1) - state.y;
            state.ticks++;
            if (RandomUtil.abs(dx) < 16 && RandomUtil.abs(dy) < 16) {
                state.arrived = true;
            } else {
                int goalAngle = RandomUtil.atan2(dx, dy);
                // steer toward the target by at most 15 degrees per tick
                if (Math.abs(goalAngle - state.angle) < 90 ||
                        dx * dx + dy * dy > 4096) {
                    if (Math.abs(goalAngle - state.angle) < 15) {
                        state.angle = goalAngle;
                    } else if ((goalAngle - state.angle >= 0 && goalAngle - state.angle < 180) || (goalAngle - state.angle < -180)) {
                        state.angle += 15;
                        state.angle = RandomUtil.normalizeAngle(state.angle);
                    } else {
                        state.angle -= 15;
                        state.angle = RandomUtil.normalizeAngle(state.angle);
                    }
                }
                if (state.speed < 8192) {
                    state.speed += 1024;
                }
                state.velX = state.speed * RandomUtil.cos(state.angle) >> 10;
                state.velY = state.speed * RandomUtil.sin(state.angle) >> 10;
                int dx2 = dx + state.velX;
                int dy2 = dy + state.velY;
                state.x += dx2 >> 10;
                state.y += dy2 >> 10;
                state.frameIndex = AngleTable.indexFor(RandomUtil.atan2(dx2 >> 10, -(dy2 >> 10)));
                state.frame = AngleTable.frames[state.frameIndex];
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
