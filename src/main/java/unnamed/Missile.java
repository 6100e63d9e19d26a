/*
 * Moves a homing projectile from a launch point toward a target actor, one step per tick, and
 * marks it finished when it gets close. launch sets the start heading, speed and sprite; tick
 * steers, moves and posts effects; draw renders the current directional frame. On arrival it can
 * show a damage or heal label over the target and play an impact effect.
 */
package unnamed;

public final class Missile extends Entity {
    private int damage;
    private int posX;
    private int posY;
    public int effectId;
    public int effectType;
    /**
     * The actor whose label position is used for the damage text on arrival.
     */
    private Actor target;

    private Motion motion;
    private FrameAnimator sprite;

    public Missile() {
        motion = new Motion();
    }

    /**
     * Must run before tick or draw, since it sets the sprite and the motion state those read. The
     * start heading comes from the source's facing (0 gives 90, 1 gives 270, 2 gives 180, 3 gives
     * 0); any other value keeps the angle left from earlier use.
     */
    public final void launch(int kind, int worldX, int worldY, int damage, short spriteId, Actor source, Actor target) {
        int facing = source.getDirection();
        motion.x = worldX;
        motion.y = worldY;
        motion.target = target;
        motion.arrived = false;
        switch (facing) {
            case 0:
                motion.angle = 90;
                break;
            case 1:
                motion.angle = 270;
                break;
            case 2:
                motion.angle = 180;
                break;
            case 3:
                motion.angle = 0;
                break;
            default:
                break;
        }
        motion.speed = 15360;
        motion.ticks = 0;
        // The product is shifted right by 10, dividing by 1024, to scale it back down.
        motion.velX = motion.speed * FixedMath.cos(motion.angle) >> 10;
        motion.velY = motion.speed * FixedMath.sin(motion.angle) >> 10;
        // -1 in either effect field means no trail or impact effect until a caller sets one.
        effectId = -1;
        effectType = -1;
        this.damage = damage;
        finished = false;
        sprite = new FrameAnimator(spriteId);
        this.target = target;
    }

    public final void tick() {

        // With no target the missile arrives on its first tick without moving.
        if (motion.target == null) {
            motion.arrived = true;
        } else {
            int dx = motion.target.posX - motion.x;
            // Aims at the target's vertical middle: its y minus half its height.
            int dy = motion.target.posY - (motion.target.getHeight() >> 1) - motion.y;
            motion.ticks++;
            // Both axes must be within 16 units, so dx 20 and dy 10 does not count as arrived.
            if (FixedMath.abs(dx) < 16 && FixedMath.abs(dy) < 16) {
                motion.arrived = true;
            } else {
                int heading = FixedMath.atan2(dx, dy);
                // turn toward the target by at most 15 degrees per tick
                if (Math.abs(heading - motion.angle) < 90 || dx * dx + dy * dy > 4096) {
                    if (Math.abs(heading - motion.angle) < 15) {
                        motion.angle = heading;
                    } else if (heading - motion.angle >= 0 && heading - motion.angle < 180 || heading - motion.angle < -180) {
                        motion.angle = FixedMath.normalizeAngle(motion.angle + 15);
                    } else {
                        motion.angle = FixedMath.normalizeAngle(motion.angle - 15);
                    }
                }
                // Speed grows by 1024 per tick only while below 8192.
                if (motion.speed < 8192) {
                    motion.speed += 1024;
                }
                motion.velX = motion.speed * FixedMath.cos(motion.angle) >> 10;
                motion.velY = motion.speed * FixedMath.sin(motion.angle) >> 10;
                // Addition binds before the shift, so the step is (dx plus velX) divided by 1024.
                int stepX = dx + motion.velX >> 10;
                motion.x += stepX;
                int stepY = dy + motion.velY >> 10;
                motion.y += stepY;
                motion.direction = DirectionTable.fromAngle(FixedMath.atan2(stepX, -stepY));
                motion.frame = DirectionTable.frames[motion.direction];
            }
        }

        posX = motion.x;
        posY = motion.y;
        // The trail effect is posted every tick at the new position, including the arrival tick.
        if (effectId != -1) {
            EffectQueue.post(new EffectEvent(57, effectId, posX, posY));
        }

        if (motion.arrived) {
            finished = true;
            if (effectType != -1) {
                // Zero damage shows no label; negative uses style 2 as is, positive gets a plus
                // sign and style 0.
                if (damage < 0) {
                    World.showText(damage + "", target.posX, target.posY - target.labelOffsetY, 2, target.spriteId);
                }
                if (damage > 0) {
                    World.showText("+" + damage, target.posX, target.posY - target.labelOffsetY, 0, target.spriteId);
                }
                World.playEffect(57, effectType, posX, posY);
            }

        }

    }

    public final void draw(GameGraphics g) {
        // sprite is null until launch runs.
        if (sprite != null) {
            sprite.drawFrame(0, posX, posY, motion.frame, 3, g);
        }
    }
}
