/*
 * Base actor for monsters. It holds a static catalog of specs and a factory that picks a subclass
 * from a spec's kind. Per-tick behaviour covers roaming around a home point with a leash,
 * wandering, chasing a target and firing queued attacks, and animation that returns strike states
 * to idle. State 4 is the downed state: hp reaching zero or a knockback enters it, updateDying
 * flies, lands, sinks or respawns the monster, and respawn restores it to state 0 near home.
 * update marks a landed monster as state 4 before movement and the parent update run.
 */
package game3;

public class Monster  extends Actor
{
	static
	{
		Static.regClass(51);
		initStatics();
	}

	public static ItemTable	registry ;

	/**
	 * A list of MonsterSpec entries that findSpec searches in order; spawnMonster reads kind,
	 * name, hp and level from the match.
	 */
	public static ObjectList	catalog ;

	/**
	 * Monster ids whose strike animation loops several times; strikesRepeatedly checks this list.
	 */
	public static short[]		repeatStrikeIds ;

	/**
	 * Indexed as frames[state][direction][frame]; updateAnimation limits direction to at most 2
	 * and wraps frameTick at the last frame index.
	 */
	byte[][][]			frames ;

	public int			monsterId ;

	public int			attackRange ;
	public int			cooldown ;
	/**
	 * Counts updateAnimation calls while a mode 3 or 4 monster is down; past 600 the monster is
	 * removed.
	 */
	private int			idleTimer ;

	/**
	 * Position added per tick while the monster is airborne in state 4.
	 */
	private int			velocityX ;
	private int			velocityY ;
	/**
	 * Budget cut by 3 each tick in flight; when it runs out it is refilled from knockbackDecay,
	 * which shrinks by 2 each time.
	 */
	int					knockbackFrames ;
	private int			knockbackDecay ;
	private int			dyingTicks ;
	/**
	 * Ticks in flight before updateDying starts trying to land the monster; respawn resets it to
	 * 5.
	 */
	private int			dyingDuration ;
	/**
	 * Worked out once by drawIcon and capped at 26 pixels per side.
	 */
	private int			iconWidth ;
	private int			iconHeight ;
	int					sheetRows ;
	/**
	 * In updateFollow, once Game.time minus lastRequest exceeds this, a queued attack fires at
	 * once whatever the distance.
	 */
	public int			requestTimeout ;
	public long			lastRequest ;
	int					spawnIndex ;


	public int spawnGroup ;

	/**
	 * Set by startStrike from RandomUtil.range(3, 5), and used up by updateAnimation for
	 * repeat-striking ids.
	 */
	private byte		strikesLeft ;

	public static void initStatics ()
	{
		registry = new ItemTable();
		catalog = new ObjectList( "MainMonster VecCatalogyMonSter" );
		repeatStrikeIds = new short[]{ 104, 103, 105, 106, 135 };
	}

	public static void clearStatics ()
	{
		registry = null ;
		catalog = null ;
		repeatStrikeIds = null ;
	}

	/**
	 * If width is still negative, the frame size is taken from the sheet: full width, and height
	 * divided by sheetRows. Example: a 60 by 80 frame gives a 26 by 26 icon cut from x = 30 - 13 =
	 * 17 at the top of the sheet.
	 */
	public final void drawIcon ( ScaledGraphics g, int x, int y )
	{
		Image spr = ImageCache.getMonster( (short) this.monsterId ).image;
		if ( spr == null )
		{
			return ;
		}
		if ( this.iconWidth <= 0 )
		{
			if ( this.width < 0 )
			{
				this.height = Image.getHeight( spr.image ) / this.sheetRows;
				this.width = Image.getWidth( spr.image );
			}
			this.iconWidth = this.width;
			this.iconHeight = this.height;
			if ( this.iconWidth > 26 )
			{
				this.iconWidth = 26;
			}
			if ( this.iconHeight > 26 )
			{
				this.iconHeight = 26;
			}
		}
		g.drawRegion( spr,
				this.width / 2 - this.iconWidth / 2, 0, this.iconWidth, this.iconHeight, 0, x, y, 3 );
	}

	/**
	 *    Returns true if the monster id is listed in repeatStrikeIds.
	 */
	public final boolean strikesRepeatedly ()
	{
		for ( int i = 0; i < this.repeatStrikeIds.length; i++ )
		{
			if ( this.monsterId == this.repeatStrikeIds[ i ] )
			{
				return ( true );
			}
		}

		return ( false );
	}

	public void onLevel ( int level )
	{
	}

	public void onTime ( long endTime )
	{
	}

	/**
	 * specId must be in the catalog; a null from findSpec makes spec.kind throw. Kinds with no
	 * case become PlainMonster with kind 0, and kind 13 splits on spec id 110.
	 */
	public static void spawnMonster ( int id, int srcX, int srcY, int specId )
	{
		MonsterSpec spec = Monster.findSpec( specId );

		switch ( spec.kind )
		{
			case 0:
			case 1:
			case 2:
			case 4:
			case 6:
			case 9:
				Globals.addActor( new PlainMonster( id, spec.id, spec.kind, spec.name, srcX, srcY, spec.maxHp, spec.level ) );
				break;

			case 3:
			case 5:
			case 8:
			case 10:
				Globals.addActor( new RangedMonster( id, spec.id, spec.kind, spec.name, srcX, srcY, spec.maxHp, spec.level ) );
				break;

			case 7:
				Globals.addActor( new StandingMonster( id, spec.id, spec.kind, spec.name, srcX, srcY, spec.maxHp, spec.level ) );
				break;

			case 12:
				Globals.addActor( new PlainMonster( id, spec.id, 12, spec.name, srcX, srcY, spec.maxHp, spec.level ) );
				break;

			case 13:
				if ( spec.id == 110 )
				{
					Globals.addActor( new OrbitPet( id, spec.id, 13, spec.name, srcX, srcY, spec.maxHp, spec.level ) );
				}
				else
				{
					Globals.addActor( new BlinkingMonster( id, spec.id, 13, spec.name, srcX, srcY, spec.maxHp, spec.level ) );
				}
				break;

			case 14:
				Globals.addActor( new ChargingMonster( id, spec.id, 14, spec.name, srcX, srcY, spec.maxHp, spec.level ) );
				break;

			case 15:
				Globals.addActor( new CirclingMonster( id, spec.id, 15, spec.name, srcX, srcY, spec.maxHp, spec.level ) );
				break;

			case 16:
				Globals.addActor( new PlainMonster( id, spec.id, 16, spec.name, srcX, srcY, spec.maxHp, spec.level ) );
				break;

			case 17:
				Globals.addActor( new PlainMonster( id, spec.id, 17, spec.name, srcX, srcY, spec.maxHp, spec.level ) );
				break;

			case 18:
				Globals.addActor( new PlainMonster( id, spec.id, 18, spec.name, srcX, srcY, spec.maxHp, spec.level ) );
				break;

			case 19:
				Globals.addActor( new RangedMonster( id, spec.id, 19, spec.name, srcX, srcY, spec.maxHp, spec.level ) );
				break;

			default:
				Globals.addActor( new PlainMonster( id, spec.id, 0, spec.name, srcX, srcY, spec.maxHp, spec.level ) );
				break;
		}
	}

	/**
	 * Runs home-bound roaming. Disabled modes, water, lava and status effects stop it. Modes 3 and
	 * 4 only chase their target and vanish with effects on reaching it. Other monsters are leashed
	 * to home, idle facing a player within 50 pixels, and otherwise alternate between standing and
	 * moving at random.
	 */
	public final void updateRoam ()
	{
		int distToHome ;
		if ( this.mode == 5 )
		{
			return ;
		}
		if ( this.inWater() || this.inLava() )
		{
			return ;
		}
		if ( this.stunned || this.frozen || this.silenced || this.rooted || this.confused || this.dead )
		{
			return ;
		}
		if ( this.mode == 3 || this.mode == 4 )
		{
			this.goalX = this.targetX ;
			this.goalY = this.targetY ;
			this.onMove();
			// Within half a tile of the goal and while triggered, the monster spawns effect 36
			// once in mode 3 or three times in mode 4, sets a sound, and marks itself removed.
			if ( Actor.distance( this.posX, this.posY, this.goalX, this.goalY ) <= GameMap.TILE / 2 && this.triggered )
			{
				if ( this.mode == 3 )
				{
					Globals.spawnEffect( 36, this.posX, this.posY - this.height / 2 );
					SoundPlayer.soundId = 103 ;
				}
				else if ( this.mode == 4 )
				{
					for ( int i = 0 ; i < 3 ; i++ )
					{
						int h = this.height ;
						int w = this.width ;
						// A size of 1 or less falls back to 40 pixels, so the random spread stays
						// visible.
						if ( this.height <= 1 )
						{
							h = 0x28 ;
						}
						if ( w <= 1 )
						{
							w = 0x28 ;
						}
						Globals.spawnEffect( 36, this.posX + RandomUtil.nextRange( w / 2 ), this.posY - this.height / 2 + RandomUtil.nextRange( h / 2 ) );
					}
					SoundPlayer.soundId = 110 ;
				}
				this.removed = true ;
				this.triggered = false ;
				return ;
			}
			return ;
		}
		// The leash is 1.5 times attackRange. Example: range 100 lets the monster stray 150 pixels
		// before it heads home; if neither it nor its home is on screen, it jumps home at once.
		if ( Actor.distance( this.posX, this.posY, this.homeX, this.homeY ) > this.attackRange + this.attackRange / 2 )
		{
			if ( !Actor.isOnScreen( this ) && !Actor.isOnScreenAt( this.homeX, this.homeY, this.width, this.height ) )
			{
				this.posX = this.homeX ;
				this.posY = this.homeY ;
				this.goalX = this.homeX ;
				this.goalY = this.homeY ;
				return ;
			}
			this.goalX = this.homeX ;
			this.goalY = this.homeY ;
			this.onMove();
			return ;
		}
		// Even inside the leash, a monster that is off screen with its home also off screen snaps
		// back to home.
		if ( !Actor.isOnScreen( this ) && !Actor.isOnScreenAt( this.homeX, this.homeY, this.width, this.height ) )
		{
			this.posX = this.homeX ;
			this.posY = this.homeY ;
			this.goalX = this.homeX ;
			this.goalY = this.homeY ;
			return ;
		}
		this.waitTicks++;
		if ( this.state == 4 )
		{
			return ;
		}
		// Each pending retreat uses up one tick by forcing the monster to stand still.
		if ( this.retreats > 0 )
		{
			this.waitTicks = 0 ;
			this.state = 0 ;
			this.moveX = 0 ;
			this.moveY = 0 ;
			this.retreats--;
		}
		else if ( Actor.distance( this.posX + this.moveX, this.posY + this.moveY, Globals.player.posX, Globals.player.posY ) < 50 )
		{
			if ( this.state == 1 )
			{
				distToHome = Actor.distance( this.posX + this.moveX, this.posY + this.moveY, this.homeX, this.homeY );
				// A moving monster near the player stops after half its idle time, on a 1 in 12
				// chance, or when its next step would come within speed of the attackRange border;
				// it then faces the player, dir 2 when the player has the smaller x.
				if ( this.waitTicks > this.maxIdleTime / 2 || RandomUtil.nextInt( 12 ) == 0 || distToHome >= this.attackRange - this.speed )
				{
					this.waitTicks = 0 ;
					this.state = 0 ;
					this.moveX = 0 ;
					this.moveY = 0 ;
					if ( this.posX > Globals.player.posX )
					{
						this.dir = 2 ;
					}
					else
					{
						this.dir = 3 ;
					}
				}
			}
			else if ( this.state == 0 || RandomUtil.nextInt( 30 ) == 0 )
			{
				this.moveX = 0 ;
				this.moveY = 0 ;
				if ( this.waitTicks > this.maxIdleTime )
				{
					this.waitTicks = 0 ;
					this.state = 1 ;
					this.dir = RandomUtil.nextInt( 4 );
					this.setMoveDist( this.speed - 2 );
				}
				if ( this.posX > Globals.player.posX )
				{
					this.dir = 2 ;
				}
				else
				{
					this.dir = 3 ;
				}
			}
		}
		else if ( this.state == 1 )
		{
			distToHome = Actor.distance( this.posX + this.moveX, this.posY + this.moveY, this.homeX, this.homeY );
			// Away from the player, a move ends after the full idle time, on a 1 in 16 chance, or
			// near the attackRange border.
			if ( this.waitTicks > this.maxIdleTime || RandomUtil.nextInt( 16 ) == 0 || distToHome >= this.attackRange - this.speed )
			{
				this.waitTicks = 0 ;
				this.state = 0 ;
				this.moveX = 0 ;
				this.moveY = 0 ;
			}
		}
		else if ( this.state == 0 )
		{
			this.moveX = 0 ;
			this.moveY = 0 ;
			// Standing ends after half the idle time or on a 1 in 12 chance, starting a move in a
			// random direction.
			if ( this.waitTicks > this.maxIdleTime / 2 || RandomUtil.nextInt( 12 ) == 0 )
			{
				this.waitTicks = 0 ;
				this.state = 1 ;
				this.dir = RandomUtil.nextInt( 4 );
				this.setMoveDist( this.speed );
			}
		}
		// Outside attackRange the monster is steered home along the larger axis of separation: dir
		// 2 or 3 for x, 1 or 0 for y.
		if ( Actor.distance( this.posX, this.posY, this.homeX, this.homeY ) > this.attackRange )
		{
			if ( RandomUtil.abs( this.posX - this.homeX ) > RandomUtil.abs( this.posY - this.homeY ) )
			{
				if ( this.posX > this.homeX )
				{
					this.dir = 2 ;
				}
				else
				{
					this.dir = 3 ;
				}
			}
			else if ( this.posY > this.homeY )
			{
				this.dir = 1 ;
			}
			else
			{
				this.dir = 0 ;
			}
			this.setMoveDist( this.speed );
		}
	}

	/**
	 * Alternates between standing and moving like updateRoam, with no leash or player checks;
	 * after a move it turns toward the targetId actor if one exists.
	 */
	public final void updateWander ()
	{
		Actor target ;
		if ( this.mode == 5 )
		{
			return ;
		}
		this.waitTicks++;
		if ( this.state == 4 )
		{
			return ;
		}
		if ( this.state == 1 )
		{
			if ( this.waitTicks > this.maxIdleTime || RandomUtil.nextInt( 16 ) == 0 )
			{
				this.waitTicks = 0 ;
				this.state = 0 ;
				this.moveX = 0 ;
				this.moveY = 0 ;
				target = (Actor) Entity.find( this.targetId, 0 );
				if ( target != null )
				{
					if ( this.posX > target.posX )
					{
						this.dir = 2 ;
					}
					else
					{
						this.dir = 3 ;
					}
				}
			}
		}
		else if ( this.state == 0 )
		{
			this.moveX = 0 ;
			this.moveY = 0 ;
			if ( this.waitTicks > this.maxIdleTime / 2 || RandomUtil.nextInt( 12 ) == 0 )
			{
				this.waitTicks = 0 ;
				this.state = 1 ;
				this.dir = RandomUtil.nextInt( 4 );
				this.startMove( this.speed );
			}
		}
	}

	/**
	 * With a queued request, the monster chases the request's target and attacks once within the
	 * skill's range, or at once when the request times out, in which case its own skill is copied
	 * onto the request. With no queue, it chases targetId and stops inside aggroRange facing the
	 * target. Goals within 4 pixels on both axes need no step. A missing target clears hasTarget.
	 */
	public void updateFollow ()
	{
		Actor target ;
		if ( this.mode == 5 )
		{
			return ;
		}
		if ( this.frozen )
		{
			return ;
		}
		if ( this.silenced )
		{
			return ;
		}
		if ( this.pathQueue != null && this.pathQueue.size() > 0 )
		{
			PathRequest req = (PathRequest) this.pathQueue.get( 0 );
			if ( Game.time - this.lastRequest > this.requestTimeout )
			{
				this.targetId = req.targetId ;
				req.skill = this.skill ;
				// startStrike comes before landStrike so the strike animation state is set;
				// landStrike then resolves the blow and drops the queue.
				this.startStrike();
				this.landStrike();
				return ;
			}
			target = (Actor) Entity.find( req.targetId, req.targetType );
			if ( target == null )
			{
				this.hasTarget = false ;
				return ;
			}
			this.goalX = target.posX ;
			this.goalY = target.posY ;
			int reach = req.skill.range ;
			if ( Actor.distance( this.posX + this.moveX, this.posY + this.moveY, target.posX, target.posY ) <= reach )
			{
				this.targetId = req.targetId ;
				this.startStrike();
				this.landStrike();
				return ;
			}
			if ( RandomUtil.abs( this.posX - this.goalX ) < 4 && RandomUtil.abs( this.posY - this.goalY ) < 4 )
			{
				return ;
			}
			this.stepTowardTarget();
		}
		else
		{
			target = (Actor) Entity.find( this.targetId, 0 );
			if ( target == null )
			{
				this.hasTarget = false ;
				return ;
			}
			this.goalX = target.posX ;
			this.goalY = target.posY ;
			if ( Actor.distance( this.posX + this.moveX, this.posY + this.moveY, target.posX, target.posY ) <= this.aggroRange )
			{
				this.moveX = 0 ;
				this.moveY = 0 ;
				this.state = 0 ;
				this.goalX = this.posX ;
				this.goalY = this.posY ;
				if ( RandomUtil.nextInt( 30 ) == 0 )
				{
					// A 1 in 30 chance per tick imposes a 20-tick cooldown.
					this.cooldown = 20 ;
				}
				if ( this.posX > target.posX )
				{
					this.dir = 2 ;
				}
				else
				{
					this.dir = 3 ;
				}
				return ;
			}
			if ( RandomUtil.abs( this.posX - this.goalX ) >= 4 || RandomUtil.abs( this.posY - this.goalY ) >= 4 )
			{
				this.stepTowardTarget();
			}
		}
	}

	public void update ()
	{
		// Landing is turned into state 4 here, before movement, so updateDying handles it on the
		// same tick.
		if ( this.landed && this.state != 4 )
		{
			this.state = 4 ;
			this.stateTime = Game.time ;
		}
		if ( this.repathNeeded && this.hasPath )
		{
			this.onMove();
		}
		this.applyMovement();
		super.update();
	}

	public void render ( ScaledGraphics g )
	{
		this.drawBody( g );
		this.drawAt( g, this.posX, this.posY );
	}

	public void updateAnimation ()
	{
		if ( this.dead )
		{
			return ;
		}
		this.frameTick++;
		// Directions above 2 reuse the row for direction 2.
		int maxFrame = this.frames[ this.state ][ this.dir > 2 ? 2 : this.dir ].length - 1;
		if ( this.frameTick > maxFrame )
		{
			this.frameTick = 0 ;
			if ( this.state == 3 )
			{
				this.state = 0 ;
				this.moveX = 0 ;
				this.moveY = 0 ;
			}
			// Ordinary monsters leave state 2 after one cycle. Repeat strikers count down
			// strikesLeft once per cycle. Example: strikesLeft 3 goes 2, 1, 0, and the third cycle
			// returns to state 0.
			if ( this.state == 2 )
			{
				if ( !this.strikesRepeatedly() )
				{
					this.state = 0 ;
					this.moveX = 0 ;
					this.moveY = 0 ;
				}
				else
				{
					if ( this.strikesLeft >= 0 )
					{
						this.strikesLeft = (byte) ( this.strikesLeft - 1 );
					}
					if ( this.strikesLeft <= 0 )
					{
						this.state = 0 ;
						this.moveX = 0 ;
						this.moveY = 0 ;
					}
				}
			}
		}
		// A moving state with no movement left falls back to idle at frame 0.
		if ( this.state == 1 && this.moveX == 0 && this.moveY == 0 )
		{
			this.state = 0 ;
			this.frameTick = 0 ;
		}
		if ( this.cooldown > 0 )
		{
			this.cooldown-- ;
		}
		if ( ( this.landed || this.state == 4 ) && ( this.mode == 3 || this.mode == 4 ) )
		{
			this.idleTimer++;
			if ( this.idleTimer > 600 )
			{
				this.removed = true ;
			}
		}
	}

	/**
	 * Linear scan returning the first spec with a matching id, or null when none matches.
	 */
	public static MonsterSpec findSpec ( int id )
	{
		for ( int i = 0 ; i < Monster.catalog.size() ; i++ )
		{
			MonsterSpec spec = (MonsterSpec) Monster.catalog.get( i );
			if ( spec.id != id )
			{
				continue ;
			}
			return ( spec );
		}
		return null ;
	}

	/**
	 * In state 4 it counts dying ticks and tries respawn on every 10th game tick once landed and
	 * after more than respawnDelay seconds since stateTime; a negative respawnDelay disables
	 * respawn. Outside state 4, hp at or below zero enters state 4.
	 */
	public void updateDying ()
	{
		if ( this.state == 4 )
		{
			this.dyingTicks++;
			if ( Game.tick % 10 == 0 && this.respawnDelay >= 0 && this.landed && ( Game.time - this.stateTime ) / 1000L > this.respawnDelay )
			{
				this.respawn();
			}
			if ( !this.landed )
			{
				this.posX += this.velocityX ;
				this.posY += this.velocityY ;

				// Example: knockback 10 runs 10, 7, 4, 1, -2 and then refills to 8. Each refill
				// also shrinks each velocity component of size over 1 by one unit toward zero.
				// Once the budget is spent and decay is 2 or less, velocity halves each tick
				// instead.
				if ( this.knockbackFrames > 0 )
				{
					this.knockbackFrames -= 3 ;
					if ( this.knockbackFrames <= 0 && this.knockbackDecay > 2 )
					{
						this.knockbackDecay -= 2 ;
						this.knockbackFrames = this.knockbackDecay ;
						if ( RandomUtil.abs( this.velocityX ) > 1 )
						{
							this.velocityX -= this.velocityX / RandomUtil.abs( this.velocityX );
						}
						if ( RandomUtil.abs( this.velocityY ) > 1 )
						{
							this.velocityY -= this.velocityY / RandomUtil.abs( this.velocityY );
						}
					}
				}
				else
				{
					this.velocityX >>= 1 ;
					this.velocityY >>= 1 ;
				}
				// After dyingDuration ticks, effect 11 spawns each tick until landing. On land
				// that is immediate; in water or lava it waits until submergeTimer falls below
				// -10.
				if ( this.dyingTicks >= this.dyingDuration )
				{
					Globals.spawnEffect( 11, this.posX, this.posY - this.height / 4 );
					if ( !this.inWater() && !this.inLava() )
					{
						this.landed = true ;
					}
					else if ( this.submergeTimer < -10 )
					{
						this.landed = true ;
					}
				}
			}
			// While submerged or of type 16, bubbles spawn at random as long as submergeTimer is
			// positive. bubbleCount rises once per such tick, and at 70 a final burst of six plays
			// and the monster is removed.
			if ( this.inWater() || this.inLava() || this.type == 16 )
			{
				this.submergeTimer -- ;
				if ( this.submergeTimer > 0 && this.bubbleCount < 70 )
				{
					this.bubbleCount++;
					if ( RandomUtil.nextInt( 3 ) == 1 )
					{
						if ( RandomUtil.nextInt( 2 ) == 1 )
						{
							SoundPlayer.soundId = 103 ;
						}
						int count = RandomUtil.range( 1, 3 );
						for ( int i = 0 ; i < count ; i++ )
						{
							int bx = RandomUtil.nextRange( 25 );
							int by = RandomUtil.nextRange( 30 );
							Globals.spawnEffect( 36, this.posX + bx, this.posY + by - this.height / 3 + 10 );
							if ( RandomUtil.nextInt( 3 ) == 1 )
							{
								Globals.spawnEffect( 9, this.posX + bx, this.posY + by - this.height / 3 + 10 );
							}

						}
					}
					if ( this.bubbleCount >= 70 )
					{
						for ( int i = 0 ; i < 6 ; i++ )
						{
							int bx = RandomUtil.nextRange( 25 );
							int by = RandomUtil.nextRange( 30 );
							Globals.spawnEffect( 36, this.posX + bx, this.posY + by - this.height / 3 + 10 );
							if ( RandomUtil.nextInt( 3 ) == 1 )
							{
								Globals.spawnEffect( 9, this.posX + bx, this.posY + by - this.height / 2 + 10 );
							}

						}
						this.removed = true ;
						return ;
					}
				}

			}
		}
		else if ( this.hp <= 0 )
		{
			this.hp = 0 ;
			this.state = 4 ;
			this.stateTime = Game.time ;
			this.resetState();
		}
	}

	/**
	 * Puts the monster into airborne state 4 with the given velocity. In water, in lava or for
	 * type 16 all motion is zeroed, so it sinks in place.
	 */
	public final void launchKnockback ( int velX, int velY, int duration, int knockback )
	{
		this.stateTime = Game.time ;
		this.state = 4 ;
		this.moveX = 0 ;
		this.moveY = 0 ;
		this.velocityX = velX ;
		this.velocityY = velY ;
		this.knockbackFrames = knockback ;
		this.knockbackDecay = knockback ;
		this.dyingDuration = duration ;
		this.landed = false ;
		if ( this.inWater() || this.inLava() || this.type == 16 )
		{
			this.velocityX = 0 ;
			this.velocityY = 0 ;
			this.knockbackFrames = 0 ;
			this.knockbackDecay = 0 ;
		}
	}

	/**
	 * Resolves the head request: skill 124 is a plain blow, and any other skill goes to landSkill
	 * with the whole queue. The queue is dropped afterwards even when the request or its skill is
	 * null.
	 */
	public final void landStrike ()
	{
		if ( this.pathQueue != null && this.pathQueue.size() > 0 )
		{
			PathRequest attack = null ;
			attack = (PathRequest) this.pathQueue.get( 0 );
			if ( attack != null && attack.skill != null )
			{
				if ( attack.skill.id == 124 )
				{
					Globals.landPlainBlow( this.attackerId, (byte) 1 );
				}
				else
				{
					Globals.landSkill( attack.skill.id, this.attackerId, (byte) 1, this.pathQueue, attack.skill.level );
				}
			}
			this.pathQueue = null ;
		}
	}

	/**
	 * Enters the strike state at frame 0 with a fresh repeat count for repeat-striking ids.
	 */
	public final void startStrike ()
	{
		this.state = 2 ;
		this.strikesLeft = (byte) RandomUtil.range( 3, 5 );
		this.resetTimers();
		this.frameTick = 0 ;
	}

	/**
	 *    Returns true if the type is 17, 18 or 19.
	 */
	public final boolean isSpecialType ()
	{
		if ( this.type == 17 || this.type == 19 || this.type == 18 )
		{
			return ( true );
		}

		return ( false );
	}

	public final void respawn ()
	{
		boolean ok ;
		int attempts = 0 ;
		
		// Type 7 always returns exactly to home.
		if ( this.type == 7 )
		{
			this.posX = this.homeX ;
			this.posY = this.homeY ;
		}
		else
		{
			// random free spot near home; the 16th try falls back to home
			do
			{
				this.posX = this.homeX + RandomUtil.nextRange( 48 );
				this.posY = this.homeY + RandomUtil.nextRange( 48 );
				int terrain = Game.map.tileAt( this.posX, this.posY );
				// Tiles of 1 or -1 are rejected as spawn spots.
				ok = terrain != 1 && terrain != -1 ;
				if ( ++attempts > 15 )
				{
					ok = true ;
					this.posX = this.homeX ;
					this.posY = this.homeY ;
				}
			}
			while ( !ok );
		}

		this.hasTarget = false ;
		this.resetState();
		this.dyingTicks = 0 ;
		this.cooldown = 0 ;
		// Restores the flight length used before the next landing check and refills hp to maxHp.
		this.dyingDuration = 5 ;
		this.frameTick = 0 ;
		this.state = 0 ;
		this.waitTicks = 0 ;
		this.landed = false ;
		this.velocityX = 0 ;
		this.velocityY = 0 ;
		this.hp = this.maxHp ;
		this.navigator.reset();
		this.knockbackDecay = 0 ;
		this.knockbackFrames = 0 ;
	}

}
