/*
 * A homing projectile that launches in the shooter's facing direction, then each update turns
 * toward the target's mid-height by at most 15 degrees, moves a fixed-point step and picks a
 * sprite frame from the step direction. setup must run before update or paint, since it creates
 * the state values, sprite and effect ids those calls read. Arrival, or a null target, marks it
 * finished, after an optional damage label and impact effect.
 */
package app.dialog;

public final class HomingMissile extends Projectile
{
  private HomingState state = new HomingState();
  private Animation sprite;
  private Entity target;
  public int trailEffectId;
  public int impactEffectId;
  private int posX;
  private int posY;
  private int damage;

  /**
   * A facing outside 0 to 3 leaves state.angle at whatever value the state object already held.
   */
  public final void setup(int kind, int x, int y, int damage, short spriteId, Entity shooter, Entity target)
  {
    int facing = shooter.facing();
    state.x = x;
    state.y = y;
    state.target = target;
    state.arrived = false;
    // launch angle follows the shooter's facing
    switch (facing)
    {
      case 0:
        state.angle = 90;
        break;
      case 1:
        state.angle = 270;
        break;
      case 2:
        state.angle = 180;
        break;
      case 3:
        state.angle = 0;
        break;
      default:
        break;
    }
    state.speed = 15360;
    state.ticks = 0;
    // Shifting right by 10 divides by 1024, so speed and velocity are fixed-point values.
    state.velocityX = state.speed * Trig.cos(state.angle) >> 10;
    state.velocityY = state.speed * Trig.sin(state.angle) >> 10;
    // An effect id of -1 means no effect, so trail and impact stay off until a caller sets them.
    this.trailEffectId = -1;
    this.impactEffectId = -1;
    this.damage = damage;
    this.finished = false;
    this.sprite = new Animation(spriteId);
    this.target = target;
  }

  public final void update()
  {
    if (state.target == null)
    {
      state.arrived = true;
    }
    else
    {
      int dx = state.target.x - state.x;
      // Aims at half the target's height above its y.
      int dy = state.target.y - (state.target.height() >> 1) - state.y;
      state.ticks++;
      // Arrival needs both axes within 16, a square window rather than a circle.
      if ((Trig.abs(dx) < 16) && (Trig.abs(dy) < 16))
      {
        state.arrived = true;
      }
      else
      {
        int angle;
        // turn toward the target by at most 15 degrees per tick
        if ((Math.abs((angle = Trig.atan2(dx, dy)) - state.angle) < 90) || (dx * dx + dy * dy > 4096))
        {
          if (Math.abs(angle - state.angle) < 15)
          {
            state.angle = angle;
          }
          else if (((angle - state.angle >= 0) && (angle - state.angle < 180)) || (angle - state.angle < -180))
          {
            state.angle = Trig.wrapAngle(state.angle + 15);
          }
          else
          {
            state.angle = Trig.wrapAngle(state.angle - 15);
          }
        }

        // Speed rises in 1024 steps only while below 8192.
        if (state.speed < 8192)
        {
          state.speed += 1024;
        }

        state.velocityX = state.speed * Trig.cos(state.angle) >> 10;
        state.velocityY = state.speed * Trig.sin(state.angle) >> 10;
        // For example, dx=2048 with velocityX=0 moves x by 2 this tick.
        int stepX = (dx + state.velocityX) >> 10;
        state.x += stepX;
        int stepY = (dy + state.velocityY) >> 10;
        state.y += stepY;
        state.direction = Directions.indexFor(Trig.atan2(stepX, -stepY));
        state.frame = Directions.frames[state.direction];
      }
    }

    this.posX = this.state.x;
    this.posY = this.state.y;
    if (this.trailEffectId != -1)
    {
      MessageQueue.post(new EffectMessage(57, this.trailEffectId, this.posX, this.posY));
    }

    if (this.state.arrived)
    {
      if (this.impactEffectId != -1)
      {
        // Damage 0 shows no label, negatives print as-is with style 2, and positives get a "+"
        // with style 0.
        if (this.damage < 0)
        {
          Game.showText(new StringBuffer().append(this.damage).toString(), this.target.x, this.target.y - this.target.labelOffset, 2, this.target.layer);
        }

        if (this.damage > 0)
        {
          Game.showText(new StringBuffer("+").append(this.damage).toString(), this.target.x, this.target.y - this.target.labelOffset, 0, this.target.layer);
        }

        Game.spawnEffect(57, this.impactEffectId, this.posX, this.posY);
      }

      this.finished = true;
    }
  }

  public final void paint(GameGraphics g)
  {
    if (this.sprite != null)
    {
      this.sprite.draw(0, this.posX, this.posY, this.state.frame, 3, g);
    }
  }
}
