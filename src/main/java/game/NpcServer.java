/*
 * A fixed map entity that cannot move or be attacked, drawn from an image strip cut into
 * equal-height frames, with an optional Player body standing on it. The constructor and reset run
 * the same setup: they decode the image, block a map area and, unless npcId is the no-body value,
 * build the body, post a SpawnEvent and choose an effect. update steps frameIndex through
 * frameSequence and moves the speech bubble; draw paints the current frame, then the body and
 * name. initiateInteraction opens either a request directly or a menu whose rows come back through
 * onMenuSelect as choices 0 to 5.
 */
package game;

public final class NpcServer extends Entity
{
	private short npcId;
	private short areaWidth;
	private short areaHeight;
	private short areaX;
	private short areaY;
	private int frameCount;
	private int iconWidth;
	private int iconHeight;
	/**
	 * -1 means no effect; initEffect may set 43 or 44, and update tests effectId before it uses
	 * effectInterval.
	 */
	private int effectId = -1;
	private int effectInterval = -1;
	private int offsetX;
	private int offsetY;
	private Player body = null;
	private ImageUtil image;
	private Animation animation;
	// 127 marks a server NPC without a body
	private byte noNpcId = 127;
	private byte[] frameSequence;
	/**
	 * Position inside frameSequence; the byte stored there is the frame number passed to
	 * animation.draw.
	 */
	private byte frameIndex;

	/**
	 * Frame height is the image height divided by frames, so a 96-pixel-high strip with frames 3
	 * gives 32-pixel frames, and frames must not be 0. When a body is built, model must hold at
	 * least 15 bytes, because entries 12 to 14 are read as the body colour.
	 */
	public NpcServer(byte npcId, short x, short y, byte offX, byte offY, byte frames, String name, String desc, short blockX, short blockY, byte blockWidth, byte blockHeight, byte[] model, byte[] imageData, byte[] frameOrder)
	{
		this.npcId = npcId;
		this.x = x;
		this.y = y;
		offsetX = offX;
		offsetY = offY;
		frameCount = frames;
		description = desc;
		this.name = name;
		areaWidth = blockWidth;
		areaHeight = blockHeight;
		areaX = blockX;
		areaY = blockY;
		movable = false;
		attackable = false;
		new StringBuffer().append("npc_server").append(this.npcId).toString();
		image = ImageUtil.create(imageData);
		animation = new Animation(image, ImageUtil.width(image.handle), ImageUtil.height(image.handle) / frameCount);
		frameSequence = frameOrder;
		// The blocked rectangle starts 12 pixels left of blockX.
		Game.map.blockArea(areaX - 12, areaY, areaWidth, areaHeight);
		if (this.npcId != noNpcId)
		{
			body = new Player(this.npcId, (byte)0, description, this.x, this.y);
			body.animState = 1;
			body.actionState = 0;
			body.setColor(model[12], model[13], model[14]);
			body.load(model);
			World.add(new SpawnEvent(npcId, this.x, this.y));
			// initEffect chooses by entityId, not by npcId.
			initEffect();
			// The body stands at the entity position plus the signed byte offsets, and its origin
			// is set to that same point.
			body.x = this.x + offsetX;
			body.y = this.y + offsetY;
			body.originX = body.x;
			body.originY = body.y;
			// Combined height of the strip and the body, less 10; update uses it to place the
			// speech bubble above the NPC.
			imageHeight = ImageUtil.height(image.handle) + body.imageHeight - 10;
			hp = 100;
			maxHp = 100;
			state = 1;
		}
	}

	/**
	 * Rebuilds this object in place with the constructor's steps. It first clears body, image,
	 * animation and effectId, so a no-body npcId leaves no old body or effect behind. It also
	 * restarts frameIndex at 0, so a shorter new frameSequence is not indexed past its end.
	 */
	public final void reset(byte npcId, short x, short y, byte offX, byte offY, byte frames, String name, String desc, short blockX, short blockY, byte blockWidth, byte blockHeight, byte[] model, byte[] imageData, byte[] frameOrder)
	{
		body = null;
		image = null;
		animation = null;
		effectId = -1;
		this.npcId = npcId;
		this.x = x;
		this.y = y;
		offsetX = offX;
		offsetY = offY;
		frameCount = frames;
		description = desc;
		this.name = name;
		areaWidth = blockWidth;
		areaHeight = blockHeight;
		areaX = blockX;
		areaY = blockY;
		movable = false;
		attackable = false;
		new StringBuffer().append("npc_server").append(this.npcId).toString();
		image = ImageUtil.create(imageData);
		animation = new Animation(image, ImageUtil.width(image.handle), ImageUtil.height(image.handle) / frameCount);
		frameSequence = frameOrder;
		frameIndex = 0;
		Game.map.blockArea(areaX - 12, areaY, areaWidth, areaHeight);
		if (this.npcId != noNpcId)
		{
			body = new Player(this.npcId, (byte)0, description, this.x, this.y);
			body.animState = 1;
			body.actionState = 0;
			body.setColor(model[12], model[13], model[14]);
			body.load(model);
			World.add(new SpawnEvent(npcId, this.x, this.y));
			initEffect();
			body.x = this.x + offsetX;
			body.y = this.y + offsetY;
			body.originX = body.x;
			body.originY = body.y;
			imageHeight = ImageUtil.height(image.handle) + body.imageHeight - 10;
			hp = 100;
			maxHp = 100;
			state = 1;
		}
	}

	public final void draw(GameGraphics g)
	{
		if (animation != null)
		{
			// The strip frame is drawn at the entity position; the body may be offset from it.
			animation.draw(frameSequence[frameIndex], x, y, 0, 33, g);
		}
		if (body != null)
		{
			body.draw(g);
			drawName(g, 2);
		}
	}

	public final void drawName(GameGraphics g, int style)
	{
		Font font = TabPage.getFont(style);
		// The name is centred 70 pixels above the body, not above the entity, so drawName needs a
		// non-null body.
		font.drawString(g, name, body.x, body.y - 70, 2, false);
	}

	public final void update()
	{
		// Cycles through the sequence: with 4 entries the index runs 0, 1, 2, 3, 0.
		++frameIndex;
		if (frameIndex > frameSequence.length - 1)
		{
			frameIndex = 0;
		}
		if (pendingTarget != null)
		{
			// A queued target is applied once and then cleared.
			setTarget(pendingTarget, true);
			pendingTarget = null;
		}
		if (bubble != null)
		{
			bubble.setAnchor(x, y - imageHeight - 30);
			// The bubble is dropped when tick reports it finished.
			if (bubble.tick())
			{
				bubble = null;
			}
		}
		// Only effect 44 reaches this loop, once every effectInterval ticks (150 as set by
		// initEffect), and only while the NPC is on screen.
		if (effectId >= 0 && Game.tick % effectInterval == 0 && Entity.isOnScreen(this) && effectId == 44)
		{
			// Counts players within range; the count is not used further
			int nearby = 0;
			for (int i = 0; i < Effects.entities.size(); ++i)
			{
				Entity other = (Entity)Effects.entities.get(i);
				if (other.kind == 0 && Entity.distance(x, y, other.x, other.y) <= 120)
				{
					++nearby;
				}
			}
		}
	}

	/**
	 * The icon size is worked out once: iconWidth stays 0 until the sprite image is present. The
	 * icon is cut from the first frame, centred horizontally and clamped to 26 by 26. For a
	 * 40-wide sprite, iconWidth is 26 and the source x is 20 - 13 = 7.
	 */
	public final void drawAvatar(GameGraphics g, int x, int y)
	{
		Sprite sprite = Assets.getSprite(npcId);
		if (sprite.image != null)
		{
			if (iconWidth <= 0)
			{
				// A negative imageWidth means the sprite was never measured, so per-frame height
				// and width are taken from it here; this replaces the imageHeight set in the
				// constructor.
				if (imageWidth < 0)
				{
					imageHeight = ImageUtil.height(sprite.image.handle) / frameCount;
					imageWidth = ImageUtil.width(sprite.image.handle);
				}
				iconWidth = imageWidth;
				iconHeight = imageHeight;
				if (iconWidth > 26)
				{
					iconWidth = 26;
				}
				if (iconHeight > 26)
				{
					iconHeight = 26;
				}
			}
			g.drawRegion(sprite.image, imageWidth / 2 - iconWidth / 2, 0, iconWidth, iconHeight, 0, x, y, 3);
		}
	}

	public final void drawMarker(GameGraphics g, int x, int y)
	{
		Sprite sprite = Assets.getSprite((short)iconId);
		if (sprite.image != null)
		{
			g.drawImage(sprite.image, x, y, 40);
		}
	}

	/**
	 * Entities with the no-body id can be neither targeted nor interacted with.
	 */
	public final boolean canBeTargeted()
	{
		if (npcId == noNpcId)
		{
			return false;
		}
		return true;
	}

	public final boolean canInteract()
	{
		if (npcId == noNpcId)
		{
			return false;
		}
		return true;
	}

	public final void drawEffects(GameGraphics g)
	{
	}

	public final boolean isNpc()
	{
		return true;
	}

	public final int getMonsterId()
	{
		return npcId;
	}

	public final void initiateInteraction()
	{
		if (canInteract())
		{
			// The local player is turned to face this NPC before any menu opens.
			Entity.faceTowards(Effects.player, this);
			// In menu mode 0, the request opens straight away by npcId and no menu is built.
			if (menuMode == 0)
			{
				Requests.getInstance().open((byte)npcId);
				return;
			}
			ItemList rows = new ItemList("NPCserver menu");
			// The name row sends choice 4 back to onMenuSelect.
			if (name.length() > 0)
			{
				Command row = new Command(name, 4, this);
				rows.add(row);
			}
			Quest entry;
			boolean hasQuest = false;
			// Available quests match on giverId, and the other three lists match on targetId. The
			// checks stop at the first hit, because one match is enough to show the quests row
			// (choice 5).
			for (int i = 0; i < Quest.available.size(); ++i)
			{
				entry = (Quest)Quest.available.get(i);
				if (entry.giverId == entityId)
				{
					hasQuest = true;
					break;
				}
			}
			if (hasQuest == false)
			{
				for (int i = 0; i < Quest.inProgress.size(); ++i)
				{
					entry = (Quest)Quest.inProgress.get(i);
					if (entry.targetId == entityId)
					{
						hasQuest = true;
						break;
					}
				}
			}
			if (hasQuest == false)
			{
				for (int i = 0; i < Quest.completable.size(); ++i)
				{
					entry = (Quest)Quest.completable.get(i);
					if (entry.targetId == entityId)
					{
						hasQuest = true;
						break;
					}
				}
			}
			if (hasQuest == false)
			{
				for (int i = 0; i < Quest.deliverable.size(); ++i)
				{
					entry = (Quest)Quest.deliverable.get(i);
					if (entry.targetId == entityId)
					{
						hasQuest = true;
						break;
					}
				}
			}
			if (hasQuest)
			{
				Command row = new Command(Constants.questsText, 5, this);
				rows.add(row);
			}
			Game.menu.open(rows, menuOwner, entityId, (byte)2, false, 0);
		}
		else
		{
			return;
		}
	}

	private void initEffect()
	{
		switch (entityId)
		{
			case -36:
			case -20:
			case -3:
				effectId = 44;
				effectInterval = 150;
				break;
			case -21:
			case -5:
				effectId = 43;
				effectInterval = 150;
				break;
		}
	}

	/**
	 * Choices 0 to 3 carry an index into the matching quest list. The bounds check ignores an
	 * index that is stale because the list shrank after the menu was built. Choices 0 and 1 show a
	 * quest, 2 and 3 finish one, and 4 opens a request by entityId. Every choice then goes on to
	 * the superclass.
	 */
	public final void onMenuSelect(int choice, int id)
	{
		Quest entry;
		switch (choice)
		{
			case 0:
				if (id >= 0 && id < Quest.available.size())
				{
					entry = (Quest)Quest.available.get(id);
					entry.show();
				}
				break;
			case 1:
				if (id >= 0 && id < Quest.inProgress.size())
				{
					entry = (Quest)Quest.inProgress.get(id);
					entry.show();
				}
				break;
			case 2:
				if (id >= 0 && id < Quest.completable.size())
				{
					entry = (Quest)Quest.completable.get(id);
					entry.finish();
				}
				break;
			case 3:
				if (id >= 0 && id < Quest.deliverable.size())
				{
					entry = (Quest)Quest.deliverable.get(id);
					entry.finish();
				}
				break;
			case 4:
				Requests.getInstance().open((byte)entityId);
				break;
			case 5:
				// Each row stores its index within its own list and the choice for that list, so a
				// pick routes back to cases 0 to 3. Available, in-progress and finishable quests
				// get icon frames 1, 3 and 2.
				ItemList rows = new ItemList("NPCserver menu2");
				Command row;
				for (int i = 0; i < Quest.available.size(); ++i)
				{
					entry = (Quest)Quest.available.get(i);
					if (entry.giverId == entityId)
					{
						row = new Command(entry.title, 0, i, this);
						row.setIcon(Panel.questIcon, 1, 1);
						rows.add(row);
					}
				}
				for (int i = 0; i < Quest.inProgress.size(); ++i)
				{
					entry = (Quest)Quest.inProgress.get(i);
					if (entry.targetId == entityId)
					{
						row = new Command(entry.title, 1, i, this);
						row.setIcon(Panel.questIcon, 1, 3);
						rows.add(row);
					}
				}
				for (int i = 0; i < Quest.completable.size(); ++i)
				{
					entry = (Quest)Quest.completable.get(i);
					if (entry.targetId == entityId)
					{
						row = new Command(entry.title, 2, i, this);
						row.setIcon(Panel.questIcon, 1, 2);
						rows.add(row);
					}
				}
				for (int i = 0; i < Quest.deliverable.size(); ++i)
				{
					entry = (Quest)Quest.deliverable.get(i);
					if (entry.targetId == entityId)
					{
						row = new Command(entry.title, 3, i, this);
						row.setIcon(Panel.questIcon, 1, 2);
						rows.add(row);
					}
				}
				// With no matching quests, the dialog and menu close without a list; otherwise the
				// old menu closes before the list opens.
				if (rows.size() == 0)
				{
					Game.closeDialog();
					Game.clearKeys();
					Game.menu.close();
				}
				else
				{
					Game.menu.close();
					Game.closeDialog();
					Game.clearKeys();
					Game.menu.openList(rows, 2, Constants.questsText, false, null);
				}
				break;
		}
		super.onMenuSelect(choice, id);
	}
}
