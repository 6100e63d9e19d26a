/*
 * Moves a mob that either trails a leader entity (built from a master) or roams from a random
 * spawn point when it has no leader. Each update advances the animation frame from the cached
 * effect data, runs the base update, applies the map tile ahead, and dispatches on phase: 0
 * wander, 1 follow recorded waypoints, 2 strike queued targets, 3 head to the leader, 4 idle. The
 * movement methods set action, facing and mirror, which render and update use to pick the sprite
 * frame. A leader-bound mob re-reads the leader's position every tick, so home and target always
 * track it.
 */
package game3;

public final class ChasingMob extends Actor {

  /**
   * Animation row passed to the frame lookup: the phase methods set 0 when standing and 2 when
   * moving, and 3 is shown instead while in range during phase 2.
   */
  private byte action;
  /**
   * 1 when the mob is below its goal (larger y), else 0, unless dir 0 or 1 forces it.
   */
  private int facing;
  /**
   * Ends as 2 only when dir is 3 (moving or facing right), otherwise 0; passed to the effect's
   * draw.
   */
  private int mirror;
  /**
   * Set once the mob is within 30 of its target; switches the shown action to 3 and allows the
   * strike.
   */
  private boolean inRange;
  /**
   * Counts every tick spent in phase 2, approaching included.
   */
  private int attackTimer;
  /**
   * Frame count of the action-3 row, filled in lazily by update while it is still 0.
   */
  private int attackDuration = 0;
  
    /**
     * Copies the master's position into home, current and previous position, so the first waypoint
     * in chasePath is spaced from the spawn point.
     */
    public ChasingMob(Entity master, short id, byte type, byte variant, byte team)
    {
        super(id, type, variant, team);
        leader = master;
        kind = 9;
        code = master.code;
        homeX = master.posX;
        homeY = master.posY;
        posX = master.posX;
        posY = master.posY;
        prevX = master.posX;
        prevY = master.posY;
        width = -1;
        height = -1;
        leashRange = 48;
        dir = 0;
        speed = 4;
        moving = 0;
        phase = 0;
        maxIdleTime = RandomUtil.range(200, 250);
        layer = 0;
        aggroRange = 10;
        knockTimer = 0;
        active = true;
    }

    public ChasingMob(short id, int code, byte type, byte variant, byte team)
    {
        super(id, type, variant, team);
        leader = null;
        kind = 9;
        this.code = code;
        // X and y use separately drawn indices, so the spawn can combine coordinates from two
        // different spawn points.
        int xIndex = RandomUtil.nextInt(spawnPoints.length);
        int yIndex = RandomUtil.nextInt(spawnPoints.length);
        int spawnX = spawnPoints[xIndex].x;
        int spawnY = spawnPoints[yIndex].y;
        homeX = spawnX;
        homeY = spawnY;
        posX = spawnX;
        posY = spawnY;
        prevX = spawnX;
        prevY = spawnY;
        width = -1;
        height = -1;
        leashRange = 48;
        dir = 0;
        speed = 4;
        moving = 0;
        action = 0;
        phase = 0;
        maxIdleTime = RandomUtil.range(200, 250);
        layer = 3;
        aggroRange = 10;
        knockTimer = 0;
        active = true;
    }

    public ChasingMob()
    {
    }

    public final void render(ScaledGraphics graphics)
    {
      ObjectList entries = new ObjectList();
      ObjectList cached;

      // Without a cache entry the list stays empty and nothing is drawn.
      if((cached = (ObjectList)cache.fetch(key + "")) != null)
      {
          entries = cached;
      }
      if(entries.size() == 0)
      {
          return;
      }
      try{ 
      EffectData effect;
      
      if((effect = (EffectData)entries.get(0)) == null)
      {
          return;
      }
      
      drawBehind(graphics, posX, posY);
      
      // attack animation while striking the target
      byte shownAction = action;
      if ( phase == 2 && inRange != false )
      	shownAction = 3;
      
        int yShift = 0;
        ObjectList animList = new ObjectList();
        ObjectList cachedAnim;
        if((cachedAnim = (ObjectList)cache.fetch(key + "")) != null)
            animList = cachedAnim;
        EffectData anim;
        boolean flying;
        // The first entry's bottom decides flying: -5 counts as flying, -4 does not.
        if((anim=(EffectData)animList.get(0)) != null && anim.bottom <= -5)
            flying = true;
        else
            flying = false;
        // a flying sprite is drawn higher, its shadow below it
        if(flying){
            // A flying sprite is raised 35 px and its shadow is drawn 6 px up.
            yShift = 35;
            graphics.drawImage(Entity.shadow, posX, posY - 6, 3);
        } else 
        {
            if(!showRipples)
                graphics.drawImage(Entity.shadow, posX, posY, 3);
            if(showRipples)
            {
                // Source row offset: moving adds 2 * 17 = 34, and Game.tick / 2 % 2 alternates 0
                // and 17 every two ticks; for example, moving at tick 6 gives 34 + 17 = 51.
                graphics.drawRegion(Entity.rippleSheet, 0, (moving != 0 ? 2 : 0) * 17 + (Game.tick / 2 % 2) * 17, 28, 17, 0, (posX + 1 + offsetX), posY + offsetY - 4, 3);
            }
        }

        ImageHolder holder = ImageCache.getPet(key);
        // Draws only when both the effect entry and the pet image are loaded.
        if(cache.fetch(key + "") != null && holder != null && holder.image != null)
        {
            effect.draw(graphics, effect.getFrameValue(frameIndex, shownAction, facing), posX, posY - yShift, mirror, holder.image);
        }

        drawFront(graphics, posX, posY);
      }
      catch (Exception e){}
    }

    public final void update(){
      ObjectList entries = new ObjectList();
      ObjectList cached;

      if((cached = (ObjectList)cache.fetch(key + "")) != null)
      {
          entries = cached;
      }

      EffectData effect;
      if(entries.size() > 0)
      {
          effect = (EffectData)entries.get(0);
          
          byte shownAction = action;
          if ( phase == 2 && inRange != false )
          	shownAction = 3;

          // Wraps to the length of the current row; with 4 frames, index 3 goes back to 0.
          frameIndex = (byte)((frameIndex + 1) % effect.getFrame(shownAction, facing).frames.length);
          
          if( attackDuration == 0 )
          {
        	  // Read only while attackDuration is 0, so a nonzero count is kept for later ticks.
        	  attackDuration = effect.getFrame(3, facing).frames.length;
          }
          
      }
      
      try
      {
      super.update();
       
        // Applies the tile at the next position (current position plus step), not the current one.
        int tile = Game.map.tileAt(posX + moveX, posY + moveY);
        applyTile(layer, tile);
        
        
        if(leader != null)
        {
            // Drops the first waypoint once the mob is within 10 of its goal; chasePath then
            // steers to the next one.
            if(Entity.distance(posX, posY, goalX, goalY) <= 10)
            {
                path.remove(0);
            }
            homeX = leader.posX;
            homeY = leader.posY;
            targetX = leader.posX;
            targetY = leader.posY;
            
        }
        ticks++;
        
        switch(phase)
        {
        case 0:
            wander();
            break;
        case 1:
        	this.action = 2;
            chasePath();
            break;
        case 2:
            attackTargets();
            break;
        case 3:
        	this.action = 2;
            followLeader();
            break;
        case 4:
        	this.action = 0;
            idle();
        }
        // Records the phase only after this tick's handler has run.
        if(phase != lastPhase) 
        {
            lastPhase = phase;
            
        }
      }
      catch(Exception exception) { }
    }
    /**
     * Takes the leader's speed and aims straight at it, then returns to wander once within 40 of
     * home (the leader's position) while the leader's moving flag is not 2.
     */
    protected final void followLeader()
    {
        speed = leader.speed;
        goalX = leader.posX;
        goalY = leader.posY;
        
		// Net result: mirror is 2 only for dir 3; dir 0 or 1 forces facing to 0 or 1, and
		// otherwise facing comes from the vertical comparison.
		facing = posY > goalY ? 1 : 0;
		mirror = posX - goalX > 0 ? 0 : 2;
		mirror = 0;
		if (dir == 3) {
			mirror = 2;
		} else if (dir == 2) {

		} else if (dir == 0) {
			facing = 0;
		} else if (dir == 1) {
			facing = 1;
		}
        
        onMove();
        if(Entity.distance(posX, posY, homeX, homeY) < 40 && leader.moving != 2)
        {
            setPhase((byte) 0);
        }
    }
    /**
     * Runs at speed 12 against the first queued target; if that target is gone, it clears
     * hasTarget and goes idle (phase 4).
     */
    protected final void attackTargets()
    {
        speed = 12;
        if(pathQueue != null && pathQueue.size() > 0)
        {
            Target ref = (Target)pathQueue.get(0);
            Entity target = Entity.find(ref.id, ref.kind);

            if(target == null)
            {
                hasTarget = false;
                setPhase((byte) 4);
                return;
            }
            
            // Closes in while the next position is more than 30 away, the target is alive and
            // range has not yet been reached; otherwise it latches inRange.
            if(Entity.distance(posX + moveX, posY + moveY, target.posX, target.posY) > 30 && !inRange && target.hp > 0)
            {
                goalX = target.posX;
                goalY = target.posY;

                faceToward( goalX, goalY );
                
                onMove();
                this.action = 2;
            } else
            {
                inRange = true;
            }
            
            // The timer also counts approach ticks, so with a duration of 6 and a longer approach
            // the strike lands on the first in-range tick.
            attackTimer++;
            if(attackTimer <= attackDuration || !inRange)
                return;
            try
            {
                faceToward( target.posX, target.posY );
                
                // Skill 11 launches a projectile at every queued target with negated damage; skill
                // 12 plays an effect and floats "-damage" text above each one.
                switch(skillId)
                {
                default:
                    break;

                case 11:
                    for(int i = 0; i < pathQueue.size(); i++)
                    {
                        ref = (Target)pathQueue.get(i);
                        if(ref != null)
                        {
                            target = Entity.find(ref.id, ref.kind);
                            if(target != null)
                            {
                                Globals.spawnProjectile(15, this, target, posX, posY, ref.damage * -1, (short)163, 163, 24);
                            }
                        }
                    }

                    break;

                case 12:
                    for(int i = 0; i < pathQueue.size(); i++)
                    {
                        ref = (Target)pathQueue.get(i);
                        if(ref != null)
                        {
                            target = Entity.find(ref.id, ref.kind);
                            if(target != null)
                            {
                                Globals.spawnEffect(57, 21, target.posX, target.posY);
                                Globals.showFloatingText("-" + ref.damage, target.posX, target.posY - target.height, 2, target.code);
                            }
                        }
                    }

                    break;
                }
            }
            catch(Exception ignored) { }
            // After a strike the timer and range flag reset and the mob idles.
            attackTimer = 0;
            inRange = false;
            setPhase((byte) 4);
        }
    }
    
    /**
     * Wanders at speed 1, switching between walking and standing. A walk stops after maxIdleTime
     * ticks, on a 1-in-16 roll, or when the next step reaches leashRange (48) from home.
     */
    protected final void wander()
    {
        speed = 1;

        if(moving == 1 )
        {
            if(ticks > maxIdleTime || RandomUtil.nextInt(16) == 0 || Entity.distance(posX + moveX, posY + moveY, homeX, homeY) >= leashRange )
            {
                ticks = 0;
                moving = 0;
                action = 0;
                moveX = 0;
                moveY = 0;
            }
        } else
        if(moving == 0)
        {
            moveX = 0;
            moveY = 0;
            // A pause ends after half the idle limit or on a 1-in-12 roll, then a random dir 0 to
            // 3 is picked.
            if(ticks > maxIdleTime / 2 || RandomUtil.nextInt(12) == 0)
            {
                ticks = 0;
                moving = 1;
                this.action = 2;
                dir = RandomUtil.nextInt(4);
                pickDirection(speed);
            }
        }
        if(leader != null)
        {
            // While the leader walks and is more than 40 away, the mob switches to waypoint
            // chasing. Once the leader stops and is more than leashRange << 1 (96) away, it heads
            // straight to it.
            if(leader.moving == 1 && Entity.distance(posX, posY, targetX, targetY) > 40)
            {
                setPhase((byte) 1);
            }
            if(leader.moving == 0 && Entity.distance(posX, posY, targetX, targetY) > leashRange << 1)
            {
                setPhase((byte) 3);
                return;
            }
        } else
        {
            int dist;
            // With no leader, the player's distance must be strictly between 40 and 80, plus a
            // 1-in-6 roll.
            if((dist = Entity.distance(posX, posY, Globals.player.posX, Globals.player.posY)) < 80 && dist > 40 && RandomUtil.nextInt(6) == 0)
            {
                setPhase((byte) 6);
            }
        }
    }
    /**
     * Turns dir into a step of speed on its axis with a random drift on the other axis, and
     * reduces speed by one when |drift| > 1. Dir 0 steps +y, 1 steps -y, 2 steps -x and 3 steps
     * +x.
     */
    public final void pickDirection(int speed)
    {
        int drift;
        if(RandomUtil.abs(drift = RandomUtil.nextRange(3)) > 1)
            speed--;

        switch(dir)
        {
        case 0:
            moveY = speed;
            moveX = drift;
            break;

        case 1:
            moveY = -speed;
            moveX = drift;
            break;

        case 2:
            moveY = drift;
            moveX = -speed;
            break;

        case 3:
            moveY = drift;
            moveX = speed;
            break;
        }
        // A purely vertical step is cancelled on a 1-in-3 roll.
        if(moveX == 0 && RandomUtil.nextInt(3) == 0)
        {
            ticks = 0;
            moving = 0;
            moveX = 0;
            moveY = 0;
            this.action = 0;
        }
        // dir is rewritten to 3 for rightward steps and 2 otherwise, so after this call it is only
        // ever 2 or 3. For example, dir 1 with drift 0 becomes 2.
        if(moveX > 0)
            dir = 3;
        else
            dir = 2;
        
  		facing = posY > goalY ? 1 : 0;
  		mirror = posX - goalX > 0 ? 0 : 2;
  		mirror = 0;
  		if (dir == 3) {
  			mirror = 2;
  		} else if (dir == 2) {

  		} else if (dir == 0) {
  			facing = 0;
  		} else if (dir == 1) {
  			facing = 1;
  		}
    }
    
    /**
     * Follows the leader's trail at the leader's speed. A waypoint is appended only when the
     * target is more than 40 from the last recorded one, so trail points are spaced more than 40
     * apart.
     */
    protected final void chasePath()
    {
        speed = leader.speed;
        moving = 1;
        if( Entity.distance(prevX, prevY, targetX, targetY) > 40 )
        {
            Point waypoint = new Point(targetX, targetY);
            prevX = targetX;
            prevY = targetY;
            path.add(waypoint);
        }else if( Entity.distance(posX, posY, homeX, homeY) < 40 )
        {
            path.clear();
            setPhase((byte) 4);
        }
        
        if (path.get(0) != null)
        {
        goalX = ((Point)path.get(0)).x;
        goalY = ((Point)path.get(0)).y;
        
		facing = posY > goalY ? 1 : 0;
		mirror = posX - goalX > 0 ? 0 : 2;
		mirror = 0;
		if (dir == 3) {
			mirror = 2;
		} else if (dir == 2) {

		} else if (dir == 0) {
			facing = 0;
		} else if (dir == 1) {
			facing = 1;
		}
		
        onMove();
        }
    }    
    /**
     * Target to the left (posX > x) gives dir 2 and mirror 0, otherwise dir 3 and mirror 2. For
     * example, posX 100 and x 80 give dir 2. Facing is 1 when the target is above.
     */
    private void faceToward(int x, int y) {
        facing = posY > y ? 1 : 0;
		mirror = posX - x > 0 ? 0 : 2;
		dir = posX - x > 0 ? 2 : 3; // turned to the target's side
		if (dir == 3) {
			mirror = 2;
		} else if (dir == 2) {

		} else if (dir == 0) {
			facing = 0;
		} else if (dir == 1) {
			facing = 1;
		}
    }

}
