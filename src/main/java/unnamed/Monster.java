/*
 * Drives a monster's animation, roaming, following and death on top of Actor's state, and builds
 * monsters from the static catalog. spawn looks up a CatalogEntry and adds to the World the
 * subclass that the entry's type selects. tick handles the fallen flag and path walking before
 * Actor.tick. updateWander, updateChase and updateFollow choose action and dir, advanceFrame steps
 * the animation and ends attacks, and updateDeath runs the knockback slide, sinking, despawn and
 * respawn. Here startAttack sets action 2, action 1 walks, action 4 is the down state, and actions
 * 2 and 3 fall back to 0 when their frames run out.
 */
package unnamed;

public class Monster extends Actor
{
	public int monsterId;
	/**
	 * Orders waiting to be carried out; updateFollow acts on the first one, and dropPendingEvents
	 * discards the whole list by setting it to null.
	 */
	public ObjectList pendingEvents = null;
	/**
	 * Counts ticks spent in action 4; the body lands once this reaches animDelay.
	 */
	private int animTimer;
	/**
	 * Remaining attack animation passes, taken from RandomUtil.range(3, 5) by startAttack and
	 * spent only by monsters whose id is in monsterIds.
	 */
	private byte attackRepeats;
	// monsters that repeat their attack animation several times
	public static short[] monsterIds;

	/**
	 * Spawn point; roaming limits, returns and respawns are all measured from here.
	 */
	public int homeX;
	public int homeY;
	/**
	 * Counted down once per advanceFrame; updateFollow sets it to 20 at random.
	 */
	public int pauseTimer;
	/**
	 * Ticks spent down in modes 3 and 4; once it passes 600, the monster is removed.
	 */
	private int despawnTimer;
	private int animDelay;
	/**
	 * Knockback slide state: slideTimer drops by 3 per tick and restarts from slideLength, which
	 * shrinks by 2 on each restart.
	 */
	int slideTimer;
	private int slideLength;
	private int velX;
	private int velY;
	/**
	 * Start of the current order; once Game.currentTime has moved past it by more than
	 * orderTimeout, the order fires without closing the distance.
	 */
	public long orderTime;
	public static KeyTable monsterTable;
	public int idleLimit;
	public int wanderTicks;
	public int orderTimeout;
	public int homeRange;
	/**
	 * Distance to the followed player within which the monster stops and faces it.
	 */
	public int chaseRange;
	/**
	 * Point walked to in modes 3 and 4 before vanishing.
	 */
	public int targetX;
	public int targetY;
	/**
	 * Icon size cut from the sprite, at most 26 each way; 0 means it has not been computed yet.
	 */
	private int spriteWidth;
	private int spriteHeight;
	
	/**
	 * Frame data indexed by action, then facing 0 to 2, then frame.
	 */
	byte[][][] frames;
	
	/**
	 * Divisor that turns the sprite image's height into heightOffset in drawIcon.
	 */
	int frameScale;
	int auxValue;
	public String displayName="";
	public static ObjectList catalogList;
	/**
	 * Linear scan of monsterIds.
	 */
	public final boolean repeatsAttack()
    {
        for(int i = 0; i < monsterIds.length; i++)
            if(monsterId == monsterIds[i])
                return true;

        return false;
    }
	
	/**
	 * A type with no case gets a PlainMonster with type 0, and type 13 with catalog id 110 gets a
	 * Guardian instead of a BlinkingMonster. An unknown catalogId gives a null entry, and the
	 * switch then throws.
	 */
	public static void spawn(int id, int x, int y, int catalogId)
    {
        CatalogEntry catalogEntry = findCatalogEntry(catalogId);
		
		switch(catalogEntry.type)
        {
        default:
            World.add(new PlainMonster(id, catalogEntry.id, 0, catalogEntry.step, x, y, catalogEntry.hp, catalogEntry.level));
            break;
        case 0:
        case 1:
        case 2:
        case 4:
        case 6:
        case 9:
            World.add(new PlainMonster(id, catalogEntry.id, catalogEntry.type, catalogEntry.step, x, y, catalogEntry.hp, catalogEntry.level));
            break;

        case 3:
        case 5:
        case 8:
        case 10:
            World.add(new RangedMonster(id, catalogEntry.id, catalogEntry.type, catalogEntry.step, x, y, catalogEntry.hp, catalogEntry.level));
            break;

        case 7:
            World.add(new StandingMonster(id, catalogEntry.id, catalogEntry.type, catalogEntry.step, x, y, catalogEntry.hp, catalogEntry.level));
            break;

        case 12:
            World.add(new PlainMonster(id, catalogEntry.id, 12, catalogEntry.step, x, y, catalogEntry.hp, catalogEntry.level));
            break;

        case 13:
			if(catalogEntry.id==110){
				 World.add(new Guardian(id, catalogEntry.id, 13, catalogEntry.step, x, y, catalogEntry.hp, catalogEntry.level));    
			}
			else
            World.add(new BlinkingMonster(id, catalogEntry.id, 13, catalogEntry.step, x, y, catalogEntry.hp, catalogEntry.level));
            break;

        case 14:
            World.add(new ChargingMonster(id, catalogEntry.id, 14, catalogEntry.step, x, y, catalogEntry.hp, catalogEntry.level));
            break;

        case 15:
            World.add(new CirclingMonster(id, catalogEntry.id, 14, catalogEntry.step, x, y, catalogEntry.hp, catalogEntry.level));
            break;

        case 16:
            World.add(new PlainMonster(id, catalogEntry.id, 16, catalogEntry.step, x, y, catalogEntry.hp, catalogEntry.level));
            break;

        case 17:
            World.add(new PlainMonster(id, catalogEntry.id, 17, catalogEntry.step, x, y, catalogEntry.hp, catalogEntry.level));
            break;

        case 18:
            World.add(new PlainMonster(id, catalogEntry.id, 18, catalogEntry.step, x, y, catalogEntry.hp, catalogEntry.level));
            break;

        case 19:
            World.add(new RangedMonster(id, catalogEntry.id, 19, catalogEntry.step, x, y, catalogEntry.hp, catalogEntry.level));
            break;
        }

        return;
    }

    /**
     * Draws a horizontally centered crop of the monster's sprite, at most 26 by 26. The size is
     * computed once; if baseWidth is still negative, heightOffset and baseWidth are first taken
     * from the image. Example: a 60 wide, 160 high image with frameScale 4 gives heightOffset 40
     * and a 26 by 26 crop starting at x 30 - 13 = 17.
     */
    public final void drawIcon(GameGraphics graphics2, int x, int y)
    {
	
         SpriteHolder holder = SpriteCache.get((short)(monsterId));

        if(holder.frames != null)
        {
					if (spriteWidth <= 0) {
						if (baseWidth < 0) {
							heightOffset = FrameSet.getHeight(holder.frames.platformImage)/frameScale;
							baseWidth = FrameSet.getWidth(holder.frames.platformImage); 
						}
						spriteWidth = baseWidth;
						spriteHeight = heightOffset;
						if (spriteWidth > 26)
							spriteWidth = 26;
						if (spriteHeight > 26)
							spriteHeight = 26;
					}
					graphics2.drawRegion(holder.frames, baseWidth/2 - spriteWidth / 2, 0, spriteWidth, spriteHeight, 0, x, y, 3);
				
        }
    }
	
	/**
	 * Does nothing in this class.
	 */
	public void setTimestamp(long time)
	{
	}

	public void onDamage(int recoverTime)
    {
    }

	/**
	 * Advances one animation frame unless the monster is frozen; dir 3 uses the frame row of dir 2
	 * because facing is capped at 2. When the last frame has passed, action 3 and non-repeating
	 * attacks return to 0. A repeating attack spends one of attackRepeats per pass, so 3 repeats
	 * end after the third pass.
	 */
	public void advanceFrame()
	{
		
        if(frozen)
        {
            return;
        }
        int animSet = action;
        int facing = dir;
        if(facing > 2)
            facing = 2;
        actionFrame++;
        int maxFrame = frames[animSet][facing].length - 1;
        if(actionFrame > maxFrame)
        {
            actionFrame = 0;
            if(action == 3)
            {
                action = 0;
                stepX = 0;
                stepY = 0;
            }
			if(action == 2 )
            {
				if (!repeatsAttack()) {
					action = 0;
					stepX = 0;
					stepY = 0;
				} else {
					if(attackRepeats >= 0)attackRepeats--;
					if(attackRepeats<=0 )
					{
						action = 0;
						stepX = 0;
						stepY = 0;
					}
				}
            }
        }
        // A walk whose step has dropped to zero falls back to action 0.
        if(action == 1 && stepX == 0 && stepY == 0)
        {
            action = 0;
            actionFrame = 0;
        }
		if (pauseTimer > 0)
			pauseTimer--;
		
		// Only in modes 3 and 4 does a monster despawn, and it takes 601 calls while it is down.
		if (fallen || action == 4) {
			if (mode == 3 || mode == 4) {
				despawnTimer++;
				if (despawnTimer > 600)
					removed = true;
			}
		}
    }

	/**
	 * Returns the first entry whose id matches, or null when none does.
	 */
	public static CatalogEntry findCatalogEntry(int id)
    {
        for(int i = 0; i < catalogList.size(); i++)
        {
            CatalogEntry catalogEntry = (CatalogEntry)catalogList.get(i);
            if(catalogEntry.id == id)
            {
                return catalogEntry;
            }
        }

        return null;
    }

	/**
	 * Marks a fallen monster as down once and stamps fallTime, then walks any ready path before
	 * takeStep and the Actor tick.
	 */
	public void tick()
    {
       if(fallen && action != 4)
        {
            action = 4;
            fallTime = Game.currentTime;
        }
        if(onPath && pathReady)
        {
            walkToGoal();
        }
        takeStep();
        super.tick();
        return;
    }
	
	/**
	 * Idle and walking alternate. Idle ends after more than idleLimit/2 ticks, or on a 1 in 12
	 * chance per tick, with a random dir and a walk of stepLength. Walking ends after more than
	 * idleLimit ticks or on a 1 in 16 chance. With idleLimit 40, idle lasts at most 21 ticks and
	 * walking at most 41.
	 */
	public final void updateWander()
    {
        if(mode == 5)
            return;
        actionTicks++;
        if(action != 4)
        {
            if(action == 1)
            {
                if(actionTicks > idleLimit || RandomUtil.nextInt(16)== 0)
                {
                    actionTicks = 0;
                    action = 0;
                    stepX = 0;
                    stepY = 0;
					// On stopping, it turns toward the actor with targetId: dir 2 when that actor
					// is at a smaller x, otherwise 3.
					Actor actor = find(0, targetId);
					if(actor != null)
                    {
                        if(posX > actor.posX)
                            dir = 2;
                        else
                            dir = 3;
                        return;
                    }
                }
                
            } else
            if(action == 0)
            {
                stepX = 0;
                stepY = 0;
                if(actionTicks > idleLimit / 2 || RandomUtil.nextInt(12) == 0)
                {
                    actionTicks = 0;
                    action = 1;
                    dir = RandomUtil.nextInt(4);
                    walkFacing(stepLength);
                    return;
                }
            }
        }
        return;
    }
	/**
	 * Carries out the first pending order, or else trails the player with targetId. An order fires
	 * at once when it has waited longer than orderTimeout, or when the target is within the
	 * skill's reach of the monster's next position; a target that can't be found clears ordered.
	 * Without orders, the monster stops and faces the player inside chaseRange, with a 1 in 30
	 * chance of a 20-tick pause.
	 */
	public void updateFollow()
    {
        if(mode == 5)
        	return;
        if(S)
        	return;
        if(T)
        	return;
        if(this.pendingEvents != null && this.pendingEvents.size() > 0)
        {
            PendingEvent pendingEvent = (PendingEvent)this.pendingEvents.get(0);
            if(Game.currentTime - orderTime > orderTimeout) {
				targetId=pendingEvent.id;
				// On timeout, the monster's own skill replaces the order's skill before it
				// attacks, and the list is dropped.
				pendingEvent.skill=skill;
     			startAttack();
     			dropPendingEvents();
    			return;
            }

            Actor target = find(pendingEvent.faction, pendingEvent.id);
            if(target==null){
            	ordered=false;	
            	return;
            }
            destX = target.posX;
			destY = target.posY;
			int range = pendingEvent.skill.reach;
            if(Actor.distance(posX + stepX, posY + stepY, target.posX, target.posY) <= range)
            {
                targetId = pendingEvent.id;
                startAttack();
                dropPendingEvents();
                return;
            }
            // Walking resumes only when the goal is at least 4 units away on either axis.
            if(FixedMath.abs(posX - destX) >= 4 || FixedMath.abs(posY - destY) >= 4)
            	walkToGoal();
            
        } else
        {
            Actor player = find(0, targetId);
            if(player==null){
            	ordered= false;
            	return;
            }
            destX = player.posX;
            destY = player.posY;
			if(Actor.distance(posX + stepX, posY + stepY, player.posX, player.posY) <= chaseRange)
            {
                stepX = 0;
                stepY = 0;
                action = 0;
                destX = posX;
				destY = posY;
				if (RandomUtil.nextInt(30) == 0)
					pauseTimer  = 20;
				if (posX > player.posX)
                    dir = 2;
                else
                    dir = 3;
                return;
            }
            if(FixedMath.abs(posX - destX) >= 4 || FixedMath.abs(posY - destY) >= 4)
                walkToGoal();
            
        }
        return;
    }
	/**
	 * Type 7 returns exactly to home. Other types try up to 16 random spots within a jitter of 48
	 * around home, take the first whose tile is neither 1 nor -1, and fall back to home after the
	 * 16th try. All motion, timers, health and the slide are then reset.
	 */
	public final void respawn()
    {
        int tries=0;
		if(monsterType == 7)
        {
            posX = homeX;
            posY = homeY;
        } else
        {
            boolean collisionCheck;
            do
            {
                posX = homeX + RandomUtil.jitter(48);
                posY = homeY + RandomUtil.jitter(48);
                int cell = Game.tileMap.tileAt(posX, posY);
                collisionCheck = cell != 1 && cell != -1;
                if(++tries > 15)
                {
                    collisionCheck = true;
                    posX = homeX;
                    posY = homeY;
                }
            } while(!collisionCheck);
        }
        ordered= false;
        halt();
        animTimer = 0;
        pauseTimer = 0;
        animDelay = 5;
        actionFrame = 0;
        action = 0;
        actionTicks = 0;
        fallen = false;
        velX = 0;
        velY = 0;
        health = maxHealth;
        bq_2.clear();
         slideLength=0;
		 slideTimer=0;
        return;
    }	
	public final void updateChase() {
		if(mode == 5){
			return;
		}
		if (inWater() || inLava()) {
			return;
		}
		if (circles) {
			return;
		}
		if (S) {
			return;
		}
		if (T) {
			return;
		}
		if (wanders) {
			return;
		}
		if (bW) {
			return;
		}
        if(frozen){
			return;
		}
		// move to the target point and vanish on arrival
		if (mode == 3 || mode == 4) {
			destX = targetX;
			destY = targetY;
			walkToGoal();
			// Arrival means being within half of GameState.vanishReach while vanishing is set.
			// Mode 3 shows one effect at mid height with sound 103. Mode 4 shows three effects
			// scattered over half the width and height, with 40 used when either is 1 or less, and
			// sound 110.
			if (Actor.distance(posX,posY,destX,destY) <= GameState.vanishReach / 2 && vanishing) {
				if (mode == 3) {
					World.showEffect(36 , posX , posY - heightOffset / 2);
					GameState.sound = 103;
				} else {
					for (int i = 0; i < 3; i++) {
						int h = heightOffset <= 1 ? 40 : heightOffset;
						int w = baseWidth <= 1 ? 40 : baseWidth;
						World.showEffect(36 , posX + RandomUtil.jitter((w / 2)) , posY - heightOffset / 2 + RandomUtil.jitter(h / 2));
					}
					GameState.sound = 110;
				}
				removed = true;
				vanishing = false;
			} else {
				return;
			}
		} else {
			// too far from home
			if (Actor.distance(posX, posY, homeX, homeY) > homeRange + homeRange /2 ) {
				if (!Actor.isInView(this) && !Actor.isInView(homeX, homeY, baseWidth, heightOffset)) {
					posX = homeX;
					posY = homeY;
					destX = homeX;
					destY = homeY;
					return;
				} else {
					destX = homeX;
					destY = homeY;
					walkToGoal();
				}
				return;
			}
			// Even inside that range, a monster that is off screen with its home also off screen
			// snaps home.
			if (!Actor.isInView(this) && !Actor.isInView(homeX, homeY, baseWidth, heightOffset)) {
				posX = homeX;
				posY = homeY;
				destX = homeX;
				destY = homeY;
				return;
			}
				actionTicks++;
				if(action != 4) {
                    // Each pending pause holds the monster idle for one tick.
                    if(pauses > 0)
                    {
                        actionTicks = 0;
                        action = 0;
                        stepX = 0;
                        stepY = 0;
                        pauses--;
                    } else
					if (Actor.distance(posX + stepX, posY + stepY, World.player.posX, World.player.posY) < 50 ) {
						if (action == 1) {
							if (actionTicks > idleLimit / 2 || RandomUtil.nextInt(12) == 0 || !(Actor.distance(posX+stepX,posY+stepY,homeX,homeY) < homeRange - stepLength)) {
								actionTicks = 0;
								action = 0;
								stepX = 0;
								stepY = 0;
								if(posX>World.player.posX){
									dir = 2;
								}else{
									dir = 3;
								}
							}
						}
						else if (action == 0 || RandomUtil.nextInt(30) == 0) {
							// This branch is reached when idle, or in actions 2 and 3 on a 1 in 30
							// chance that zeroes their step. A new walk starts only after
							// idleLimit ticks, at stepLength - 2.
							stepX = 0;
							stepY = 0;
							if (actionTicks > idleLimit) {
								actionTicks = 0;
								action = 1;
								dir = RandomUtil.nextInt(4);
								walkFacing(stepLength -2);
							}
							if(posX>World.player.posX){
								dir = 2;
							}else{
								dir = 3;
							}
						}
					}
					else if (action == 1) {
						if (actionTicks > idleLimit || RandomUtil.nextInt(16) == 0 || !(Actor.distance(posX+stepX,posY+stepY,homeX,homeY) < homeRange - stepLength)) {
							actionTicks = 0;
							action = 0;
							stepX = 0;
							stepY = 0;
						}
					} else if (action == 0) {
						stepX = 0;
						stepY = 0;
						if (actionTicks > idleLimit / 2 || RandomUtil.nextInt(12) == 0) {
							actionTicks = 0;
							action = 1;
							dir = RandomUtil.nextInt(4);
							walkFacing(stepLength);
						}
					}
				
					// Outside homeRange, it heads home along the axis with the larger gap. As used
					// here, dir 2 heads to a smaller x, 3 to a larger x, 1 to a smaller y and 0 to
					// a larger y. Example: at (300,120) with home (200,100), the x gap wins and
					// dir 2 is chosen.
					if(Actor.distance(posX, posY, homeX, homeY) > homeRange) {
						if (FixedMath.abs(posX - homeX) > FixedMath.abs(posY - homeY)) {
							if (posX>homeX)
								dir = 2;
							else
								dir = 3;
						} else {
							if (posY > homeY)
								dir = 1;
							else
								dir = 0;
						}
						walkFacing(stepLength);
					}
				}
		}
	}
	
	/**
	 * While down, every 10th frame it respawns if it has fallen and more than respawnDelay
	 * thousand time units have passed since fallTime; with respawnDelay 5, that takes a difference
	 * of 6000, and a negative value never respawns. Before landing, the body slides by velX and
	 * velY. A living monster at 0 health or less is switched to action 4 here.
	 */
	public void updateDeath()
    {
        if(action == 4)
        {
            animTimer++;
            if(Game.frameCount % 10 == 0 && respawnDelay >= 0 && fallen && (Game.currentTime - fallTime) / 1000L > respawnDelay)
                respawn();
            if(!fallen)
            {
                posX += velX;
                posY += velY;
                // Each tick the timer loses 3. When it runs out and slideLength exceeds 2, the
                // slide restarts 2 shorter and each velocity component moves 1 toward zero;
                // otherwise the velocity halves. Example: slide 6 with velX 4 restarts at lengths
                // 4 and 2 with velX 3 and then 2, then halves to 1 and 0.
                if(slideTimer > 0)
                {
                    slideTimer -= 3;
                    if(slideTimer <= 0 && slideLength > 2)
                    {
                        slideLength -= 2;
                        slideTimer = slideLength;
                        if(FixedMath.abs(velX) > 1)
                            velX -= velX / FixedMath.abs(velX);
                        if(FixedMath.abs(velY) > 1)
                            velY -= velY / FixedMath.abs(velY);
                    }
                } else
                {
                    velX >>= 1;
                    velY >>= 1;
                }
				if(animTimer >= animDelay){				
					World.showEffect(11 , posX , posY - heightOffset/4);
					// When both inWater and inLava hold, landing waits until sinkTicks drops below
					// -10.
					if (inWater() && inLava()) {
						if (sinkTicks < -10)
							fallen = true;
					} else
						fallen = true;
				}

            }			
			// In water or lava, or for type 16, sinkTicks falls each tick. While it is positive
			// and vanishTicks is under 70, random bubble effects appear, and the step that brings
			// vanishTicks to 70 shows six more and removes the monster.
			if (inWater() || inLava() || monsterType == 16) {
				sinkTicks--;
			if (sinkTicks > 0) {
				if(vanishTicks<70){
					vanishTicks++;
					if(RandomUtil.nextInt(3)==1){
						if(RandomUtil.nextInt(2)==1){
							GameState.sound =  103;
						}
						int count =RandomUtil.range(1,3);
						for(int i=0;i<count;i++){
							int offX =RandomUtil.jitter(25);
							int offY =RandomUtil.jitter(30);
							World.showEffect(36 , posX + offX , posY + offY - heightOffset/3 + 10);
							if(RandomUtil.nextInt(3)==1){
						World.showEffect(9 , posX + offX , posY + offY - heightOffset/3 + 10);
							}
						}
					}
					if(vanishTicks >=70){
						int count =6;
						for(int i=0;i<count;i++){
							int offX =RandomUtil.jitter(25);
							int offY =RandomUtil.jitter(30);
							World.showEffect(36 , posX + offX , posY + offY - heightOffset/3 + 10);
							if(RandomUtil.nextInt(3)==1){
						World.showEffect(9 , posX + offX , posY + offY - heightOffset/2 + 10);
							}
						}
						removed=true;
					}
				}
		}
			}
			
        } else
        if(health <= 0)
        {
            health = 0;
            action = 4;
            fallTime = Game.currentTime;
            halt();
        }
        return;
    }
	
	/**
	 * Puts the monster down with a slide: setting fallen to false lets updateDeath apply the
	 * velocity and slide until animTimer reaches delay. In water or lava, or for type 16, the
	 * velocity and slide are zeroed so the monster drops in place.
	 */
	public final void setKnockback(int dx, int dy, int delay, int slide)
    {
        fallTime = Game.currentTime;
        action = 4;
        stepX = 0;
        stepY = 0;
        velX = dx;
        velY = dy;
        slideTimer = slide;
        slideLength = slide;
        animDelay = delay;
        fallen = false;
        if (inWater() || inLava() || monsterType == 16) {
        	velX=velY=slideTimer=slideLength=0;
        }
        return;
    }

	/**
	 * Reports the first order's skill to World and then clears the list. The else belongs to the
	 * id 124 test, so skill 124 calls landBlow and any other skill calls landSkill with the whole
	 * list. A null first entry or a null skill still clears the list.
	 */
	public final void dropPendingEvents()
    {
        if(pendingEvents != null && pendingEvents.size() > 0)
        {
            PendingEvent pendingEvent = (PendingEvent)pendingEvents.get(0);
            if(pendingEvent != null && pendingEvent.skill != null)
                if(pendingEvent.skill.id == 124)
                    World.landBlow(kind, (byte)1);
				else 
					World.landSkill(pendingEvent.skill.id,kind, (byte)1, pendingEvents, pendingEvent.skill.level);
            pendingEvents = null;
        }
        return;
    }

	/**
	 * advanceFrame spends attackRepeats only for monsters listed in monsterIds; the others stop
	 * after one pass.
	 */
	public final void startAttack()
    {
        action = 2;
        attackRepeats = (byte)RandomUtil.range(3, 5);
		faceTarget();
        actionFrame = 0;
        return;
    }

	public final boolean isSpecialType()
    {
        if(monsterType != 17 && monsterType != 19 && monsterType != 18)
            return false;
        return true;
    }

	public static void clearStatics()
    {
        monsterTable = null;
        catalogList = null;
		monsterIds = null;
        return;
    }
	/**
	 * The shadow is drawn first so that the body is drawn over it.
	 */
	public void draw(GameGraphics graphics2) {
		drawShadow(graphics2);
		drawBody(graphics2, posX, posY);
	}

	static 
    {
       Static.regClass(51);
       initStatics();
	}
	
	public static void initStatics(){
		
		monsterTable = new KeyTable();
		
        catalogList = new ObjectList("MainMonster VecCatalogyMonSter");
        monsterIds = new short[] { 0x068, 0x067, 0x069, 0x06A, 0x087};
	}
}
