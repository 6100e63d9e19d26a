/*
 * A fixed guardian monster whose sprite grows with its stage. While it is alive and not paused, it
 * asks the server for its state every five seconds. Only for the player's own guild, or the owner
 * when there is no guild, does it show a countdown, a level label and a ring of twelve orbiting
 * effects. update and draw each work out ownership the same way. Its movement hooks are empty, so
 * it never follows a path.
 */
package game2;

public final class Guardian extends Monster {

	private byte spriteId = -1, tick = 0;
	private Sprite sprite;
	private int spriteScale;
	private Animation effect;
	private int[] orbitAngles = { 0, 30, 60, 90, 120, 150, 180, 210, 240,
			270, 300, 330 };
	private long deadline = 0;

	public Guardian(final int entityId, final int monsterId, final int kind,
			final String name, final int x, final int y, final int hp,
			final int level) {

		entityType = 1;
		drawLayer = 13;
		this.entityId = entityId;
		this.monsterId = monsterId;
		spawnX = x;
		spawnY = y;
		posX = x;
		posY = y;
		this.name = name;
		maxHp = hp;
		this.hp = maxHp;
		this.level = (short) level;
		moveType = 1;
		facing = 0;
		hitDelay = 5;
		height = -1;
		width = -1;
		speed = 3;
		effect = new Animation(1);
		spriteScale = 120;
		attackRange = 60;
		idleLimit = Random.range(50, 70);
		sightRange = 50;
		liftSpeed = 0;
		lift = -2;
		lastPing = Clock.now();
		// Monster id 110 starts with stage-one looks: sprite 52 at scale 120.
		if (this.monsterId == 110) {
			spriteId = 52;
			spriteScale = 120;
			sprite = new Sprite(spriteId, x, y, 0, 0, 1, 0);
		}

	}

	public final void setSprite(final int id, final int scale,
			final short level) {

		spriteId = (byte) id;
		sprite = new Sprite(spriteId, posX, posY, 0, 0, 1, 0);
		spriteScale = scale;
		this.level = level;
	}

	public final void setDeadline(final long time) {
		deadline = time;
	}

	public final boolean canTarget() {
		return true;
	}

	/**
	 * Stages 1–4 map to sprites 52–55 and scales 120–150 in steps of 10. Any other stage keeps the
	 * old id and scale but still rebuilds the sprite. Only monster 110 is affected.
	 */
	public final void setStage(final int stage) {

		level = (byte) stage;
		if (monsterId == 110) {
			if (level == 1) {
				spriteId = 52;
				spriteScale = 120;
			}
			if (level == 2) {
				spriteId = 53;
				spriteScale = 130;
			} else if (level == 3) {
				spriteId = 54;
				spriteScale = 140;

			} else if (level == 4) {
				spriteId = 55;
				spriteScale = 150;

			}
			sprite = new Sprite(spriteId, posX, posY, 0, 0, 1, 0);

		}
	}

	public final void onSelect() {

	}

	public final void update() {

		super.update();
		if (!dead && !paused) {
			long now;
			long elapsed = 0;
			now = Clock.now();
			elapsed = now - lastPing;
			// At most one queryMonster is sent per 5000 ms. The constructor sets lastPing, so the
			// first query comes five seconds after creation.
			if (elapsed >= 5000L) {
				lastPing = now;
				NetClient.get().queryMonster((short) entityId);
			}
		}
		updateAlive();
		// tick cycles from 0 to 10, so the halo frame tick/2 runs from 0 to 5 before the
		// frameCount modulo.
		tick++;
		if (tick > 10) {
			tick = 0;
		}
		if (sprite != null) {
			sprite.update();
		}
		// 与玩家同组或属于玩家时才显示
		boolean ours = false;
		if (guild != null) {
			if (Effects.player.guild != null) {
				if (guild.id == Effects.player.guild.id) {
					ours = true;
				}
			}
		} else if (ownerName.equals(Effects.player.name)) {
			ours = true;
		}

		if (ours) {
			lift = 10;
			// The twelve angles start 30 degrees apart and each moves one degree per update,
			// wrapping from 359 to 0. The ring turns but keeps its spacing.
			for (int i = 0; i < orbitAngles.length; i++) {
				orbitAngles[i]++;
				if (orbitAngles[i] >= 360) {
					orbitAngles[i] = 0;
				}

			}
		}

	}

	public final void draw(final ScaledGraphics g) {

		if (sprite != null) {
			sprite.draw(g);
		}
		boolean ours = false;
		if (guild != null) {
			if (Effects.player.guild != null) {
				if (guild.id == Effects.player.guild.id) {
					ours = true;
				}
			}
		} else if (ownerName.equals(Effects.player.name)) {
			ours = true;
		}
		if (ours) {
			drawLabel(g, posX - 1, posY - lift - bobOffset + offsetY - height - 20, 2);

			String remaining = null;
			long timeLeft = 0;
			timeLeft = deadline - Clock.now();
			remaining = Strings.formatTime(timeLeft);
			// If formatTime gives an empty string, the countdown line is skipped.
			if (!remaining.equals("")) {
				Font.labelFont.drawString(g, remaining, posX, posY - lift - bobOffset + offsetY - height - 40, 3, false);
			}
			Font.labelFont.drawString(g, new StringBuffer(String.valueOf(Strings.levelLabel)).append(level)
					.toString(), posX, posY - lift - bobOffset + offsetY - height - 55, 3, false);

			// 绕单位旋转的光环
			for (int i = 0; i < orbitAngles.length; i++) {
				if (effect != null) {
					effect.paint(tick / 2 % effect.frameCount, Random.cos(orbitAngles[i])
							* spriteScale / 1024 + posX + 2, Random
							.sin(orbitAngles[i])
							* spriteScale / 1024 + posY, 0, 3, g);
				}
			}

		}

	}

	public final void pickPath() {

	}

	public final void updateMove() {

	}

	public final void updateFollow() {

	}

	public final void updateEffects() {

	}

}
