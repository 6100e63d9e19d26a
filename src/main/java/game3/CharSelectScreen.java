/*
 * Runs the character-select screen, which shows up to three character slots, lets the player pick
 * one by keys or pointer, and commits the choice to the server. setCharList fills the static
 * charList and computes slot positions, and paint and handlePointer both read those positions.
 * Choosing a filled slot goes through selectChar, which starts an animation and a frame counter in
 * update. When that animation moves the character to state 1, or when Flags.selectConfirmed is
 * set, update sends the character id and switches to the play screen. The selecting flag locks out
 * further navigation, and charConfirmed stops the commit from running twice.
 */
package game3;

public final class CharSelectScreen extends Screen
{

    public CharSelectScreen()
    {
        // Frame order for animated weapon icons: three 18-pixel frames played forward and back, so
        // the sequence is 0,1,2,1,0,1,2,1 and so on.
        animFrames = (new byte[] {
            0, 1, 2, 1
        });
        animFrame = 0;
        selectedChar = null;
        confirmTimer = 0;
        // Only keypad devices get a centre soft-key command, and update switches its label between
        // select and create.
        if(!Game.touch)
            centerCommand = new Button(Constants.textSelect, 0);
        backButton = new Button(Constants.backLabel, 1);
        if(Game.touch)
            backButton.place(Colors.softKeyFrame.width / 2, Game.screenHeight - Colors.softKeyFrame.height / 2, Colors.softKeyFrame, backButton.label);
        rightCommand = backButton;
    }

    public final void reset()
    {
        // Clears every piece of selection state so a returning player starts unlocked, with no
        // character animating and no confirmation pending.
        confirmTimer = 0;
        selectedChar = null;
        selecting = false;
        charConfirmed = false;
        PlayerState.inGame = false;
        Globals.actors.clear();
        super.reset();
        // Set after super.reset(), so the transitioning flag is false when reset returns whatever
        // the superclass does with it.
        transitioning = false;
        Game.scene.clear();
        // The tint follows the first entry of the currently selected server's row.
        Colors.setTintFor(ArrayUtil.servers[Game.selectedServer][0]);
        Game.timestamp = 0L;
    }

    public final void handleAction(int id, int param)
    {
        // Id 0 is the select command and id 1 is the back button, and both still fall through to
        // super.handleAction.
        switch(id)
        {
        case 0:
            selectChar();
            break;

        case 1:
            Game.loginScreen.clear();
            Config.get().save();
            // Replaces the player with a placeholder of level 0 while leaving the screen.
            Globals.player = new PlayerState(0, (byte)0, "unname", 0, 0);
            break;
        }
        super.handleAction(id, param);
    }

    public final void resetBackLabel()
    {
        backButton.label = Constants.backLabel;
    }

    public final void paint(ScaledGraphics g)
    {
        Layers.paintBack(g);
        if(Input.banner != null)
            g.drawImage(Input.banner, Game.centerX, Game.centerY - 60, 3);
        Layers.paintMiddle(g);
        Colors.paintServerTitle(g, ArrayUtil.servers[Game.selectedServer][0]);
        Layers.paintGround(g);
        Layers.paintFront(g);
        // Always paints three slots: filled slots draw the character with its level and name above
        // its head, and empty slots draw the empty label at the precomputed slot position.
        for(int i = 0; i < 3; i++)
            if(i < charList.size())
            {
                Character c = (Character)charList.get(i);
                c.paint(g, -1);
                Font.outlineFont.drawString(g, (new StringBuffer()).append(Constants.textLevel).append(c.level).toString(), c.posX, c.posY - c.height - 10, 2, false);
                drawNameLabel(g, c.name, c.posX, c.posY - c.height, i, c.weapon);
            } else
            {
                drawNameLabel(g, Constants.textEmpty, slotPositions[i][0], slotPositions[i][1], i, null);
            }

        super.paint(g);
        if(showingPreview)
        {
            g.setColor(0);
            g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
            if(Input.banner != null)
            {
                g.drawImage(Input.banner, Game.centerX, Game.centerY - 16, 3);
                // The loading icon is a vertical strip of 16-pixel frames, and tick % 12 picks one
                // of 12 frames, so tick 25 gives frame 1 at source y 16.
                g.drawRegion(Util.loadingIcon, 0, (Game.tick % 12) << 4, 16, 16, 0, Game.centerX, Game.centerY + Image.getHeight(Input.banner.image) / 2 - 9, 3);
            }
        }
        if(Colors.mode == 0)
            g.drawImage(Util.panelImage, 0, 0, 0);
        else
        if(Colors.mode == 1)
            Colors.drawFrame(g);
        if(Input.loading)
        {
            Font.small.drawString(g, Constants.textLoading, Game.screenWidth, 0, 1, false);
            g.setColor(0xfbfd3a);
            // The progress bar is a one-pixel line that grows leftward from the right edge to a
            // length of Input.progress.
            g.fillRect(Game.screenWidth - Input.progress, 10, Input.progress, 1);
        }
    }

    public final void update()
    {
        Globals.messages.clear();
        // Slides Input.slide up by 4 per update and caps it at 20, so 16 becomes 20 and 18 becomes
        // 22, which is then cut back to 20.
        if(Input.slide < 20)
        {
            Input.slide += 4;
            if(Input.slide > 20)
                Input.slide = 20;
        }
        // confirmTimer starts at 1 in selectChar, so state 1 begins 17 updates later, once the
        // state-2 selection animation has had time to play.
        if(confirmTimer > 0)
        {
            confirmTimer++;
            if(confirmTimer == 18)
            {
                selectedChar.frameIndex = 0;
                selectedChar.state = 1;
            }
        }
        if(!Game.touch)
            if(selectedIndex > charList.size() - 1)
            {
                centerCommand.label = Constants.textCreate;
            } else
            {
                centerCommand.label = Constants.textSelect;
            }
        // An external confirmation commits the highlighted character at once, without waiting for
        // its animation.
        if(Flags.selectConfirmed)
        {
            Character c = (Character)charList.get(selectedIndex);
            Sound.enabled = true;
            selectedCharId = c.charId;
            Requests.getInstance().sendValue((byte)0, selectedCharId);
            Mode.enabled = false;
            Game.playScreen.show();
            charConfirmed = true;
            Globals.tutorial.current = -1;
            Requests.getInstance().sendRequest((byte)1, (byte)2, null);
            Requests.getInstance().sendRequest((byte)1, (byte)1, null);
            showingPreview = false;
            Flags.selectConfirmed = false;
        }
        // State 2 is driven by the animator, state 1 loops the character's frames and moves it
        // vertically, and any other state idles.
        for(int i = 0; i < charList.size(); i++)
        {
            Character c = (Character)charList.get(i);
            if(c.state == 2)
            {
                c.animator.update(c);
            } else
            if(c.state == 1)
            {
                c.frameIndex++;
                if(c.frameIndex > c.frames.length - 1)
                    c.frameIndex = 0;
                c.frame = c.frames[c.frameIndex];
                // The first state-1 frame after selectChar commits the selection. Because the
                // timer switch above runs earlier in the same update, the commit happens on the
                // update where confirmTimer reaches 18. charConfirmed keeps the server requests
                // from being resent on later frames.
                if(selecting && !charConfirmed)
                {
                    Character selected = (Character)charList.get(selectedIndex);
                    Sound.enabled = true;
                    selectedCharId = selected.charId;
                    Requests.getInstance().sendValue((byte)0, selectedCharId);
                    Mode.enabled = false;
                    Game.playScreen.show();
                    charConfirmed = true;
                    Globals.tutorial.current = -1;
                    Requests.getInstance().sendRequest((byte)1, (byte)2, null);
                    Requests.getInstance().sendRequest((byte)1, (byte)1, null);
                    showingPreview = false;
                    Counters.startTime = 0L;
                    Counters.done = false;
                    Counters.active = false;
                    Flags.selectConfirmed = false;
                }
                c.posY += c.speedY;
            } else
            {
                c.updateIdle();
            }
            c.afterUpdate();
        }

        Layers.update();
        // A confirmation queued while the preview is showing is turned into a selectChar call
        // here, and then cleared.
        if(showingPreview && pendingConfirm)
        {
            selectChar();
            pendingConfirm = false;
        }
    }

    public final void handleKeys()
    {
        // Input is ignored while the preview covers the screen or after a selection has started.
        if(showingPreview)
            return;
        if(!selecting)
        {
            // Key 4 moves the highlight one slot left and key 6 one slot right, and resetKeys
            // stops a held key from repeating every frame.
            if(Game.keys[4])
            {
                selectedIndex--;
                Game.resetKeys();
            } else
            if(Game.keys[6])
            {
                selectedIndex++;
                Game.resetKeys();
            }
            // The index is bounded by Util.clamp with 2, the last of the three slot indices.
            selectedIndex = Util.clamp(selectedIndex, 2, true);
            super.handleKeys();
        }
    }

    public final void setCharList(ObjectList characters)
    {
        charList.clear();
        charList = characters;
        // Slots are spread 80 pixels apart around the centre, and the middle slot is raised by 25.
        // With centerX 120 and screenHeight 320, slots land at (40,260), (120,235) and (200,260).
        // Characters beyond the third are not positioned.
        for(int i = 0; i < 3; i++)
        {
            int x = (Game.centerX - 80) + i * 80;
            int y = (Game.screenHeight - 60) - (i % 2) * 25;
            if(i < charList.size())
            {
                Character c = (Character)charList.get(i);
                c.posX = (Game.centerX - 80) + i * 80;
                c.posY = (Game.screenHeight - 60) - (i % 2) * 25;
            }
            slotPositions[i][0] = x;
            slotPositions[i][1] = y;
        }

    }

    private void drawNameLabel(ScaledGraphics g, String name, int x, int y, int index, ItemStack weapon)
    {
        // outline around the name
        Font.outlineFont.drawString(g, name, x - 1, y - 25, 2, false);
        Font.outlineFont.drawString(g, name, x + 1, y - 25, 2, false);
        Font.outlineFont.drawString(g, name, x - 1, y - 24, 2, false);
        Font.outlineFont.drawString(g, name, x + 1, y - 24, 2, false);
        Font.outlineFont.drawString(g, name, x - 1, y - 23, 2, false);
        Font.outlineFont.drawString(g, name, x + 1, y - 23, 2, false);
        Font.outlineFont.drawString(g, name, x, y - 25, 2, false);
        Font.outlineFont.drawString(g, name, x, y - 23, 2, false);
        Font.labelFont.drawString(g, name, x, y - 24, 2, false);
        if(weapon != null)
        {
            ImageHolder holder = Assets.getItemIcon(weapon.id);
            if(holder.image != null)
            {
                byte spacing = 11;
                // The weapon line is centred on x. With a weapon name 30 pixels wide, textOffset
                // is (30+11)/2 = 20, so the icon's centre is at x-14 and the name starts at x-5.
                int textOffset = (Font.labelFont.stringWidth(weapon.name) + spacing) / 2;
                int iconX = (x - textOffset) + 6;
                int iconY = y - 32;
                if(holder.image != null)
                {
                    // icons three frames tall are animated
                    if(Image.getHeight(holder.image.image) / 18 == 3)
                    {
                        if(Game.tick % 6 == 0)
                        {
                            int frameCount = animFrames.length;
                            if(frameCount == 0)
                                frameCount = 1;
                            animFrame = (byte)((animFrame + 1) % frameCount);
                        }
                        g.drawRegion(holder.image, 0, animFrames[animFrame] * 18, 18, 18, 0, iconX, iconY, 3);
                    } else
                    {
                        g.drawImage(holder.image, iconX, iconY, 3);
                    }
                    Attributes.effectPainter.paint(iconX, iconY - 1, weapon.getEffect(), 14, g, 0);
                }
                Font.labelFont.drawString(g, weapon.name, (x - textOffset) + 15, iconY - 6, 0, false);
                // Raises the selection arrow by 18 so it clears the weapon line.
                y -= 18;
            }
        }
        if(index == selectedIndex && !selecting && !Game.touch)
            g.drawImage(Util.arrowIcon, x, (y - 35) + Game.tick % 5, 3);
    }

    public final void handlePointer()
    {
        if(showingPreview)
            return;
        if(Game.pointerClicked)
            if(!selecting)
            {
                for(int i = 0; i < slotPositions.length; i++)
                {
                    // Each slot's hit box is 50 by 90 pixels, starting 5 left of and 65 above the
                    // slot position, so it covers the character standing above that point.
                    int px = slotPositions[i][0] - 5;
                    int py = slotPositions[i][1] - 65;
                    int pw = 50;
                    int ph = 90;
                    if(Game.isPointerIn(px, py, pw, ph))
                    {
                        selectedIndex = i;
                        // selectChar runs before the clamp, so it sees the raw slot index, and
                        // clearing pointerClicked keeps super.handlePointer from acting on the
                        // same tap.
                        selectChar();
                        selectedIndex = Util.clamp(selectedIndex, 2, true);
                        Game.pointerClicked = false;
                        break;
                    }
                }

            }
        super.handlePointer();
    }

    private void selectChar()
    {
        // an empty slot opens character creation
        if(selectedIndex > charList.size() - 1)
        {
            Game.currentDialog = new Dialog();
            Game.currentDialog.open((byte)selectedIndex);
            return;
        }
        // Locks navigation, starts the confirm countdown and puts the character in state 2, so the
        // animator plays its selection move: animation 16 for class type 3 and 1 for every other
        // class.
        selecting = true;
        confirmTimer = 1;
        selectedChar = (Character)charList.get(selectedIndex);
        selectedChar.state = 2;
        selectedChar.frameIndex = 0;
        selectedChar.resetAction();
        selectedChar.animator.play(selectedChar.classType != 3 ? 1 : 16);
        selectedChar.dir = 0;
    }

    public static void clearStatics()
    {
        // Unlike initStatics, this leaves charList null and selectedCharId at 0, so initStatics
        // must run again before the screen is used.
        charList = null;
        selectedCharId = 0;
        transitioning = false;
        showingPreview = false;
        pendingConfirm = false;
    }

    public static ObjectList charList;
    private int panelOffset = 50;
    private int selectedIndex = 0;
    /**
     * Holds one [x, y] pair per slot, filled by setCharList and read by paint and the pointer hit
     * test.
     */
    private int slotPositions[][] = ArrayUtil.newIntMatrix(3, 2);
    private boolean selecting = false;
    private boolean charConfirmed = false;
    public static int selectedCharId = 0;
    public static boolean transitioning = false;
    public static boolean showingPreview = false;
    public static boolean pendingConfirm = false;
    private Button backButton;
    private byte animFrames[];
    private byte animFrame;
    private Character selectedChar;
    /**
     * Zero when idle, and otherwise counts updates from 1 after a selection starts.
     */
    private int confirmTimer;

    static 
    {
        Static.regClass(7);
        initStatics();
    }

    public static void initStatics()
    {
        charList = new ObjectList("PaintInfoGameScr VecSelectChar");
        // -1 means no character has been chosen yet.
        selectedCharId = -1;
        transitioning = false;
        showingPreview = false;
        pendingConfirm = false;
    }
}
