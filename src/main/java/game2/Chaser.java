/*
 * A creature that either trails a leader actor or, with no leader, roams around a random map spawn
 * point. Each update advances the animation, copies the leader's position into spawnX/spawnY, and
 * then acts on state: 0 wanders, 1 chases along a breadcrumb path, 2 attacks, 3 heads straight for
 * the leader and 4 runs idleChase. The movement helpers set offsetX/offsetY and targetX/targetY.
 * row and frameOffset then pick the frames that draw renders from the cached sprite list for
 * spriteKey.
 */
package game2;

// 跟随主人行动，或在出生点附近游荡的单位
public final class Chaser extends ActorBase {
	/**
	 * row picks the upper or lower sprite sequence and is 1 when the target is above. frameOffset
	 * is 2 for facing 3 and 0 otherwise.
	 */
	private int row, frameOffset;
	private boolean engaged;
	private byte animFrame;
	/**
	 * attackDelay is filled once from the length of the attack sequence, so a strike waits about
	 * one full attack animation. attackTimer counts attack() calls toward it.
	 */
	private int attackDelay = 0, attackTimer;

	/**
	 * The actor starts at the master's position. update later overwrites spawnX/spawnY with the
	 * leader's position on every call, so the wander area moves with the master.
	 */
	public Chaser(ActorBase master, short kind, byte id, byte subKind, byte maxHp) {
		super(kind, id, subKind, maxHp);
		leader = master;
		entityType = 9;
		entityId = master.entityId;
		spawnX = master.posX;
		spawnY = master.posY;
		posX = master.posX;
		posY = master.posY;
		trailX = master.posX;
		trailY = master.posY;
		width = -1;
		height = -1;
		attackRange = 48;
		facing = 0;
		speed = 4;
		moveState = 0;
		state = 0;
		idleLimit = Random.range(200, 250);
		moveType = 0;
		sightRange = 10;
		knockback = 0;
		hasSprite = true;
	}

	/**
	 * This constructor makes a leaderless actor that roams around a spawn point picked at random
	 * from spawnPoints, so spawnPoints must not be empty here.
	 */
	public Chaser(short kind, int templateId, byte id, byte subKind, byte maxHp) {
		super(kind, id, subKind, maxHp);
		leader = null;
		entityType = 9;
		entityId = templateId;
		// 随机取地图上的一个生成点
		int spawn = Random.nextInt(spawnPoints.length);
		int sx = spawnPoints[spawn].x;
		int sy = spawnPoints[spawn].y;
		spawnX = sx;
		spawnY = sy;
		posX = sx;
		posY = sy;
		trailX = sx;
		trailY = sy;
		width = -1;
		height = -1;
		attackRange = 48;
		facing = 0;
		speed = 4;
		moveState = 0;
		animFrame = 0;
		state = 0;
		idleLimit = Random.range(200, 250);
		moveType = 3;
		sightRange = 10;
		knockback = 0;
		hasSprite = true;
	}

	public Chaser() {

	}

	public final void draw(ScaledGraphics g) {

		ObjectList sprites = new ObjectList();
		ObjectList cachedSprite;
		String spriteAssetKey = new StringBuffer().append(spriteKey).toString();
		if ((cachedSprite = (ObjectList) cache.get(spriteAssetKey)) != null) {
			sprites = cachedSprite;
		}
		if (sprites.size() == 0) {
			return;
		}
		EffectData sprite = null;
		try {
			if ((sprite = (EffectData) sprites.get(0)) == null) {
				return;
			}
			drawShadow(g, posX, posY); //影子
			byte frameIdx = animFrame;
			if (state == 2 && engaged) {
				frameIdx = 3; //攻击动作
			}
			int yOffset = 0;
			int moveLevel = moveState;
			ObjectList baseSprites = new ObjectList();
			ObjectList cachedBase;
			if ((cachedBase = (ObjectList) cache.get(new StringBuffer().append(spriteKey).toString())) != null) {
				baseSprites = cachedBase;
			}
			EffectData baseSprite;
			// 离地较高的单位整体上移绘制
			if ((baseSprite = (EffectData) baseSprites.get(0)) != null && baseSprite.baseLevel <= -5) {
				yOffset = 35;
				g.drawImage(ActorBase.shadowImage, posX, posY - 6, 3);
			} else {
				if (!wading) {
					g.drawImage(ActorBase.shadowImage, posX, posY, 3);
				}
				if (wading) {
					// The ripple rows are 17 pixels tall: rows 0–1 while standing and rows 2–3
					// while moving, switching every two frames. For example, moving at
					// GameState.frame 6 gives (6/2)%2 = 1, so the source y is 34 + 17 = 51.
					g.drawRegion(ActorBase.rippleImage, 0, (moveLevel != 0 ? 2 : 0) * 17
							+ ((GameState.frame / 2) % 2) * 17, 28, 17, 0,
							posX + 1 + offsetX, posY + offsetY - 4, 3);
				}
			}
			ObjectList spriteList;
			String spriteAssetKey2 = new StringBuffer().append(spriteKey)
					.toString();
			ImageSlot sheet = ImageCache.get(PET_SHEET, spriteKey);
			if ((spriteList = (ObjectList) cache.get(spriteAssetKey2)) != null
					&& sheet != null && sheet.image != null) {
				sprite.draw(g, sprite.getFrameValue(frame, frameIdx, row), posX,
						posY - yOffset, frameOffset, sheet.image);
			}
			drawBase(g, posX, posY);
		} catch (final Exception ex2) {

		}
	}

	public final void update() {

		ObjectList sprites = new ObjectList();
		ObjectList cachedSprite;
		String spriteAssetKey = new StringBuffer().append(spriteKey)
				.toString();
		if ((cachedSprite = (ObjectList) cache.get(spriteAssetKey)) != null) {
			sprites = cachedSprite;
		}
		EffectData sprite = null;
		if (sprites.size() > 0) {
			sprite = (EffectData) sprites.get(0);
			byte animBase = animFrame;
			if (state == 2 && engaged) {
				animBase = 3;
			}
			frame = (byte) ((frame + 1) % sprite
					.getSequence(animBase, row).values.length);
			if (attackDelay == 0) {
				attackDelay = sprite.getSequence(3, row).values.length;
			}
		}

		try {
			super.update();
			int tileIdx = GameState.map.tileAt(posX + offsetX, posY + offsetY);
			applyTerrain(moveType, tileIdx);
			if (leader != null) {
				if (ActorBase.distance(posX, posY, targetX, targetY) <= 10) { //已经到达目标
					path.clear(0);
				}
				spawnX = leader.posX;
				spawnY = leader.posY;
				leaderX = leader.posX;
				leaderY = leader.posY;
			}
			ticks++;
			switch (state) {
			case 0:
				wander();
				break;
			case 1:
				animFrame = 2;
				chase();
				break;
			case 2:
				attack();
				break;
			case 3:
				animFrame = 2;
				followLeader();
				break;
			case 4:
				animFrame = 0;
				idleChase();
				break;
			}
			if (state != lastState) {
				lastState = state;
			}
		} catch (final Exception ex2) {
		}
	}

	/**
	 * Follows the leader directly at the leader's speed. Once it is within 40 of spawnX/spawnY,
	 * which update keeps equal to the leader's position, it drops back to wandering, unless the
	 * leader is in state 2.
	 */
	protected final void followLeader() {
		speed = leader.speed;
		targetX = leader.posX;
		targetY = leader.posY;
		faceTarget(targetX, targetY);
		pickPath();
		if (ActorBase.distance(posX, posY, spawnX, spawnY) < 40
				&& leader.state != 2) {
			setState((byte) 0);
		}
	}

	/**
	 * Closes in at speed 12 until it is within 30 of the first target, then sets engaged. When
	 * attackTimer passes attackDelay, it strikes every listed target and returns to state 4. If
	 * the first target is missing, the attack ends at once.
	 */
	protected final void attack() {
		speed = 12;
		if (targets != null && targets.size() > 0) {
			final Target attackTarget = (Target) targets.get(0);
			final ActorBase target = ActorBase.findActor(attackTarget.actorId, attackTarget.actorType);
			if (target == null) {
				hit = false;
				setState((byte) 4);
				return;
			}
			if (ActorBase.distance(posX + offsetX, posY + offsetY, target.posX,
					target.posY) > 30
					&& !engaged && target.hp > 0) {
				targetX = target.posX;
				targetY = target.posY;
				faceTarget(targetX, targetY);
				pickPath();
				animFrame = 2;
			} else {
				engaged = true;
			}
			++attackTimer;
			if (attackTimer > attackDelay && engaged) {
				try {
					faceTarget(target.posX, target.posY);
					// Kind 11 sends effect 15 from this actor to each victim with the negated
					// damage. Kind 12 plays effect 57 on each victim and floats a "-damage" label
					// above it.
					switch (kind) {
					case 11:
						for (int i = 0; i < targets.size(); i++) {
							Target hitTarget = (Target) targets.get(i);
							if (hitTarget != null) {
								ActorBase victim = ActorBase.findActor(hitTarget.actorId, hitTarget.actorType);
								if (victim != null) {
									Effects.add(15, this, victim, posX, posY, -1
											* hitTarget.damage, (short) 163, 163,
											24);
								}
							}
						}
						break;
					case 12:
						for (int i = 0; i < targets.size(); i++) {
							Target hitTarget = (Target) targets.get(i);
							if (hitTarget != null) {
								ActorBase victim = ActorBase.findActor(hitTarget.actorId, hitTarget.actorType);
								if (victim != null) {
									Effects.add(57, 21, victim.posX, victim.posY);
									Effects.add("-" + hitTarget.damage, victim.posX, victim.posY
											- victim.height, 2, victim.entityId);
								}
							}
						}
						break;
					}
				} catch (final Exception ex) {
				}
				attackTimer = 0;
				engaged = false;
				setState((byte) 4);
			}
		}
	}

	/**
	 * Sets a one-step offset along facing (0 down, 1 up, 2 left, 3 right) plus a random sideways
	 * jitter. The step shrinks by one when the jitter's magnitude is over 1. When there is no
	 * horizontal part, a 1 in 3 chance stops the actor instead. facing then becomes 3 or 2 by the
	 * sign of offsetX.
	 */
	public final void pickDirection(int step) {
		int side = Random.nextOffset(3);
		if (Random.abs(side) > 1) {
			step--;
		}
		switch (facing) {
		case 0:
			offsetY = step;
			offsetX = side;
			break;
		case 1:
			offsetY = -step;
			offsetX = side;
			break;
		case 2:
			offsetY = side;
			offsetX = -step;
			break;
		case 3:
			offsetY = side;
			offsetX = step;
			break;
		}
		if (offsetX == 0 && Random.nextInt(3) == 0) {
			ticks = 0;
			moveState = 0;
			offsetX = 0;
			offsetY = 0;
			animFrame = 0;
		}
		if (offsetX > 0) {
			facing = 3;
		} else {
			facing = 2;
		}

		row = (byte) ((posY > targetY) ? 1 : 0);
		frameOffset = (byte) (((posX - targetX) > 0) ? 0 : 2);
		frameOffset = 0;
		if (facing == 3) {
			frameOffset = 2;
		} else if (facing == 2) {
		} else if (facing == 0) {
			row = 0;
		} else if (facing == 1) {
			row = 1;
		}
	}

	/**
	 * Switches between standing and walking at speed 1. A walk ends after idleLimit ticks, on a 1
	 * in 16 chance per tick, or when the next step would reach attackRange (48) from spawn.
	 * Standing ends after idleLimit/2 ticks or on a 1 in 12 chance, with a random facing.
	 */
	protected final void wander() {
		speed = 1;
		if (moveState == 1) {
			if (ticks > idleLimit
					|| Random.nextInt(16) == 0
					|| ActorBase.distance(posX + offsetX, posY + offsetY, spawnX,
							spawnY) >= attackRange) {
				ticks = 0;
				moveState = 0;
				animFrame = 0;
				offsetX = 0;
				offsetY = 0;
			}
		} else if (moveState == 0) {
			offsetX = 0;
			offsetY = 0;
			if ((ticks > idleLimit / 2 || Random.nextInt(12) == 0)) {
				ticks = 0;
				moveState = 1;
				animFrame = 2;
				facing = Random.nextInt(4);//走动方向
				pickDirection(speed);
			}
		}
		// With a leader in state 1 more than 40 away, the actor chases. With a leader in state 0
		// more than 96 away (attackRange doubled), it follows. With no leader, a player 40–80 away
		// triggers state 6 on a 1 in 6 chance.
		if (leader != null) {
			if (leader.state == 1
					&& ActorBase.distance(posX, posY, leaderX, leaderY) > 40) {
				setState((byte) 1);
			}
			if (leader.state == 0
					&& ActorBase.distance(posX, posY, leaderX, leaderY) > (attackRange << 1)) {
				setState((byte) 3);
				return;
			}
		} else {
			int rd = 0;
			if ((rd = ActorBase.distance(posX, posY, Effects.player.posX,
					Effects.player.posY)) < 80 && rd > 40 && Random.nextInt(6) == 0) {
				setState((byte) 6);
			}
		}
	}

	/**
	 * Lays breadcrumbs. When the leader is more than 40 from the last trail point, the leader's
	 * position is added to path. For example, trail (100,100) and leader (150,100) are 50 apart,
	 * so (150,100) is added. Within 40 of the leader, the path is cleared and state 4 takes over.
	 */
	protected final void chase() {
		speed = leader.speed;
		moveState = 1;
		if (ActorBase.distance(trailX, trailY, leaderX, leaderY) > 40) {
			Point c = new Point(leaderX, leaderY);
			trailX = leaderX;
			trailY = leaderY;
			path.add(c);
		} else if (ActorBase.distance(posX, posY, spawnX, spawnY) < 40) {
			path.clear();
			setState((byte) 4);
		}
		if (path.get(0) != null) {
			targetX = ((Point) path.get(0)).x;
			targetY = ((Point) path.get(0)).y;
			faceTarget(targetX, targetY);
			pickPath();
		}
	}

	/**
	 * row is 1 when the point is above, but facings 0 and 1 force it to 0 or 1. frameOffset is 2
	 * only for facing 3.
	 */
	private void faceTarget(int x, int y) {
		row = (byte) ((posY > y) ? 1 : 0);
		frameOffset = (byte) (((posX - x) > 0) ? 0 : 2);
		frameOffset = 0;
		if (facing == 3) {
			frameOffset = 2;
		} else if (facing == 2) {
		} else if (facing == 0) {
			row = 0;
		} else if (facing == 1) {
			row = 1;
		}
	}
}
