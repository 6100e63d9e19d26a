/*
 * Npc is an actor that draws a looping sprite animation and, unless its id equals the marker 127,
 * also owns a Character figure drawn with its name above it. The constructor and reset do the same
 * setup: they register a bounds rectangle on the shared map, record the spawn in NpcPlaces and
 * pick a periodic trigger from the inherited code. Interaction builds popup menus whose buttons
 * send an index and option back to onMenuOption.
 */
package game3;

public final class Npc extends Actor {
   private short npcId;
   private short boundsW;
   private short boundsH;
   private short mapX;
   private short mapY;
   private int frameScale;
   private int cachedWidth;
   private int cachedHeight;
   private int triggerType = -1;
   private int triggerInterval = -1;
   private int offsetX;
   private int offsetY;
   private Character creature = null;
   private Image image;
   private SpriteSheet sheet;
   /**
    * When npcId equals this marker, no Character is made and the spawn is not recorded. isActive
    * and isValid then return false.
    */
   private byte noNpcId = 127;
   /**
    * Holds frame numbers into the sprite sheet, which update plays in a loop. paint reads it by
    * frameIndex, so it needs at least one entry.
    */
   private byte[] frameSequence;
   private byte frameIndex;

   public Npc(byte id, short x, short y, byte offsetX, byte offsetY, byte frameScale, String name, String title, short mapX, short mapY, byte boundsW, byte boundsH, byte[] creatureData, byte[] imageData, byte[] frameSequence) {
      this.npcId = id;
      this.posX = x;
      this.posY = y;
      this.offsetX = offsetX;
      this.offsetY = offsetY;
      this.frameScale = frameScale;
      this.title = title;
      this.name = name;
      this.boundsW = boundsW;
      this.boundsH = boundsH;
      this.mapX = mapX;
      this.mapY = mapY;
      this.hasTarget = false;
      this.isDead = false;
      StringBuffer key = new StringBuffer("npc_server");
      key.append(this.npcId);
      key.toString();
      this.image = Image.load(imageData);
      // Each frame spans the full image width and one frameScale-th of its height. For example, a
      // 120-pixel-tall image with frameScale 3 gives 40-pixel frames. A frameScale of 0 throws
      // ArithmeticException here.
      this.sheet = new SpriteSheet(this.image, Image.getWidth(this.image.image), Image.getHeight(this.image.image) / this.frameScale);
      this.frameSequence = frameSequence;
      Game.map.setBounds(this.mapX - 12, this.mapY, this.boundsW, this.boundsH);
      // This block is skipped for the marker id, which leaves creature null, so paint draws only
      // the sheet and no name.
      if(this.npcId != this.noNpcId) {
         this.creature = new Character(this.npcId, (byte)0, this.title, this.posX, this.posY);
         this.creature.classType = 1;
         this.creature.dir = 0;
         // Appearance comes from bytes 12 to 14 of creatureData, so the array needs at least 15
         // entries.
         this.creature.setAppearance(creatureData[12], creatureData[13], creatureData[14]);
         this.creature.load(creatureData);
         NpcPlaces.add(new MoveMessage(id, this.posX, this.posY));
         this.setupTrigger();
         // The figure stands at the NPC position moved by the offsets, and that spot is also
         // stored as its home. For example, posX 100 with offsetX -5 puts it at 95.
         this.creature.posX = this.posX + this.offsetX;
         this.creature.posY = this.posY + this.offsetY;
         this.creature.homeX = this.creature.posX;
         this.creature.homeY = this.creature.posY;
         // Stacks the image height and the figure height, minus 10. update uses this value to lift
         // the speech bubble above the NPC.
         this.height = Image.getHeight(this.image.image) + this.creature.height - 10;
         this.hp = 100;
         this.maxHp = 100;
         this.initState = 1;
      }

   }

   /**
    * Repeats the constructor's setup on this object after dropping the old figure, image and
    * sheet. Unlike the constructor, it rewinds frameIndex and leaves hp, maxHp and initState
    * unchanged.
    */
   public final void reset(byte id, short x, short y, byte offsetX, byte offsetY, byte frameScale, String name, String title, short mapX, short mapY, byte boundsW, byte boundsH, byte[] creatureData, byte[] imageData, byte[] frameSequence) {
      this.creature = null;
      this.image = null;
      this.sheet = null;
      this.npcId = id;
      this.posX = x;
      this.posY = y;
      this.offsetX = offsetX;
      this.offsetY = offsetY;
      this.frameScale = frameScale;
      this.title = title;
      this.name = name;
      this.boundsW = boundsW;
      this.boundsH = boundsH;
      this.mapX = mapX;
      this.mapY = mapY;
      this.hasTarget = false;
      this.isDead = false;
      StringBuffer key = new StringBuffer("npc_server");
      key.append(this.npcId);
      key.toString();
      this.image = Image.load(imageData);
      this.sheet = new SpriteSheet(this.image, Image.getWidth(this.image.image), Image.getHeight(this.image.image) / this.frameScale);
      this.frameSequence = frameSequence;
      this.frameIndex = 0;
      Game.map.setBounds(this.mapX - 12, this.mapY, this.boundsW, this.boundsH);
      if(this.npcId != this.noNpcId) {
         this.creature = new Character(this.npcId, (byte)0, this.title, this.posX, this.posY);
         this.creature.classType = 1;
         this.creature.dir = 0;
         this.creature.setAppearance(creatureData[12], creatureData[13], creatureData[14]);
         this.creature.load(creatureData);
         NpcPlaces.add(new MoveMessage(id, this.posX, this.posY));
         this.setupTrigger();
         this.creature.posX = this.posX + this.offsetX;
         this.creature.posY = this.posY + this.offsetY;
         this.creature.homeX = this.creature.posX;
         this.creature.homeY = this.creature.posY;
         this.height = Image.getHeight(this.image.image) + this.creature.height - 10;
      }

   }

   public final void paint(ScaledGraphics g) {
      if(this.sheet != null) {
         this.sheet.drawFrame(this.frameSequence[this.frameIndex], this.posX, this.posY, 0, 33, g);
      }

      if(this.creature != null) {
         this.creature.paint(g);
         this.drawName(g, 2);
      }

   }

   /**
    * Reads creature, so it may only be called when a figure exists, as paint ensures.
    */
   public final void drawName(ScaledGraphics g, int font) {
      TabPage.getFont(font).drawString(g, this.name, this.creature.posX, this.creature.posY - 70, 2, false);
   }

   /**
    * Advances one frame per call and wraps past the last entry. With 4 entries, the index runs 0,
    * 1, 2, 3, 0.
    */
   public final void update() {
      ++this.frameIndex;
      if(this.frameIndex > this.frameSequence.length - 1) {
         this.frameIndex = 0;
      }

      if(this.pendingMessage != null) {
         this.display(this.pendingMessage, true);
         this.pendingMessage = null;
      }

      if(this.bubble != null) {
         this.bubble.setPosition(this.posX, this.posY - this.height - 30);
         if(this.bubble.isExpired()) {
            this.bubble = null;
         }
      }

      // Runs only when setupTrigger chose a type, on every triggerInterval-th tick while the NPC
      // is on screen, and only for type 44.
      if(this.triggerType >= 0 && Game.tick % this.triggerInterval == 0 && Actor.isOnScreen(this) && this.triggerType == 44) {
         // Counts nearby faction 0 actors; the count is not used further.
         int nearby = 0;

         for(int i = 0; i < Globals.actors.size(); ++i) {
            Actor other;
            if((other = (Actor)Globals.actors.get(i)).faction == 0 && Actor.distance(this.posX, this.posY, other.posX, other.posY) <= 120) {
               ++nearby;
            }
         }

      }

   }

   /**
    * Draws at most a 26 by 26 crop from the top of the image, centred horizontally. The crop size
    * is worked out once. For example, a width of 40 gives a 26-pixel crop starting at x = 20 - 13
    * = 7.
    */
   public final void drawAvatar(ScaledGraphics g, int x, int y) {
      ImageHolder npcImg;
      if((npcImg = ImageCache.getNpcPart(this.npcId)).image != null) {
         if(this.cachedWidth <= 0) {
            // A still-negative width is first read from the image, with height divided by
            // frameScale as for one sheet frame.
            if(this.width < 0) {
               this.height = Image.getHeight(npcImg.image.image) / this.frameScale;
               this.width = Image.getWidth(npcImg.image.image);
            }

            this.cachedWidth = this.width;
            this.cachedHeight = this.height;
            if(this.cachedWidth > 26) {
               this.cachedWidth = 26;
            }

            if(this.cachedHeight > 26) {
               this.cachedHeight = 26;
            }
         }

         g.drawRegion(npcImg.image, this.width / 2 - this.cachedWidth / 2, 0, this.cachedWidth, this.cachedHeight, 0, x, y, 3);
      }

   }

   public final void drawIcon(ScaledGraphics g, int x, int y) {
      ImageHolder icon;
      if((icon = ImageCache.getNpcPart((short)this.iconId)).image != null) {
         g.drawImage(icon.image, x, y, 40);
      }

   }

   public final boolean isActive() {
      return this.npcId != this.noNpcId;
   }

   public final boolean isValid() {
      return this.npcId != this.noNpcId;
   }

   public final void paintOverlay(ScaledGraphics g) {
   }

   public final boolean isInteractive() {
      return true;
   }

   public final int getId() {
      return this.npcId;
   }

   /**
    * The marker id does nothing. With dialogState 0, requests open at once for npcId. Otherwise a
    * menu offers a name button tagged 4 and a quests button tagged 5.
    */
   public final void onInteract() {
      if(this.isValid()) {
         Actor.face(Globals.player, this);
         if(this.dialogState == 0) {
            Requests.getInstance().open((byte)this.npcId);
         } else {
            ObjectList menu = new ObjectList("NPCserver menu");
            if(this.name.length() > 0) {
               menu.add(new Button(this.name, 4, this));
            }

            // The script option is offered when any script entry belongs to this NPC type.
            boolean hasScripts = false;

            // Offered entries match on giverId and the other lists match on targetNpcId, all
            // against the inherited code. A later list is searched only while no match has been
            // found.
            for(int i = 0; i < ScriptEntry.offeredQuests.size(); ++i) {
               if(((ScriptEntry)ScriptEntry.offeredQuests.get(i)).giverId == this.code) {
                  hasScripts = true;
                  break;
               }
            }

            if(!hasScripts) {
               for(int i = 0; i < ScriptEntry.questsToHandIn.size(); ++i) {
                  if(((ScriptEntry)ScriptEntry.questsToHandIn.get(i)).targetNpcId == this.code) {
                     hasScripts = true;
                     break;
                  }
               }
            }

            if(!hasScripts) {
               for(int i = 0; i < ScriptEntry.questsUnderWay.size(); ++i) {
                  if(((ScriptEntry)ScriptEntry.questsUnderWay.get(i)).targetNpcId == this.code) {
                     hasScripts = true;
                     break;
                  }
               }
            }

            if(!hasScripts) {
               for(int i = 0; i < ScriptEntry.questsDone.size(); ++i) {
                  if(((ScriptEntry)ScriptEntry.questsDone.get(i)).targetNpcId == this.code) {
                     hasScripts = true;
                     break;
                  }
               }
            }

            if(hasScripts) {
               menu.add(new Button(Constants.questsLabel, 5, this));
            }

            Game.popup.show(menu, this.menuInfo, this.code, (byte)2, false, 0);
         }
      }
   }

   /**
    * Codes -36, -20 and -3 get type 44, and codes -21 and -5 get type 43, both every 150 ticks.
    * Any other code keeps type -1, so update never runs a trigger.
    */
   private void setupTrigger() {
      switch(this.code) {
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
      }

   }

   /**
    * Indexes 0 to 3 name the list a quest button came from, and option is the entry's position in
    * that full list. The lists must therefore be unchanged since the submenu was built.
    * super.onMenuOption runs afterwards for every index.
    */
   public final void onMenuOption(int index, int option) {
      switch(index) {
      case 0:
         if(option >= 0 && option <= ScriptEntry.offeredQuests.size()) {
            ((ScriptEntry)ScriptEntry.offeredQuests.get(option)).acceptOrHandIn();
         }
         break;
      case 1:
         if(option >= 0 && option <= ScriptEntry.questsToHandIn.size()) {
            ((ScriptEntry)ScriptEntry.questsToHandIn.get(option)).acceptOrHandIn();
         }
         break;
      case 2:
         if(option >= 0 && option <= ScriptEntry.questsUnderWay.size()) {
            ((ScriptEntry)ScriptEntry.questsUnderWay.get(option)).showDetails();
         }
         break;
      case 3:
         if(option >= 0 && option <= ScriptEntry.questsDone.size()) {
            ((ScriptEntry)ScriptEntry.questsDone.get(option)).showDetails();
         }
         break;
      case 4:
         // Opens requests keyed by code, whereas onInteract keys them by npcId.
         Requests.getInstance().open((byte)this.code);
         break;
      case 5: {
         // Builds one button per matching entry, tagged with its list number and list position,
         // using the same matching as onInteract.
         ObjectList menu = new ObjectList("NPCserver menu2");
         Button button;
         ScriptEntry entry;

         for(int i = 0; i < ScriptEntry.offeredQuests.size(); ++i) {
            if((entry = (ScriptEntry)ScriptEntry.offeredQuests.get(i)).giverId == this.code) {
               (button = new Button(entry.title, 0, i, this)).setIcon(Util.menuIcon, 1, 1);
               menu.add(button);
            }
         }

         for(int i = 0; i < ScriptEntry.questsToHandIn.size(); ++i) {
            if((entry = (ScriptEntry)ScriptEntry.questsToHandIn.get(i)).targetNpcId == this.code) {
               (button = new Button(entry.title, 1, i, this)).setIcon(Util.menuIcon, 1, 3);
               menu.add(button);
            }
         }

         for(int i = 0; i < ScriptEntry.questsUnderWay.size(); ++i) {
            if((entry = (ScriptEntry)ScriptEntry.questsUnderWay.get(i)).targetNpcId == this.code) {
               (button = new Button(entry.title, 2, i, this)).setIcon(Util.menuIcon, 1, 2);
               menu.add(button);
            }
         }

         for(int i = 0; i < ScriptEntry.questsDone.size(); ++i) {
            if((entry = (ScriptEntry)ScriptEntry.questsDone.get(i)).targetNpcId == this.code) {
               (button = new Button(entry.title, 3, i, this)).setIcon(Util.menuIcon, 1, 2);
               menu.add(button);
            }
         }

         // With no matches, the popup just closes. Otherwise input is reset before the submenu
         // replaces it.
         if(menu.size() == 0) {
            Game.resetKeys();
            Game.clearInput();
            Game.popup.close();
         } else {
            Game.popup.close();
            Game.resetKeys();
            Game.clearInput();
            Game.popup.show(menu, 2, Constants.questsLabel, false, null);
         }
         break;
      }
      }

      super.onMenuOption(index, option);
   }
}
