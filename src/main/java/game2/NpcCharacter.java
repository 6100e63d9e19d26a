/*
 * Represents a placed map object that can carry an NPC. It loads a sprite sheet from raw bytes,
 * cuts it into frames, and registers a collision rectangle. If the id is not the no-NPC marker, it
 * also builds a Player that is drawn as the character, registers an NpcPlace and sets up a
 * periodic trigger. update steps through the frame sequence and moves speech bubbles. onClick
 * either opens the NPC dialog or builds a context menu, and the menu choices come back through
 * onMenuAction, which dispatches on the action code.
 */
package game2;

public final class NpcCharacter extends ActorBase {

	private short npcId;

	private short width;

	private short height;

	private short spawnX;

	private short spawnY;

	private int frameCount;

	private int cachedWidth;

	private int cachedHeight;

	private int triggerType = -1;

	private int triggerInterval = -1;

	private int offsetX;

	private int offsetY;

	private Player mob = null;

	private Image sheet;

	private Animation animation;

	// An id of 127 marks a server object that has no NPC attached
	private byte noNpcId = 127;

	private byte[] frames;

	private byte frameIndex;

	public NpcCharacter(byte npcId1, short posX, short posY, byte offsetX, byte offsetY, byte frameCount, String name, String title, 
	short spawnX, short spawnY, byte width, byte height, byte[] spawnData, byte[] imageData, byte[] frames)
	{
		this.npcId = npcId1;
		this.posX = posX;
		this.posY = posY;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.frameCount = frameCount;
		this.title = title;
		this.name = name;
		this.width = width;
		this.height = height;
		this.spawnX = spawnX;
		this.spawnY = spawnY;
		dirty = false;
		hovered = false;
		new StringBuffer("npc_server").append(npcId).toString();
		this.sheet = Image.fromBytes(imageData);
		// Each frame is the full sheet width and one frameCount-th of its height, so a
		// 120-pixel-tall sheet with frameCount 3 gives 40-pixel frames; a frameCount of 0 throws
		// ArithmeticException here.
		this.animation = new Animation(this.sheet, Image.widthOf(this.sheet.data),
		Image.heightOf(this.sheet.data) / this.frameCount);
		this.frames = frames;
		// The collision rectangle is anchored 12 pixels left of spawnX, not at posX.
		GameState.collision.addRect(this.spawnX - 12, this.spawnY, this.width, this.height);
		if(npcId != this.noNpcId)
		{
			this.mob = new Player(npcId, (byte)0, this.title, this.posX, this.posY);
			this.mob.aiState = 1;
			this.mob.facing = 0;
			// spawnData must hold at least 15 bytes, because indices 12 to 14 feed the appearance
			// and the whole array then goes to loadEquipment.
			this.mob.setAppearance(spawnData[12], spawnData[13], spawnData[14]);
			this.mob.loadEquipment(spawnData);
			World.add(new NpcPlace(npcId1, this.posX, this.posY));
			// initTrigger switches on the inherited entityId, not on npcId, so it depends on
			// whatever entityId holds at this point.
			this.initTrigger();
			// The mob stands at the object position plus the offsets, and that spot also becomes
			// its home; for example, posX 100 with offsetX -8 puts it at 92.
			this.mob.posX = this.posX + this.offsetX;
			this.mob.posY = this.posY + this.offsetY;
			this.mob.homeX = this.mob.posX;
			this.mob.homeY = this.mob.posY;
			// For example, a 60-pixel sheet and a mob headOffset of 40 give 60 + 40 - 10 = 90,
			// which update uses to lift the bubble above the head.
			this.headOffset = Image.heightOf(this.sheet.data) + this.mob.headOffset - 10;
			this.maxHp = 100;
			this.hp = 100;
			this.level = 1;
		}
	}

	/**
	 * Repeats the constructor's setup on an existing instance and also rewinds frameIndex to 0.
	 * hp, maxHp and level keep their current values.
	 */
	public final void reload(byte npcId1, short posX, short posY, byte offsetX, byte offsetY, byte frameCount, String name, String title, short spawnX, short spawnY,
			byte width, byte height, byte[] spawnData, byte[] imageData, byte[] frames) {
		// mob is cleared first so that, when the new id is the no-NPC marker, the previous
		// character is not kept.
		this.mob = null;
		this.sheet = null;
		this.animation = null;
		this.npcId = npcId1;
		this.posX = posX;
		this.posY = posY;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.frameCount = frameCount;
		this.title = title;
		this.name = name;
		this.width = width;
		this.height = height;
		this.spawnX = spawnX;
		this.spawnY = spawnY;
		this.dirty = false;
		this.hovered = false;
		new StringBuffer("npc_server").append(npcId).toString();
		this.sheet = Image.fromBytes(imageData);
		this.animation = new Animation(this.sheet, Image.widthOf(this.sheet.data),
				Image.heightOf(this.sheet.data) / this.frameCount);
		this.frames = frames;
		this.frameIndex = 0;
		GameState.collision.addRect(this.spawnX - 12, this.spawnY, this.width, this.height);
		if (npcId != this.noNpcId) {
			this.mob = new Player(npcId, (byte) 0, this.title, this.posX, this.posY);
			this.mob.aiState = 1;
			this.mob.facing = 0;
			this.mob.setAppearance(spawnData[12], spawnData[13], spawnData[14]);
			this.mob.loadEquipment(spawnData);
			World.add(new NpcPlace(npcId1, this.posX, this.posY));
			this.initTrigger();
			this.mob.posX = this.posX + this.offsetX;
			this.mob.posY = this.posY + this.offsetY;
			this.mob.homeX = this.mob.posX;
			this.mob.homeY = this.mob.posY;
			this.headOffset = Image.heightOf(this.sheet.data) + this.mob.headOffset - 10;
		}
	}

	public final void draw(ScaledGraphics g) {
		if (animation != null) {
			// The sheet frame named by the current step of the frames sequence is painted before
			// the mob, so the character appears on top of the object.
			animation.paint(frames[frameIndex], posX, posY, 0, 33, g);
		}
		if (mob != null) {
			mob.draw(g);
			drawName(g, 2);
		}
	}

	public final void drawName(ScaledGraphics g, int fontId) {
		// Uses the mob's position, so this may only run when mob is non-null, as draw ensures. The
		// name sits 70 pixels above the mob.
		Font.textFont.drawString(g, name, mob.posX, mob.posY - 70, 2, false);

	}

	public final void update() {
		// Wraps through the sequence: with four entries the index runs 0, 1, 2, 3, 0.
		this.frameIndex++;
		if (this.frameIndex > this.frames.length - 1) {
			this.frameIndex = 0;
		}

		// A queued bubble is shown once and then dropped, so it is not shown again on the next
		// update.
		if (pendingBubble != null) {
			showBubble(pendingBubble, true);
			pendingBubble = null;
		}
		if (bubble != null) {
			// The bubble follows the actor 30 pixels above its head offset and is discarded once
			// it has expired.
			bubble.setPosition(posX, posY - headOffset - 30);
			if (bubble.isExpired()) {
				bubble = null;
			}
		}

		// triggerType stays -1 unless initTrigger set it, and every trigger it sets has interval
		// 150. That makes the modulo safe and fires on frames 0, 150, 300 and so on, and only
		// while the object is on screen.
		if (this.triggerType >= 0) {
			if (GameState.frame % this.triggerInterval == 0) {
				if (ActorBase.isOnScreen(this)) {
					if (this.triggerType == 44) {
						int mobs = 0;

						// Count faction-0 actors within 120 pixels
						for (int l = 0; l < Effects.actors.size(); ++l) {
							ActorBase other;
							if ((other = (ActorBase) Effects.actors.get(l)).faction == 0
									&& ActorBase.distance(posX, posY, other.posX, other.posY) <= 120) {
								++mobs;
							}
						}

						return;
					}

				}
			}
		}
	}

	/**
	 * Draws a thumbnail of the cached image for npcId, cropped to at most 26 by 26 pixels. The
	 * crop size is computed once and kept in cachedWidth and cachedHeight, which stay 0 until the
	 * first draw.
	 */
	public final void drawFrame(ScaledGraphics g, int x, int y) {
		ImageSlot spr;
		if ((spr = ImageCache.find(this.npcId)).image != null) {
			if (this.cachedWidth <= 0) {
				// A negative spriteWidth means the frame size is unknown, so it is derived from
				// the image. For example, a 40 by 120 image with frameCount 3 gives frames 40 wide
				// and 40 tall.
				if (this.spriteWidth < 0) {
					this.headOffset = Image.heightOf(spr.image.data) / this.frameCount;
					this.spriteWidth = Image.widthOf(spr.image.data);
				}

				this.cachedWidth = this.spriteWidth;
				this.cachedHeight = this.headOffset;
				if (this.cachedWidth > 26) {
					this.cachedWidth = 26;
				}

				if (this.cachedHeight > 26) {
					this.cachedHeight = 26;
				}
			}

			// The source x centres the crop on the frame; for the 40-wide example the 26-wide crop
			// starts at 20 - 13 = 7.
			g.drawRegion(spr.image, this.spriteWidth / 2 - this.cachedWidth / 2, 0, this.cachedWidth, this.cachedHeight, 0, x, y, 3);

		}
	}

	public final void drawHead(ScaledGraphics g, int x, int y) {
		ImageSlot spr;
		// Nothing is drawn until the head icon image has loaded into the cache.
		if ((spr = ImageCache.find((short) headIconId)).image != null) {
			g.drawImage(spr.image, x, y, 40);
		}
	}

	public final boolean isActive() {
		return this.npcId != this.noNpcId;
	}

	public final boolean isSpawned() {
		return this.npcId != this.noNpcId;
	}

	public final void drawOverlay(ScaledGraphics g) {
	}

	public final boolean isVisible() {
		return true;
	}

	public final int getNpcId() {
		return this.npcId;
	}

	public final void onClick() {
		// Objects carrying the no-NPC id ignore clicks.
		if (this.isSpawned()) {
			ActorBase.lookAt(Effects.player, this);
			// With interactionType 0 the dialog opens directly, keyed by npcId narrowed to a byte.
			// Any other value builds a context menu instead.
			if (interactionType == 0) {
				NpcDialog dialog = NpcDialog.getInstance();
				dialog.open((byte) this.npcId);
			} else {
				ObjectList menu = new ObjectList("NPCserver menu");
				// The name row (action 4) is added only when there is a non-empty name.
				if (this.name.length() > 0) {
					menu.add(new ItemPanel(this.name, 4, this));
				}
				// Searches four quest lists in order and stops at the first hit: offers by
				// giverId, then inProgress, turnIns and done by targetId, each compared with
				// entityId. The options row is added only when one of them matches.
				boolean npcMatched = false;
				int j = 0;

				while (true) {
					if (j >= Quest.offers.size()) {
						j = 0;

						while (j < Quest.inProgress.size()) {
							if (((Quest) Quest.inProgress.get(j)).targetId == entityId) {
								npcMatched = true;
								break;
							}

							++j;
						}

						if (!npcMatched) {
							int n = 0;

							while (true) {
								if (n >= Quest.turnIns.size()) {
									n = 0;

									while (n < Quest.done.size()) {
										if (((Quest) Quest.done.get(n))
												.targetId == entityId) {
											npcMatched = true;
											break;
										}

										++n;
									}
									break;
								}

								if (((Quest) Quest.turnIns.get(n)).targetId == entityId) {
									npcMatched = true;
									break;
								}

								++n;
							}
						}
						break;
					}

					if (((Quest) Quest.offers.get(j)).giverId == entityId) {
						npcMatched = true;
						break;
					}

					++j;
				}

				if (npcMatched) {
					menu.add(new ItemPanel(Constants.optionsLabel, 5, this));
				}

				// The menu is shown together with infoLine and entityId.
				GameState.menuManager.showContextMenu(menu, infoLine, entityId, (byte) 2, false, 0);
			}

		}
	}

	/**
	 * Gives the listed entityId values a trigger (type 44 or 43) that fires every 150 frames. Any
	 * other id leaves triggerType at -1, so update skips the trigger entirely.
	 */
	private void initTrigger() {
		switch (this.entityId) {
		case -36:
		case -20:
		case -3:
			this.triggerType = 44;
			this.triggerInterval = 150;
			break;
		case -21:
		case -5:
			this.triggerType = 43;
			this.triggerInterval = 150;
			break;
		default:
			break;
		}
	}

	public final void onMenuAction(int menuAction, int option) {
		// Codes 0 to 3 index into offers, inProgress, turnIns and done respectively: the first two
		// show quest details and the last two call complete. Code 4 opens the dialog by entityId,
		// and code 5 builds the quest list.
		switch (menuAction) {
		case 0:
			if (option >= 0 && option <= Quest.offers.size()) {
				Quest entry;
				(entry = (Quest) Quest.offers.get(option)).showDetails();
			}
			break;
		case 1:
			if (option >= 0 && option <= Quest.inProgress.size()) {
				Quest entry;
				(entry = (Quest) Quest.inProgress.get(option)).showDetails();
			}
			break;
		case 2:
			if (option >= 0 && option <= Quest.turnIns.size()) {
				Quest entry;
				(entry = (Quest) Quest.turnIns.get(option)).complete();
			}
			break;
		case 3:
			if (option >= 0 && option <= Quest.done.size()) {
				Quest entry;
				(entry = (Quest) Quest.done.get(option)).complete();
			}
			break;
		case 4:
			NpcDialog.getInstance().open((byte) this.entityId);
			break;
		case 5: {
			// Each row stores its list's action code (0 to 3) and the index i, so picking a row
			// comes back into this method with that code and option. The icon variant is 1 for
			// offers, 3 for in-progress quests and 2 for turn-ins and completed quests.
			ObjectList menu = new ObjectList("NPCserver menu2");

			for (int i = 0; i < Quest.offers.size(); ++i) {
				Quest entry;
				if ((entry = (Quest) Quest.offers.get(i)).giverId == entityId) {
					ItemPanel row;
					(row = new ItemPanel(entry.title, 0, i, this))
							.setIcon(
									WindowFrame.bulletIcon, 1, 1);
					menu.add(row);
				}
			}

			for (int i = 0; i < Quest.inProgress.size(); ++i) {
				Quest entry;
				if ((entry = (Quest) Quest.inProgress.get(i)).targetId == entityId) {
					ItemPanel row;
					(row = new ItemPanel(entry.title, 1, i, this))
							.setIcon(
									WindowFrame.bulletIcon, 1, 3);
					menu.add(row);
				}
			}

			for (int i = 0; i < Quest.turnIns.size(); ++i) {
				Quest entry;
				if ((entry = (Quest) Quest.turnIns.get(i)).targetId == entityId) {
					ItemPanel row;
					(row = new ItemPanel(entry.title, 2, i, this))
							.setIcon(
									WindowFrame.bulletIcon, 1, 2);
					menu.add(row);
				}
			}

			for (int i = 0; i < Quest.done.size(); ++i) {
				Quest entry;
				if ((entry = (Quest) Quest.done.get(i)).targetId == entityId) {
					ItemPanel row;
					(row = new ItemPanel(entry.title, 3, i, this))
							.setIcon(
									WindowFrame.bulletIcon, 1, 2);
					menu.add(row);
				}
			}

			// When no quest names this NPC, the input state is cleared and the menu is closed
			// instead of showing an empty list.
			if (menu.size() == 0) {
				GameState.clearKeys();
				GameState.clicked = false;
				GameState.menuManager.close();
				break;
			}

			// The open context menu is closed before the list replaces it.
			GameState.menuManager.close();
			GameState.clearKeys();
			GameState.clicked = false;
			GameState.menuManager.showList(
					menu, 2, Constants.optionsLabel, false,
					null);
			break;
		}
		default:
			break;
		}

		// The superclass receives every action after the local handling, including the ones
		// handled above.
		super.onMenuAction(menuAction, option);
	}
}
