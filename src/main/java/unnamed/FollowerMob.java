/*
 * Drives a companion creature that either trails an owning Actor or, with no owner, roams around a
 * random spawn point, and draws it from effect data looked up by its data key. tick advances the
 * animation frame, copies the owner's position into the home and owner coordinates, then
 * dispatches on state to the idle, approach, attack, return and rest updates, which switch state
 * through setState. Movement goals come from the owner, a waypoint list or the first pending
 * event's target. faceTarget and pickDirection turn dir and the goal into the facing and mirror
 * values that draw passes to the effect renderer.
 */
package unnamed;

public final class FollowerMob
  extends Mob
{
  /**
   * Pose index used to pick an effect block: 0 while standing and 2 while moving; draw and tick
   * use 3 instead while attacking with arrived set.
   */
  private byte pose;
  /**
   * 1 when the current target lies above the mob (smaller y), otherwise 0, unless dir forces it.
   */
  private int facing; 
  /**
   * Ends as 2 when dir is 3 (moving right), otherwise 0.
   */
  private int mirror;
  /**
   * Set once the attack target is within 30 px or has no health left; it allows the hit to land
   * and selects pose 3, and is cleared after the hit.
   */
  private boolean arrived;
  private int waitTicks;
  /**
   * Ticks to wait before an attack lands; 0 means not yet measured, and tick fills it with the
   * length of the pose-3 block.
   */
  private int waitLimit = 0;
  
  /**
   * Companion form: it takes the owner's sprite and starts, anchors and paths from the owner's
   * position on layer 0.
   */
  public FollowerMob(Actor owner, short dataKey, byte type, byte variant, byte team)
  {
    super(dataKey, type, variant, team);
    this.owner = owner;    
    this.faction = 9;
    
    this.spriteId = owner.spriteId;
    this.homeX = owner.posX;
    this.homeY = owner.posY;        
    this.posX = owner.posX;
    this.posY = owner.posY;
    this.pathX = owner.posX;
    this.pathY = owner.posY;
    this.labelOffsetX = -1;
    this.labelOffsetY = -1;
    this.followRange = 48;
    this.dir = 0;
    this.speed = 4;
    this.moving = 0;
    this.state = 0;
    this.wanderTime = RandomUtil.range(200, 250);
    this.layer = 0;
    this.attackDelay = 10;    
    this.hitCount = 0;
    this.active = true;
  }
  
  /**
   * Ownerless form: a uniformly chosen spawnPoints entry becomes both home and start position, on
   * layer 3.
   */
  public FollowerMob(short dataKey, int spriteId, byte type, byte variant, byte team)
  {
    super(dataKey, type, variant, team);
    this.owner = null;
    this.faction = 9;
    this.spriteId = spriteId;
    
    int i = RandomUtil.nextInt(spawnPoints.length);
    int x = spawnPoints[i].x;
    int y = spawnPoints[i].y;
    
    this.homeX = x;
    this.homeY = y;
    this.posX = x;
    this.posY = y;
    this.pathX = x;
    this.pathY = y;
    this.labelOffsetX = -1;
    this.labelOffsetY = -1;
    this.followRange = 48;
    this.dir = 0;
    this.speed = 4;
    this.moving = 0;
    this.pose = 0;
    this.state = 0;
    this.wanderTime = RandomUtil.range(200, 250);
    this.layer = 3;
    this.attackDelay = 10;    
    this.hitCount = 0;
    this.active = true;
  }
    
  public FollowerMob() {}
  
  public final void draw(GameGraphics g)
  {
    ObjectList list = new ObjectList();
    ObjectList menu;
    // The table is keyed by the data key as a string; a missing entry leaves the empty list, so
    // nothing is drawn.
    if ((menu = (ObjectList)dataTable.get(this.dataKey + "")) != null) {
      list = menu;
    }
    if (list.size() == 0) {
      return;
    }
    try
    {
      EffectData effect;      
      if ((effect = (EffectData)list.get(0)) == null)
      {
        return;
      }
      drawOverlay(g, this.posX, this.posY);
      
      byte pose = this.pose;
      // While attacking, pose 3 is shown only after arrival; during the chase the stored pose is
      // used.
      if ((this.state == 2) && (this.arrived)) {
        pose = 3;
      }
      int yOffset = 0;      
      EffectData effects;
      // Effects with baseLevel at or below -5 are lifted 35 px and their shadow 6 px; others get a
      // ground shadow, or the ripple when showRipple is set.
      if (((effects = (EffectData)((ObjectList)dataTable.get(this.dataKey + "")).get(0)) != null) && (effects.baseLevel <= -5)) {
        yOffset = 35;
        g.drawFrame(Actor.shadow, this.posX, this.posY - 6, 3);
      } else {
        if (showRipple == false) {
          g.drawFrame(Actor.shadow, this.posX, this.posY, 3);
        }
        if (showRipple) {
          // The ripple source row is 0 or 17 while still and 34 or 51 while moving, toggling every
          // two frames; for example moving at frameCount 6 gives 34 + 1 * 17 = 51.
          g.drawRegion(Actor.ripple, 0, 17 * (moving == 0 ? 0 : 2) + Game.frameCount / 2 % 2 * 17, 28, 17, 0, this.posX + 1 + bodyOffsetX, this.posY + bodyOffsetY - 4, 3);
        }
      }
     
      SpriteHolder entry = SpriteCache.get(this.dataKey);
      ObjectList cached;
      // The body is drawn only when the sprite cache holds frames for this key; otherwise only the
      // shadow and overlays appear.
      if (((cached = (ObjectList)dataTable.get(dataKey + "")) != null) && (entry != null) && 
        (entry.frames != null)) {
        effect.drawEffects(g, effect.lookupValue(this.frame, pose, this.facing), this.posX, this.posY - 
          yOffset, this.mirror, entry.frames);
      }
      drawForeground(g, this.posX, this.posY);
    }
    catch (Exception ignored) {}
  }
  
  public final void tick()
  {
    ObjectList list = new ObjectList();
    ObjectList menu;
    if ((menu = (ObjectList)dataTable.get(this.dataKey + "")) != null) {
      list = menu;
    }
    if (list.size() > 0)
    {
      EffectData effect = (EffectData)list.get(0);
      
      byte pose = this.pose;
      if ((this.state == 2) && (this.arrived)) {
        pose = 3;
      }
      // Wraps the frame within the block for the current pose and facing; with a block of 4
      // values, frame 3 becomes 0.
      this.frame = ((byte)((this.frame + 1) % effect.getBlock(pose, this.facing).values.length));
      
      // Measured only while the limit is still 0, so the first non-empty pose-3 block length is
      // kept.
      if (this.waitLimit == 0) {
        this.waitLimit = effect.getBlock(3, this.facing).values.length;
      }
    }
    try
    {
      super.tick();
      
      int tileVal = Game.tileMap.tileAt(this.posX + this.dx, this.posY + this.dy);
      applyTerrain(this.layer, tileVal);
      if (this.owner != null)
      {
        // Drops the head waypoint once within 10 px of the goal, so updateApproach moves on to the
        // next one.
        if (Actor.distance(this.posX, this.posY, goalX, goalY) <= 10) {
          path.remove(0);
        }
        // Home tracks the owner each tick, so the idle wander radius and the return checks are
        // always relative to where the owner stands now.
        this.homeX = this.owner.posX;
        this.homeY = this.owner.posY;
        
        this.ownerX = this.owner.posX;
        this.ownerY = this.owner.posY;
      }
      // Counts ticks in the current state; the idle update resets it whenever it starts or stops
      // wandering.
      this.stateTicks += 1;
      switch (this.state)
      {
      case 0: 
        updateIdle();
        break;
      case 1: 
        this.pose = 2;
        updateApproach();
        break;
      case 2: 
        updateAttack();
        break;
      case 3: 
        this.pose = 2;
        updateReturnToOwner();
        break;
      case 4: 
        this.pose = 0;
        updateRest();
        break;
      }
      // prevState changes only on a transition; any exception thrown in this block ends the tick
      // silently.
      if (this.state == this.prevState) {
        return;
      }
      this.prevState = this.state;
    }
    catch (Exception e) {}
  }
  
  protected final void updateReturnToOwner()
  {
    // Matches the owner's speed and heads for the owner's position, then falls back to idle within
    // 40 px of home, unless the owner's moving value is 2.
    this.speed = this.owner.speed;
    this.goalX = this.owner.posX;
    this.goalY = this.owner.posY;
    
    faceTarget(this.goalX, this.goalY);
    
    move();
    if ((Actor.distance(this.posX, this.posY, this.homeX, this.homeY) < 40) && (this.owner.moving != 2)) {
      setState((byte)0);
    }
  }
  
  protected final void updateAttack()
  {
    // The first pending event names the target; if that actor no longer exists, the mob drops its
    // target and goes to rest.
    this.speed = 12;
    if ((this.events == null) || (this.events.size() <= 0)) {
      return;
    }
    PendingEvent pending;
    Actor target;
    if ((target = Actor.find((pending = (PendingEvent)this.events.get(0)).faction, pending.id)) == null)
    {
      this.hasTarget = false;
      setState((byte)4);
      return;
    }
    // Distance is measured from the next position (pos plus dx, dy); a dead target also counts as
    // reached, so the hit still lands.
    if ((Actor.distance(this.posX + this.dx, this.posY + this.dy, target.posX, target.posY) > 30) && (!this.arrived) && (target.health > 0))
    {
      this.goalX = target.posX;
      this.goalY = target.posY;
      faceTarget(this.goalX, this.goalY);
      move();
      this.pose = 2;
    }
    else
    {
      this.arrived = true;
    }
    // Counts even during the chase, so after a long chase the hit fires on the first tick after
    // arrival; with waitLimit 6 and no chase it fires on the 7th tick.
    this.waitTicks += 1;
    if ((this.waitTicks > this.waitLimit) && (this.arrived))
    {
      try
      {
        faceTarget(target.posX, target.posY);
        switch (this.type)
        {
        // Type 11 plays one effect from this mob to every event's actor, passing the negated
        // amount.
        case 11: 
          for (int i = 0; i < this.events.size(); i++)
          {
            PendingEvent event;
            Actor actor;
            if (((event = (PendingEvent)this.events.get(i)) != null) && (
              (actor = Actor.find(event.faction, event.id)) != null))
            {
              World.playEffect(15, this, actor, this.posX, this.posY, -1 * event.amount, (short)163, 163, 24);
            }
          }
          break;
        // Type 12 plays an effect at each event's actor and shows "-amount" above it, offset by
        // that actor's labelOffsetY.
        case 12: 
          for (int i = 0; i < this.events.size(); i++)
          {
            PendingEvent event;
            Actor actor;
            if (((event = (PendingEvent)this.events.get(i)) != null) && (
              (actor = Actor.find(event.faction, event.id)) != null))
            {
              World.playEffect(57, 21, actor.posX, actor.posY);
              World.showText("-" + event.amount, actor.posX, actor.posY - actor.labelOffsetY, 2, actor.spriteId);
            }
          }
        }
      }
      catch (Exception ignored) {}
      // After the hit, the counter and arrival are cleared and the mob rests, whatever the type.
      this.waitTicks = 0;
      this.arrived = false;
      setState((byte)4);
    }
  }
  
  protected final void updateIdle()
  {
    // Wandering runs at speed 1; it stops at random (1 in 16), on timeout, or when the next step
    // would leave followRange (48 px) of home.
    this.speed = 1;
    if (this.moving == 1)
    {
      if ((this.stateTicks > this.wanderTime) || (RandomUtil.nextInt(16) == 0) || 
        (Actor.distance(this.posX + this.dx, this.posY + this.dy, this.homeX, this.homeY) >= 
        this.followRange))
      {
        this.stateTicks = 0;
        this.moving = 0;
        this.pose = 0;
        this.dx = 0;
        this.dy = 0;
      }
    }
    else if (this.moving == 0)
    {
      this.dx = 0;
      this.dy = 0;
      // Starts wandering after half of wanderTime or at random (1 in 12), with a random dir that
      // pickDirection turns into a step.
      if ((this.stateTicks > this.wanderTime / 2) || (RandomUtil.nextInt(12) == 0))
      {
        this.stateTicks = 0;
        this.moving = 1;
        this.pose = 2;
        this.dir = RandomUtil.nextInt(4);
        pickDirection(this.speed);
      }
    }
    if (this.owner != null)
    {
      // A moving owner more than 40 px away triggers approach; a still owner beyond twice
      // followRange (96 px) triggers return.
      if ((this.owner.moving == 1) && (Actor.distance(this.posX, this.posY, this.ownerX, this.ownerY) > 40)) {
        setState((byte)1);
      }
      if ((this.owner.moving == 0) && (Actor.distance(this.posX, this.posY, this.ownerX, this.ownerY) > (this.followRange << 1))) {
        setState((byte)3);
      }
    }
    else
    {
      int dist;
      // Without an owner, a player between 40 and 80 px away gives a 1 in 6 chance per tick of
      // entering state 6.
      if (((dist = Actor.distance(this.posX, this.posY, World.player.posX, World.player.posY)) < 80) && (dist > 40) && (RandomUtil.nextInt(6) == 0)) {
        setState((byte)6);
      }
    }
  }
  
  /**
   * Turns dir and step into a velocity with a random sideways offset; an offset larger than 1
   * shortens the step by one, so at speed 1 the step can become 0.
   */
  public final void pickDirection(int step)
  {    
    int side;      
    
    if (FixedMath.abs(side = RandomUtil.jitter(3)) > 1) {
      step--;
    }
    switch (this.dir)
    {
    case 0: 
      this.dx = side;
      this.dy = step;
      break;
    case 1: 
      this.dx = side;
      this.dy = (-step);
      break;
    case 2: 
      this.dx = (-step);
      this.dy = side;
      break;
    case 3: 
      this.dx = step;
      this.dy = side;
    }
    // A purely vertical step is cancelled one time in three, putting the mob back to standing.
    if ((this.dx == 0) && (RandomUtil.nextInt(3) == 0))
    {
      this.stateTicks = 0;
      this.moving = 0;
      this.dx = 0;
      this.dy = 0;
      this.pose = 0;
    }
    // dir collapses to 2 or 3 by the sign of dx, so the dir 0 and 1 branches below do not fire
    // here and facing keeps the goalY comparison.
    if (this.dx > 0) {
      this.dir = 3;
    } else {
      this.dir = 2;
    }
    this.facing = this.posY > this.goalY ? 1 : 0;
    this.mirror = this.posX - this.goalX > 0 ? 0 : 2;
    this.mirror = 0;
    if (this.dir == 3)
    {
      this.mirror = 2;
    }
    else if (this.dir == 0) {
      this.facing = 0;
    } else if (this.dir == 1) {
      this.facing = 1;
    }
  }
  
  protected final void updateApproach()
  {
    // Follows the owner through breadcrumbs: when the last dropped waypoint is more than 40 px
    // from the owner, a new one is added at the owner's spot.
    this.speed = this.owner.speed;
    this.moving = 1;
    // When no waypoint is added and the mob is within 40 px of home, the trail is cleared and the
    // mob rests.
    if (Actor.distance(this.pathX, this.pathY, this.ownerX, this.ownerY) > 40)
    {
      Point waypoint = new Point(this.ownerX, this.ownerY);
      this.pathX = this.ownerX;
      this.pathY = this.ownerY;
      this.path.add(waypoint);
    }
    else if (Actor.distance(this.posX, this.posY, this.homeX, this.homeY) < 40)
    {
      this.path.clear();
      setState((byte)4);
    }
    // Steers toward the oldest waypoint; tick removes it once the mob is within 10 px.
    if (this.path.get(0) != null)
    {
      this.goalX = ((Point)this.path.get(0)).x;
      this.goalY = ((Point)this.path.get(0)).y;
      faceTarget(this.goalX, this.goalY);
      move();
    }
  }
  
  /**
   * Sets facing from whether the target is above, then mirror 2 only for dir 3, with dir 0 and 1
   * forcing facing to 0 and 1.
   */
  private void faceTarget(int targetX, int targetY)
  {
    this.facing = this.posY > targetY ? 1 : 0;
    this.mirror = this.posX - targetX > 0 ? 0 : 2;
    this.mirror = 0;
    if (this.dir == 3) {
      this.mirror = 2;
    } else if (this.dir == 0) {
      this.facing = 0;
    } else if (this.dir == 1) {
      this.facing = 1;
    }
  }
}
