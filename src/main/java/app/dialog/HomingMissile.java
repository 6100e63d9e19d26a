package app.dialog;

public final class HomingMissile extends Projectile
{
  private HomingState state = new HomingState();
  private Animation sprite;
  private Entity owner;
  public int effectId;
  public int iconId;
  private int posX;
  private int posY;
  private int damage;

  public final void setup(int paramInt1, int paramInt2, int paramInt3, int paramInt4, short paramShort, Entity paramEntity1, Entity paramEntity2)
  {
    HomingState localState = this.state;
    int facing = paramEntity1.facing();
    localState.x = paramInt2;
    localState.y = paramInt3;
    localState.target = paramEntity2;
    localState.arrived = false;
    // launch angle follows the shooter's facing
    switch (facing)
    {
      case 0:
        localState.angle = 90;
        break;
      case 1:
        localState.angle = 270;
        break;
      case 2:
        localState.angle = 180;
        break;
      case 3:
        localState.angle = 0;
        break;
      default:
        break;
    }
    localState.speed = 15360;
    localState.ticks = 0;
    localState.velocityX = localState.speed * Trig.cos(localState.angle) >> 10;
    localState.velocityY = localState.speed * Trig.sin(localState.angle) >> 10;
    this.effectId = -1;
    this.iconId = -1;
    this.damage = paramInt4;
    this.finished = false;
    this.sprite = new Animation(paramShort);
    this.owner = paramEntity2;
  }

  public final void update()
  {
    HomingState localState = this.state;
    if (localState.target == null)
    {
      localState.arrived = true;
    }
    else
    {
      int dx = localState.target.x - localState.x;
      int dy = localState.target.y - (localState.target.height() >> 1) - localState.y;
      localState.ticks++;
      if ((Trig.abs(dx) < 16) && (Trig.abs(dy) < 16))
      {
        localState.arrived = true;
      }
      else
      {
        int angle;
        // turn toward the target by at most 15 degrees per tick
        if ((Math.abs((angle = Trig.atan2(dx, dy)) - localState.angle) < 90) || (dx * dx + dy * dy > 4096))
        {
          if (Math.abs(angle - localState.angle) < 15)
          {
            localState.angle = angle;
          }
          else if (((angle - localState.angle >= 0) && (angle - localState.angle < 180)) || (angle - localState.angle < -180))
          {
            localState.angle = Trig.wrapAngle(localState.angle + 15);
          }
          else
          {
            localState.angle = Trig.wrapAngle(localState.angle - 15);
          }
        }

        if (localState.speed < 8192)
        {
          localState.speed += 1024;
        }

        localState.velocityX = localState.speed * Trig.cos(localState.angle) >> 10;
        localState.velocityY = localState.speed * Trig.sin(localState.angle) >> 10;
        int stepX = (dx + localState.velocityX) >> 10;
        localState.x += stepX;
        int stepY = (dy + localState.velocityY) >> 10;
        localState.y += stepY;
        localState.direction = Directions.indexFor(Trig.atan2(stepX, -stepY));
        localState.frame = Directions.frames[localState.direction];
      }
    }

    this.posX = this.state.x;
    this.posY = this.state.y;
    if (this.effectId != -1)
    {
      MessageQueue.post(new EffectMessage(57, this.effectId, this.posX, this.posY));
    }

    if (this.state.arrived)
    {
      if (this.iconId != -1)
      {
        if (this.damage < 0)
        {
          Game.showText(new StringBuffer().append(this.damage).toString(), this.owner.x, this.owner.y - this.owner.labelOffset, 2, this.owner.layer);
        }

        if (this.damage > 0)
        {
          Game.showText(new StringBuffer("+").append(this.damage).toString(), this.owner.x, this.owner.y - this.owner.labelOffset, 0, this.owner.layer);
        }

        Game.spawnEffect(57, this.iconId, this.posX, this.posY);
      }

      this.finished = true;
    }
  }

  public final void paint(Graphics2 paramGraphics2)
  {
    if (this.sprite != null)
    {
      this.sprite.draw(0, this.posX, this.posY, this.state.frame, 3, paramGraphics2);
    }
  }
}
