/*
 * Steers a missile effect toward a target actor each tick, moves it, and removes it on arrival
 * after showing a damage or heal number and spawning an impact effect. init must run first: it
 * fills the shared HomingState with position, target, heading and speed, and sets both effect ids
 * to -1, so a caller wants the public trailEffect and impactEffect set after init. update then
 * advances flight, copies its position into posX/posY and posts trail messages, and render draws
 * the frame that update chose from the sprite sheet.
 */
package game3;

public final class HomingMissile extends Effect {
    private int			hpChange;
    public int			trailEffect;
    public int			impactEffect;
    private Actor		target;
    private HomingState	flight					= (new HomingState());
    private SpriteSheet	sheet;

    /**
     * A null target ends the flight on the first update. The aim point is the target's position
     * raised by half its height.
     */
    public final void update() {
        if (flight.target == null) {
            flight.arrived = true;
        } else {
            int dx = flight.target.posX - flight.x;
            int dy = flight.target.posY - (flight.target.getHeight() >> 1) - flight.y;
            flight.ticks++;
            // Arrival uses a square box: both offsets must be under 16, so dx 15 with dy -15
            // arrives, while dx 16 with dy 0 does not.
            if (RandomUtil.abs(dx) < 16 && RandomUtil.abs(dy) < 16) {
                flight.arrived = true;
            } else {
                int goalAngle = RandomUtil.atan2(dx, dy);
                // steer toward the target by at most 15 degrees per tick
                if (Math.abs(goalAngle - flight.angle) < 90 ||
                        dx * dx + dy * dy > 4096) {
                    if (Math.abs(goalAngle - flight.angle) < 15) {
                        flight.angle = goalAngle;
                    } else if ((goalAngle - flight.angle >= 0 && goalAngle - flight.angle < 180) || (goalAngle - flight.angle < -180)) {
                        flight.angle += 15;
                        flight.angle = RandomUtil.normalizeAngle(flight.angle);
                    } else {
                        flight.angle -= 15;
                        flight.angle = RandomUtil.normalizeAngle(flight.angle);
                    }
                }
                if (flight.speed < 8192) {
                    flight.speed += 1024;
                }
                // Speed times the sine or cosine, shifted right by 10, which divides the product
                // by 1024.
                flight.velX = flight.speed * RandomUtil.cos(flight.angle) >> 10;
                flight.velY = flight.speed * RandomUtil.sin(flight.angle) >> 10;
                int dx2 = dx + flight.velX;
                int dy2 = dy + flight.velY;
                flight.x += dx2 >> 10;
                flight.y += dy2 >> 10;
                flight.frameIndex = AngleTable.indexFor(RandomUtil.atan2(dx2 >> 10, -(dy2 >> 10)));
                flight.frame = AngleTable.frames[flight.frameIndex];
            }
        }

        posX = flight.x;
        posY = flight.y;

        if (trailEffect != -1) {
            MessageQueue.post(
                    new EffectMessage(57, trailEffect, posX, posY));
        }

        if (flight.arrived) {
            if (impactEffect != -1) {
                // A negative change prints as is, such as "-5", a positive one gets a leading "+",
                // and zero prints nothing. No text or impact appears while impactEffect is -1.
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
        flight.x		= srcX;
        flight.y		= srcY;
        flight.target		= target;
        flight.arrived		= false;

        // Maps the shooter's direction 0..3 to a starting heading; any other value keeps the angle
        // already in flight.
        switch (shooter.getDirection()) {
        case 0: {
            flight.angle = 90; break;
        }
        case 1: {
            flight.angle = 270; break;
        }
        case 2: {
            flight.angle = 180; break;
        }
        case 3: {
            flight.angle = 0; break;
        }
        default: {} }

        flight.speed		= 15360;
        flight.ticks		= 0;

        flight.velX		= flight.speed * RandomUtil.cos(flight.angle) >> 10;
        flight.velY		= flight.speed * RandomUtil.sin(flight.angle) >> 10;

        trailEffect = -1;
        impactEffect = -1;
        hpChange = delta;

        removed = false;
        sheet = new SpriteSheet(sheetId);

        this.target = target;
    }

    public final void render(ScaledGraphics gr) {
        if (sheet != null) {
            sheet.drawFrame(0, posX, posY, flight.frame, 3, gr);
        }
    }

}
