/*
 * Sets up a server-side NPC stand in the world. It loads a frame strip from PNG bytes and reserves
 * tiles on the game map. Unless its id equals the no-NPC marker, it also builds an NpcInstance
 * from model bytes, shifts it by the offset, posts a spawn event and picks an attack pattern from
 * its kind. Each tick moves a cursor through frameSequence, applies a pending target, keeps any
 * speech bubble above the stand, and on a fixed frame interval checks whether an attack pass is
 * due. openMenu either hands off to NpcMenuHandler or builds a small menu; its Quests row leads to
 * a second menu whose items come back into onMenuOption carrying a quest list code and an index.
 */
package unnamed;

public final class NpcServer extends Actor {
    private short npcId;
    private short width;
    private short height;
    private short blockX;
    private short blockY;
    private int frameCount;
    private int cachedWidth;
    private int cachedHeight;
    private int attackAnim;
    private int attackInterval;
    /**
     * The entity is placed at posX + offsetX and posY + offsetY, and that shifted point also
     * becomes its home position.
     */
    private int offsetX;
    private int offsetY;
    private NpcInstance entity;
    /**
     * FrameSet holds the stand's platform image; animator slices it into frameCount equal-height
     * frames.
     */
    private FrameSet frameSet;
    private FrameAnimator animator;
    // npc id of a server object that has no NPC of its own
    private byte noNpcId;
    /**
     * Frame numbers played in order by draw; frameIndex is the cursor into this array and wraps in
     * tick.
     */
    private byte[] frameSequence;
    private int frameIndex;
    
    public NpcServer(final byte id, final short x, final short y, final byte offsetX, final byte offsetY, final byte frameCount, final String label, final String npcName, final short blockX, final short blockY, final byte width, final byte height, final byte[] model, final byte[] png, final byte[] frameSequence) {
        // Both start at -1, so the attack check in tick returns early unless configureAttack sets
        // them for this kind.
        this.attackAnim = -1;
        this.attackInterval = -1;
        this.entity = null;
        this.noNpcId = 127;
        this.npcId = id;
        this.posX = x;
        this.posY = y;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.frameCount = frameCount;
        this.npcName = npcName;
        this.label = label;
        this.width = width;
        this.height = height;
        this.blockX = blockX;
        this.blockY = blockY;
        this.moving = 0;
        this.hovered = false;
        new StringBuffer("npc_server").append(this.npcId).toString();
        this.frameSet = FrameSet.load(png);
        // Frame height is the image height divided by frameCount, so an image 120 px tall with
        // frameCount 4 gives 30 px frames; a frameCount of 0 throws ArithmeticException here.
        this.animator = new FrameAnimator(this.frameSet, FrameSet.getWidth(this.frameSet.platformImage), FrameSet.getHeight(this.frameSet.platformImage) / this.frameCount);
        this.frameSequence = frameSequence;
        Game.tileMap.place(this.blockX - 12, this.blockY, this.width, this.height);
        // With the marker id no entity is created, so draw, drawName and isInteractable all skip
        // the NPC parts.
        if (this.npcId != this.noNpcId) {
            (this.entity = new NpcInstance(this.npcId, (byte)0, this.npcName, this.posX, this.posY)).state = 1;
            this.entity.facing = 0;
            // Takes the bytes at indices 12, 13 and 14 of model, so model must have at least 15
            // entries.
            this.entity.setStats(model[12], model[13], model[14]);
            this.entity.load(model);
            ArrivalQueue.post(new NpcSpawnEvent(id, this.posX, this.posY));
            // Runs before the entity is moved to the offset position; it reads only kind and sets
            // the two attack fields.
            this.configureAttack();
            this.entity.posX = this.posX + this.offsetX;
            this.entity.posY = this.posY + this.offsetY;
            this.entity.homeX = this.entity.posX;
            this.entity.homeY = this.entity.posY;
            // Height above the stand's origin comes from the platform image height plus the
            // entity's own height offset, less 10; tick uses it to place the bubble.
            this.heightOffset = FrameSet.getHeight(this.frameSet.platformImage) + this.entity.heightOffset - 10;
            this.maxHealth = 100;
            this.health = 100;
            this.team = 1;
        }
    }
    
    /**
     * Re-initialises this object with new data, taking the same steps as the constructor; the old
     * entity, frame set and animator are dropped first.
     */
    public final void reset(final byte id, final short x, final short y, final byte offsetX, final byte offsetY, final byte frameCount, final String label, final String npcName, final short blockX, final short blockY, final byte width, final byte height, final byte[] model, final byte[] png, final byte[] frameSequence) {
        this.entity = null;
        this.frameSet = null;
        this.animator = null;
        this.npcId = id;
        this.posX = x;
        this.posY = y;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.frameCount = frameCount;
        this.npcName = npcName;
        this.label = label;
        this.width = width;
        this.height = height;
        this.blockX = blockX;
        this.blockY = blockY;
        this.moving = 0;
        this.hovered = false;
        new StringBuffer("npc_server").append(this.npcId).toString();
        this.frameSet = FrameSet.load(png);
        this.animator = new FrameAnimator(this.frameSet, FrameSet.getWidth(this.frameSet.platformImage), FrameSet.getHeight(this.frameSet.platformImage) / this.frameCount);
        this.frameSequence = frameSequence;
        // Zeroed so the new sequence starts at its first entry; an index kept from a longer
        // sequence could run past the end of a shorter one.
        this.frameIndex = 0;
        Game.tileMap.place(this.blockX - 12, this.blockY, this.width, this.height);
        if (this.npcId != this.noNpcId) {
            (this.entity = new NpcInstance(this.npcId, (byte)0, this.npcName, this.posX, this.posY)).state = 1;
            this.entity.facing = 0;
            this.entity.setStats(model[12], model[13], model[14]);
            this.entity.load(model);
            ArrivalQueue.post(new NpcSpawnEvent(id, this.posX, this.posY));
            this.configureAttack();
            this.entity.posX = this.posX + this.offsetX;
            this.entity.posY = this.posY + this.offsetY;
            this.entity.homeX = this.entity.posX;
            this.entity.homeY = this.entity.posY;
            this.heightOffset = FrameSet.getHeight(this.frameSet.platformImage) + this.entity.heightOffset - 10;
            this.maxHealth = 100;
            this.health = 100;
            this.team = 1;
        }
    }
    
    public final void draw(final GameGraphics graphics2) {
        if (this.animator != null) {
            // Needs frameSequence to have at least one entry, since frameIndex is always at least
            // 0.
            this.animator.drawFrame(this.frameSequence[this.frameIndex], this.posX, this.posY, 0, 33, graphics2);
        }
        if (this.entity != null) {
            this.entity.draw(graphics2);
            // The label is drawn only while an entity exists, because drawName reads the entity's
            // position.
            this.drawName(graphics2, 2);
        }
    }
    
    public final void drawName(final GameGraphics graphics2, final int fontId) {
        final Font font = FontLoader.get(fontId);
        // Centred on the entity rather than the stand, 70 units above its position.
        font.draw(graphics2, this.label, this.entity.posX, this.entity.posY - 70, 2, false);
    }
    
    public final void tick() {
        ++this.frameIndex;
        // Wraps to 0 after the last entry: with length 3 the cursor runs 0, 1, 2, 0.
        if (this.frameIndex > this.frameSequence.length - 1) {
            this.frameIndex = 0;
        }
        if (this.pending != null) {
            // A target queued in pending is applied once and then cleared, so it is not applied
            // again on the next tick.
            this.setTarget(this.pending, true);
            this.pending = null;
        }
        if (this.bubble != null) {
            this.bubble.setPosition(this.posX, this.posY - this.heightOffset - 30);
            // tickLifetime returning true ends the bubble, which is dropped here.
            if (this.bubble.tickLifetime()) {
                this.bubble = null;
            }
        }
        // Short-circuit order matters: attackAnim < 0 is tested first, so the modulo never runs
        // with the default interval of -1. With interval 150 the pass runs only on frames 0, 150,
        // 300 and so on, only while in view, and only for animation 44, so kinds set to 43 always
        // return here.
        if (this.attackAnim < 0 || Game.frameCount % this.attackInterval != 0 || !Actor.isInView(this) || this.attackAnim != 44) {
            return;
        }
        // counts faction 0 actors within 120 units
        int n = 0;
        for (int i = 0; i < World.entities.size(); ++i) {
            final Actor actor = (Actor)World.entities.get(i);
            if (actor.faction == 0 && Actor.distance(this.posX, this.posY, actor.posX, actor.posY) <= 120) {
                ++n;
            }
        }
    }
    
    public final void drawSprite(final GameGraphics graphics2, final int drawX, final int drawY) {
        final SpriteHolder spriteHolder = SpriteCache.get(this.npcId);
        if (spriteHolder.frames == null) {
            return;
        }
        // The crop size is computed once; cachedWidth stays positive after the first call. A
        // negative baseWidth makes this call load the frame width and overwrite heightOffset with
        // the per-frame height.
        if (this.cachedWidth <= 0) {
            if (this.baseWidth < 0) {
                this.heightOffset = FrameSet.getHeight(spriteHolder.frames.platformImage) / this.frameCount;
                this.baseWidth = FrameSet.getWidth(spriteHolder.frames.platformImage);
            }
            this.cachedWidth = this.baseWidth;
            this.cachedHeight = this.heightOffset;
            // Both sides are capped at 26. With baseWidth 40 the source x is 40/2 - 26/2 = 7, so
            // the crop is taken from the middle of the frame.
            if (this.cachedWidth > 26) {
                this.cachedWidth = 26;
            }
            if (this.cachedHeight > 26) {
                this.cachedHeight = 26;
            }
        }
        graphics2.drawRegion(spriteHolder.frames, this.baseWidth / 2 - this.cachedWidth / 2, 0, this.cachedWidth, this.cachedHeight, 0, drawX, drawY, 3);
    }
    
    public final void drawIcon(final GameGraphics graphics2, final int drawX, final int drawY) {
        // Looks up the sprite by iconId, not npcId, and draws nothing until the cache holds its
        // frames.
        final SpriteHolder spriteHolder = SpriteCache.get((short)this.iconId);
        if (spriteHolder.frames != null) {
            graphics2.drawFrame(spriteHolder.frames, drawX, drawY, 40);
        }
    }
    
    public final boolean isInteractable() {
        // False only for the no-NPC marker, which makes openMenu do nothing.
        return this.npcId != this.noNpcId;
    }
    
    public final void drawOverlay(final GameGraphics graphics2) {
    }
    
    public final boolean isTargetable() {
        return true;
    }
    
    public final int getNpcId() {
        return this.npcId;
    }
    
    public final void openMenu() {
        if (this.isInteractable()) {
            // Turns the player to face this stand before any menu opens.
            Actor.turnToward(World.player, this);
            if (this.menuState == 0) {
                // With menuState 0 the handler opens directly by npcId and no menu is built.
                NpcMenuHandler.get().open((byte)this.npcId);
                return;
            }
            final ObjectList menu = new ObjectList("NPCserver menu");
            if (this.label.length() > 0) {
                // Action 4 reopens the handler by kind in onMenuOption.
                menu.add(new MenuItem(this.label, 4, this));
            }
            // the Quests row is offered when any quest belongs to this kind
            boolean hasQuests = false;
            // Each loop stops as soon as a match is found, and later loops are skipped once
            // hasQuests is true.
            for (int i = 0; !hasQuests && i < Quest.offered.size(); ++i) {
                hasQuests = ((Quest)Quest.offered.get(i)).giverKind == this.kind;
            }
            for (int i = 0; !hasQuests && i < Quest.underWay.size(); ++i) {
                hasQuests = ((Quest)Quest.underWay.get(i)).targetKind == this.kind;
            }
            for (int i = 0; !hasQuests && i < Quest.toHandIn.size(); ++i) {
                hasQuests = ((Quest)Quest.toHandIn.get(i)).targetKind == this.kind;
            }
            for (int i = 0; !hasQuests && i < Quest.done.size(); ++i) {
                hasQuests = ((Quest)Quest.done.get(i)).targetKind == this.kind;
            }
            if (hasQuests) {
                menu.add(new MenuItem(Layout.questsText, 5, this));
            }
            Game.menus.open(menu, this.menuX, this.kind, (byte)2, false, 0);
        }
    }
    
    private void configureAttack() {
        // Kinds -36, -20 and -3 get animation 44 and kinds -21 and -5 get 43, both every 150
        // frames; any other kind keeps -1 for both.
        switch (this.kind) {
            case -36:
            case -20:
            case -3: {
                this.attackAnim = 44;
                this.attackInterval = 150;
                break;
            }
            case -21:
            case -5: {
                this.attackAnim = 43;
                this.attackInterval = 150;
                return;
            }
            default: {
                break;
            }
        }
    }
    
    public final void onMenuOption(final int option, final int index) {
        // Codes 0 to 3 are the ones set by the case 5 items, and index is a position in the
        // matching quest list. An index outside that list is ignored.
        switch (option) {
            case 0: {
                if (index >= 0 && index < Quest.offered.size()) {
                    ((Quest)Quest.offered.get(index)).accept();
                }
                break;
            }
            case 1: {
                if (index >= 0 && index < Quest.underWay.size()) {
                    ((Quest)Quest.underWay.get(index)).accept();
                }
                break;
            }
            case 2: {
                if (index >= 0 && index < Quest.toHandIn.size()) {
                    ((Quest)Quest.toHandIn.get(index)).handIn();
                }
                break;
            }
            case 3: {
                if (index >= 0 && index < Quest.done.size()) {
                    ((Quest)Quest.done.get(index)).handIn();
                }
                break;
            }
            case 4: {
                // Opens the handler by kind, whereas the direct path in openMenu uses npcId.
                NpcMenuHandler.get().open((byte)this.kind);
                break;
            }
            case 5: {
                final ObjectList menu = new ObjectList("NPCserver menu2");
                for (int j = 0; j < Quest.offered.size(); ++j) {
                    final Quest node = (Quest)Quest.offered.get(j);
                    if (node.giverKind == this.kind) {
                        // Each item stores its list code and its position j, so choosing it comes
                        // back here as option 0 with that index.
                        final MenuItem item = new MenuItem(node.label, 0, j, this);
                        item.setIcon(Scroller.iconSet, 1, 1);
                        menu.add(item);
                    }
                }
                for (int k = 0; k < Quest.underWay.size(); ++k) {
                    final Quest node2 = (Quest)Quest.underWay.get(k);
                    if (node2.targetKind == this.kind) {
                        final MenuItem item = new MenuItem(node2.label, 1, k, this);
                        item.setIcon(Scroller.iconSet, 1, 3);
                        menu.add(item);
                    }
                }
                for (int l = 0; l < Quest.toHandIn.size(); ++l) {
                    final Quest node3 = (Quest)Quest.toHandIn.get(l);
                    if (node3.targetKind == this.kind) {
                        final MenuItem item = new MenuItem(node3.label, 2, l, this);
                        item.setIcon(Scroller.iconSet, 1, 2);
                        menu.add(item);
                    }
                }
                for (int n3 = 0; n3 < Quest.done.size(); ++n3) {
                    final Quest node4 = (Quest)Quest.done.get(n3);
                    if (node4.targetKind == this.kind) {
                        final MenuItem item = new MenuItem(node4.label, 3, n3, this);
                        item.setIcon(Scroller.iconSet, 1, 2);
                        menu.add(item);
                    }
                }
                // With no matching quests the menus are only hidden. Either way the note and keys
                // are cleared, and a non-empty list then opens as a new menu.
                if (menu.size() == 0) {
                    Game.clearNote();
                    Game.clearKeys();
                    Game.menus.hide();
                    break;
                }
                Game.menus.hide();
                Game.clearNote();
                Game.clearKeys();
                Game.menus.open(menu, 2, Layout.questsText, false, null);
                break;
            }
            default: {
                break;
            }
        }
        // Runs for every option, including ones handled above and unknown codes.
        super.onMenuOption(option, index);
    }
}
