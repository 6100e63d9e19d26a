/*
 * Drives a homing projectile. init places it at a start point, with a heading taken from the
 * shooter's facing. Each update steers it toward the target and moves it, and draw paints the
 * sprite turned to match. On arrival, or when there is no target, update shows the damage over the
 * owner, plays the end effect and marks the missile removed. init resets effectId and soundId to
 * -1, so callers set them afterwards.
 */
package game2;

public final class Missile extends ActorBase {
  private int damage;
  private Animation sprite;
  private HomingState motion = new HomingState();
  public int effectId, soundId;
  private ActorBase owner;

  public final void update() {
	if (this.motion.target == null) {
      this.motion.done = true;
    }
    else {
      // Aims at the target's middle, which is half its height above its foot coordinate.
      int dx = this.motion.target.posX -
               this.motion.x;
      int dy = this.motion.target.posY -
               (this.motion.target.getHeight() >> 1) -
               this.motion.y;

      this.motion.ticks++;

      // A box of 16 pixels on each axis counts as a hit and ends the flight.
      if (Random.abs(dx) < 16 &&
          Random.abs(dy) < 16) {
        this.motion.done = true;
      }
      else {
        int angle = Random.atan(dx, dy);
        // It turns only when the new bearing is within 90 degrees or the target is more than 64
        // pixels away, so a missile that overshoots at close range keeps flying straight.
        if (Math.abs(angle - this.motion.angle) < 90 ||
            dx * dx + dy * dy > 64 * 64) {
          if (Math.abs(angle - this.motion.angle) < 15) {
            this.motion.angle = angle;
          }
          else {
            // It turns at most 15 degrees per tick, the short way round. From 350 toward 10 the
            // difference is -340, which is below -180, so the angle becomes wrapAngle(365).
            if (angle - this.motion.angle >= 0 && angle - this.motion.angle < 180 ||
                angle - this.motion.angle < -180) {
              this.motion.angle = Random.wrapAngle(this.motion.angle + 15);
            }
            else {
              this.motion.angle = Random.wrapAngle(this.motion.angle - 15);
            }
          }
        }

        // Speed grows by 1024 per tick, but only while it is below 8192.
        if (this.motion.speed < 8 * 1024) {
          this.motion.speed += 1024;
        }

        this.motion.vx = this.motion.speed *
                   Random.cos(this.motion.angle) >> 10;
        this.motion.vy = this.motion.speed *
                   Random.sin(this.motion.angle) >> 10;

        // The velocity is shifted down again to get the whole-pixel step actually applied.
        dx = this.motion.vx;
        dx = dx >> 10;

        this.motion.x += dx;

        dy = this.motion.vy;
        dy = dy >> 10;

        this.motion.y += dy;

        // The sprite's facing index comes from the step actually taken, with dy negated.
        this.motion.direction = AngleTable.indexOf(Random.atan(dx, -dy));
        this.motion.transform = AngleTable.transforms[this.motion.direction];
      }
    }
    this.posX = this.motion.x;
    this.posY = this.motion.y;

    if (this.effectId != -1) {
      Effects.add(57, this.effectId, this.posX, this.posY);
    }
    
    if (this.motion.done) {
      if (this.soundId != -1) {
        // Negative damage keeps its minus sign through string concatenation, and positive damage
        // gets an explicit plus, so zero shows no text. The text sits above the owner, which init
        // sets to the target.
        if (this.damage < 0 && this.owner != null) {
          Effects.add("" + this.damage, //顯示傷害值的字串
                           this.owner.posX, //顯示位置的X
                           this.owner.posY - this.owner.height,
                           //顯示位置的Y,用角色的腳座標減角色高
                           2,
                           this.owner.entityId);
        }
        if (this.damage > 0 && this.owner != null) {
          Effects.add("+" + this.damage, //顯示傷害值的字串
                           this.owner.posX, //顯示位置的X
                           this.owner.posY - this.owner.height,
                           0,
                           this.owner.entityId);
        }

        Effects.add(57, this.soundId, this.posX, this.posY);
      }
      this.removed = true;
    }
  }

  public final void draw(ScaledGraphics g) {
    if (this.sprite != null) {
      this.sprite.paint(0,
                          this.posX,
                          this.posY,
                          this.motion.transform,
                          3,
                          g);
    }
  }

  public Missile() {
	  
  }

  public final void init(int type, int startX, int startY, int damage,
                    short resource, ActorBase shooter, ActorBase target) {
    int facing = shooter.getFacing();
    motion.x = startX;
    motion.y = startY;
    motion.target = target;
    motion.done = false;
    //依發射者的朝向決定初始角度
    switch (facing) {
      // Facings 0 to 3 map to 90, 270, 180 and 0 degrees. Any other facing keeps the angle left
      // over from an earlier use of this object.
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
    motion.vx = motion.speed * Random.cos(motion.angle) >> 10;
    motion.vy = motion.speed * Random.sin(motion.angle) >> 10;
    this.effectId = -1;
    this.soundId = -1;
    this.damage = damage;
    this.removed = false;
    this.sprite = new Animation(resource);
    this.owner = target;
  }
}
