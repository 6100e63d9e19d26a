package game2;

// 跟随主人行动，或在出生点附近游荡的单位
public final class Chaser extends Actor {
	private int facing, frameOffset;
	private boolean engaged;
	private byte animFrame;
	private int attackDelay = 0, attackTimer;

	public Chaser(Entity master, short kind, byte id, byte subKind, byte maxHp) {
		super(kind, id, subKind, maxHp);
		leader = master;
		entityType = 9;
		entityId = master.entityId;
		spawnX = master.screenX;
		spawnY = master.screenY;
		screenX = master.screenX;
		screenY = master.screenY;
		trailX = master.screenX;
		trailY = master.screenY;
		width = -1;
		height = -1;
		attackRange = 48;
		direction = 0;
		speed = 4;
		moveState = 0;
		state = 0;
		idleLimit = Rng.range(200, 250);
		moveType = 0;
		sightRange = 10;
		knockback = 0;
		hasSprite = true;
	}

	public Chaser(short kind, int templateId, byte id, byte subKind, byte maxHp) {
		super(kind, id, subKind, maxHp);
		leader = null;
		entityType = 9;
		entityId = templateId;
		// 随机取地图上的一个生成点
		int spawn = Rng.nextInt(spawnPoints.length);
		int sx = spawnPoints[spawn].x;
		int sy = spawnPoints[spawn].y;
		spawnX = sx;
		spawnY = sy;
		screenX = sx;
		screenY = sy;
		trailX = sx;
		trailY = sy;
		width = -1;
		height = -1;
		attackRange = 48;
		direction = 0;
		speed = 4;
		moveState = 0;
		animFrame = 0;
		state = 0;
		idleLimit = Rng.range(200, 250);
		moveType = 3;
		sightRange = 10;
		knockback = 0;
		hasSprite = true;
	}

	public Chaser() {

	}

	public final void draw(Graphics2 g) {

		ItemList sprites = new ItemList();
		ItemList cachedSprite;
		String spriteAssetKey = new StringBuffer().append(spriteKey).toString();
		if ((cachedSprite = (ItemList) cache.get(spriteAssetKey)) != null) {
			sprites = cachedSprite;
		}
		if (sprites.size() == 0) {
			return;
		}
		Sprite4 sprite = null;
		try {
			if ((sprite = (Sprite4) sprites.get(0)) == null) {
				return;
			}
			drawShadow(g, screenX, screenY); //影子
			byte frameIdx = animFrame;
			if (state == 2 && engaged) {
				frameIdx = 3; //攻击动作
			}
			int yOffset = 0;
			int moveLevel = moveState;
			ItemList baseSprites = new ItemList();
			ItemList cachedBase;
			if ((cachedBase = (ItemList) cache.get(new StringBuffer().append(spriteKey).toString())) != null) {
				baseSprites = cachedBase;
			}
			Sprite4 baseSprite;
			// 离地较高的单位整体上移绘制
			if ((baseSprite = (Sprite4) baseSprites.get(0)) != null && baseSprite.elevation <= -5) {
				yOffset = 35;
				g.drawImage(Entity.shadowImage, screenX, screenY - 6, 3);
			} else {
				if (!selected) {
					g.drawImage(Entity.shadowImage, screenX, screenY, 3);
				}
				if (selected) {
					g.drawImage(Entity.barImage, 0, (moveLevel != 0 ? 2 : 0) * 17
							+ ((game.Game.frameCount / 2) % 2) * 17, 28, 17, 0,
							screenX + 1 + offsetX, screenY + offsetY - 4, 3);
				}
			}
			ItemList spriteList;
			String spriteAssetKey2 = new StringBuffer().append(spriteKey)
					.toString();
			Sprite3 sprite2 = Assets.load(spriteKey);
			if ((spriteList = (ItemList) cache.get(spriteAssetKey2)) != null
					&& sprite2 != null && sprite2.image != null) {
				sprite.draw(g, sprite.getFrame(frame, frameIdx, facing), screenX,
						screenY - yOffset, frameOffset, sprite2.image);
			}
			drawBase(g, screenX, screenY);
		} catch (final Exception ex2) {

		}
	}

	public final void update() {

		Chaser monster = this;
		ItemList sprites = new ItemList();
		ItemList cachedSprite;
		String spriteAssetKey = new StringBuffer().append(monster.spriteKey)
				.toString();
		if ((cachedSprite = (ItemList) cache.get(spriteAssetKey)) != null) {
			sprites = cachedSprite;
		}
		Sprite4 sprite = null;
		if (sprites.size() > 0) {
			sprite = (Sprite4) sprites.get(0);
			byte animBase = monster.animFrame;
			if (monster.state == 2 && monster.engaged) {
				animBase = 3;
			}
			monster.frame = (byte) ((monster.frame + 1) % sprite
					.getSequence(animBase, monster.facing).frames.length);
			if (monster.attackDelay == 0) {
				monster.attackDelay = sprite.getSequence(3, monster.facing).frames.length;
			}
		}

		try {
			super.update();
			int tileIdx = Game.map.get(screenX + dx, screenY + dy);
			applyTerrain(moveType, tileIdx);
			if (leader != null) {
				if (Entity.dist(screenX, screenY, targetX, targetY) <= 10) { //已经到达目标
					path.clear(0);
				}
				spawnX = leader.screenX;
				spawnY = leader.screenY;
				leaderX = leader.screenX;
				leaderY = leader.screenY;
			}
			ticks++;
			switch (state) {
			case 0:
				monster.wander();
				break;
			case 1:
				monster.animFrame = 2;
				monster.chase();
				break;
			case 2:
				monster.attack();
				break;
			case 3:
				monster.animFrame = 2;
				monster.followLeader();
				break;
			case 4:
				monster.animFrame = 0;
				monster.idleChase();
				break;
			}
			if (state != lastState) {
				lastState = state;
			}
		} catch (final Exception ex2) {
		}
	}

	protected final void followLeader() {
		speed = leader.speed;
		targetX = leader.screenX;
		targetY = leader.screenY;
		faceTarget(targetX, targetY);
		pickPath();
		if (Entity.dist(screenX, screenY, spawnX, spawnY) < 40
				&& leader.moveState != 2) {
			setState((byte) 0);
		}
	}

	protected final void attack() {
		speed = 12;
		if (targets != null && targets.size() > 0) {
			final Target attackTarget = (Target) targets.get(0);
			final Entity target = Entity.find(attackTarget.x, attackTarget.y);
			if (target == null) {
				hit = false;
				setState((byte) 4);
				return;
			}
			if (Entity.dist(screenX + dx, screenY + dy, target.screenX,
					target.screenY) > 30
					&& !engaged && target.hp > 0) {
				targetX = target.screenX;
				targetY = target.screenY;
				faceTarget(targetX, targetY);
				pickPath();
				animFrame = 2;
			} else {
				engaged = true;
			}
			++attackTimer;
			if (attackTimer > attackDelay && engaged) {
				try {
					faceTarget(target.screenX, target.screenY);
					switch (kind) {
					case 11:
						for (int i = 0; i < targets.size(); i++) {
							Target hitTarget = (Target) targets.get(i);
							if (hitTarget != null) {
								Entity victim = Entity.find(hitTarget.x, hitTarget.y);
								if (victim != null) {
									Effects.add(15, this, victim, screenX, screenY, -1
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
								Entity victim = Entity.find(hitTarget.x, hitTarget.y);
								if (victim != null) {
									Effects.add(57, 21, victim.screenX, victim.screenY);
									Effects.add("-" + hitTarget.damage, victim.screenX, victim.screenY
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

	public final void pickDirection(int step) {
		int side = Rng.nextSigned(3);
		if (Rng.abs(side) > 1) {
			step--;
		}
		switch (direction) {
		case 0:
			dy = step;
			dx = side;
			break;
		case 1:
			dy = -step;
			dx = side;
			break;
		case 2:
			dy = side;
			dx = -step;
			break;
		case 3:
			dy = side;
			dx = step;
			break;
		}
		if (dx == 0 && Rng.nextInt(3) == 0) {
			ticks = 0;
			moveState = 0;
			dx = 0;
			dy = 0;
			animFrame = 0;
		}
		if (dx > 0) {
			direction = 3;
		} else {
			direction = 2;
		}

		facing = (byte) ((screenY > targetY) ? 1 : 0);
		frameOffset = (byte) (((screenX - targetX) > 0) ? 0 : 2);
		frameOffset = 0;
		if (direction == 3) {
			frameOffset = 2;
		} else if (direction == 2) {
		} else if (direction == 0) {
			facing = 0;
		} else if (direction == 1) {
			facing = 1;
		}
	}

	protected final void wander() {
		speed = 1;
		if (moveState == 1) {
			if (ticks > idleLimit
					|| Rng.nextInt(16) == 0
					|| Entity.dist(screenX + dx, screenY + dy, spawnX,
							spawnY) >= attackRange) {
				ticks = 0;
				moveState = 0;
				animFrame = 0;
				dx = 0;
				dy = 0;
			}
		} else if (moveState == 0) {
			dx = 0;
			dy = 0;
			if ((ticks > idleLimit / 2 || Rng.nextInt(12) == 0)) {
				ticks = 0;
				moveState = 1;
				animFrame = 2;
				direction = Rng.nextInt(4);//走动方向
				pickDirection(speed);
			}
		}
		if (leader != null) {
			if (leader.moveState == 1
					&& Entity.dist(screenX, screenY, leaderX, leaderY) > 40) {
				setState((byte) 1);
			}
			if (leader.moveState == 0
					&& Entity.dist(screenX, screenY, leaderX, leaderY) > (attackRange << 1)) {
				setState((byte) 3);
				return;
			}
		} else {
			int rd = 0;
			if ((rd = Entity.dist(screenX, screenY, Effects.player.screenX,
					Effects.player.screenY)) < 80 && rd > 40 && Rng.nextInt(6) == 0) {
				setState((byte) 6);
			}
		}
	}

	protected final void chase() {
		speed = leader.speed;
		moveState = 1;
		if (Entity.dist(trailX, trailY, leaderX, leaderY) > 40) {
			Point c = new Point(leaderX, leaderY);
			trailX = leaderX;
			trailY = leaderY;
			path.add(c);
		} else if (Entity.dist(screenX, screenY, spawnX, spawnY) < 40) {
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

	private void faceTarget(int x, int y) {
		facing = (byte) ((screenY > y) ? 1 : 0);
		frameOffset = (byte) (((screenX - x) > 0) ? 0 : 2);
		frameOffset = 0;
		if (direction == 3) {
			frameOffset = 2;
		} else if (direction == 2) {
		} else if (direction == 0) {
			facing = 0;
		} else if (direction == 1) {
			facing = 1;
		}
	}
}
