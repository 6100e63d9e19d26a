/*
 * Shows up to three character slots over a scenic backdrop and lets the player pick one to enter,
 * or pick an empty slot to create a character. Arrow keys or taps move selectedIndex. startSelect
 * then either opens CharacterCreation or starts the chosen character's animation. update runs each
 * tick: it counts that animation down, switches the character to state 1 and sends the selection
 * to the server once. setCharList fills slotPositions and places each character. The static fields
 * charList, selectedCharId, showingInfo, pendingConfirm and busy are reset by clearStatics and
 * initStatics.
 */
package game2;

// Character selection screen
public final class SelectCharScreen extends GameScreen {

    /**
     * Without touch, a select panel issues command 0. The back panel issues command 1 in both
     * modes, and on touch it sits half a button size in from the left and bottom edges.
     */
    public SelectCharScreen() {
        if (!GameState.touch) {
            firePanel = new Panel(Strings.selectLabel, 0);
        }
        panelWidget = new Panel(Strings.backLabel, 1);
        if (GameState.touch) {
            panelWidget.place(Hud.buttonImage.width / 2,
                    GameState.screenHeight - Hud.buttonImage.height / 2,
                    Hud.buttonImage, panelWidget.label);
        }
        rightPanel = panelWidget;
    }

    /**
     * Clears the per-visit selection state so a later visit starts unselected; busy is cleared
     * only after super.exit.
     */
    public final void exit() {
        selectedChar = null;
        pendingStep = 0;
        confirming = false;
        loaded = false;
        Player.dirty = false;
        Effects.actors.clear();
        super.exit();
        busy = false;
        GameState.music.stop();
        Hud.setTheme(Clock.servers[GameState.serverIndex][0]);
        GameState.lastTick = 0L;
    }

    /**
     * Command 0 comes from the select panel and 1 from the back panel. The back path resets the
     * session, flushes the dispatcher and replaces the player with a placeholder. Every command,
     * handled or not, still reaches super.onCommand.
     */
    public final void onCommand(int cmd, int val) {
        switch (cmd) {
            case 0:
                startSelect();
                break;
            case 1:
                GameState.session.reset();
                Dispatcher.getInstance().flush();
                Effects.player = new Player(0, (byte) 0, "unname", 0, 0);
                break;
        }
        super.onCommand(cmd, val);
    }

    public final void refreshPanel() {
        panelWidget.label = Strings.backLabel;
    }

    private int spacing = 50;
    // Grid slots for displaying characters
    private int[][] slotPositions = Clock.grid(3, 2);

    /**
     * Layers back to front: sky, banner, hills, title bar, ground, grass and the three slots. Then
     * come the base screen's panels, the optional black info overlay, the HUD mode overlay and the
     * loading hint.
     */
    public final void paint(ScaledGraphics g) {
        UiRenderer.drawSky(g);
        if (HudState.banner != null) {
            g.drawImage(HudState.banner, GameState.centerX,
                    GameState.centerY - 60, 3);
        }
        UiRenderer.drawHills(g);
        Hud.drawTitleBar(g, Clock.servers[GameState.serverIndex][0]);
        UiRenderer.drawGround(g);
        UiRenderer.drawGrass(g);
        for (int i = 0; i < 3; i++) {
            // Slots beyond the list show the empty-slot text at the position stored by
            // setCharList.
            if (i < charList.size()) {
                PlayerUnit entry = (PlayerUnit) charList.get(i);
                entry.draw(g, -1);
                Font.labelFont.drawString(g, new StringBuffer(String.valueOf(Strings.levelLabel)).append(entry.level).toString(),
                        entry.posX, entry.posY - entry.height - 10, 2, false);
                drawCharSlot(g, entry.name, entry.posX, entry.posY - entry.height, i, entry.item);
            } else {
                drawCharSlot(g, Strings.emptySlot,
                        slotPositions[i][0], slotPositions[i][1], i, null);
            }
        }
        super.paint(g);
        if (showingInfo) {
            g.setColor(0);
            g.fillRectScaled(0, 0, GameState.screenWidth, GameState.screenHeight);
            if (HudState.banner != null) {
                g.drawImage(HudState.banner, GameState.centerX, GameState.centerY - 16, 3);
                // The spinner strip holds 12 frames of 16x16 stacked vertically, and (frame % 12)
                // << 4 picks the frame's y; frame 29 gives 5 and y 80. Anchor 3 centers it.
                g.drawRegion(Images.spinner, 0, (GameState.frame % 12) << 4, 16, 16, 0,
                        GameState.centerX, GameState.centerY + Image.heightOf(HudState.banner.data) / 2 - 9, 3);
            }   
        }
        
        if (Hud.mode == 0) {
        	g.drawImage(Images.background, 0, 0, 0);
        } else if (Hud.mode == 1) {
        	Hud.drawFrame(g);
        }
        
        if (HudState.visible) {
            Font.hintFont.drawString(g, Strings.loadingText, GameState.screenWidth, 0, 1, false);
            g.setColor(0xFBFD3A);
            // A one-pixel yellow bar msgWidth long, right-aligned at y 10 under the hint text.
            g.fillRectScaled(GameState.screenWidth - HudState.msgWidth, 10, HudState.msgWidth, 1);
        }
    }

    /**
     * Draws the name with a one-pixel outline: eight labelFont copies around the spot, then
     * textFont on top.
     */
    private void drawCharSlot(ScaledGraphics g, String label, int cx, int cy, int idx, ItemRef item) {
        Font.labelFont.drawString(g, label, cx - 1, cy - 25, 2, false);
        Font.labelFont.drawString(g, label, cx + 1, cy - 25, 2, false);
        Font.labelFont.drawString(g, label, cx - 1, cy - 24, 2, false);
        Font.labelFont.drawString(g, label, cx + 1, cy - 24, 2, false);
        Font.labelFont.drawString(g, label, cx - 1, cy - 23, 2, false);
        Font.labelFont.drawString(g, label, cx + 1, cy - 23, 2, false);
        Font.labelFont.drawString(g, label, cx, cy - 25, 2, false);
        Font.labelFont.drawString(g, label, cx, cy - 23, 2, false);
        Font.textFont.drawString(g, label, cx, cy - 24, 2, false);

        if (item != null) {
            ImageSlot data = ImageCache.find(item.id);
            if (data.image != null) {
                int yOff = 18;
                int textW = Font.textFont.stringWidth(item.label);
                // Centers the 18-pixel icon together with its text: the icon center sits at cx -
                // offX + 6 and the text starts 9 pixels right of it. With textW 30, offX is 20,
                // the icon spans cx - 23 to cx - 5 and the text runs from cx - 5 to cx + 25.
                int offX = (textW + 11) / 2;
                if (data.image != null) {
                    // Images three frames tall are animated through tintPattern
                    if (Image.heightOf(data.image.data) / 18 == 3) {
                        // Every sixth frame the shared patternIndex steps through tintPattern 0,
                        // 1, 2, 1, so the frames play forward and back. The len guard avoids a
                        // modulo by zero. Heights 54 to 71 all count as three frames through
                        // integer division.
                        if (GameState.frame % 6 == 0) {
                            int len = tintPattern.length;
                            if (len == 0) {
                                len = 1;
                            }
                            patternIndex = (byte) ((patternIndex + 1) % len);
                        }
                        g.drawRegion(data.image, 0, tintPattern[patternIndex] * 18, 18, 18, 0, cx - offX + 6, cy - 32, 3);
                    } else {
                        g.drawImage(data.image, cx - offX + 6, cy - 32, 3);
                    }
                    Attributes.badge.draw(cx - offX + 6, cy - 32 - 1, item.glow(), 14, g, 0);
                }
                Font.textFont.drawString(g, item.label, cx - offX + 15, cy - 32 - 6, 0, false);
                // With an item shown, the cursor arrow below is raised 18 pixels to clear it.
                cy -= yOff;
            }
        }
        // The bobbing arrow marks only the cursor slot; it is hidden while confirming and on touch
        // screens.
        if (idx == selectedIndex && !confirming && !GameState.touch) {
            g.drawImage(Images.selectArrow, cx, cy - 35 + GameState.frame % 5, 3);
        }

    }
    
    
    /**
     * Frame order for animated item icons, as row indices into 18-pixel frames.
     */
    private byte[] tintPattern = {0, 1, 2, 1};
    private byte patternIndex = 0;

    public static int selectedCharId;
    public static boolean busy;
    public static boolean showingInfo;
    public static ObjectList charList;
    public static boolean pendingConfirm;
    private int selectedIndex;
    private Panel panelWidget;
    private PlayerUnit selectedChar = null;
    private boolean confirming = false;
    private int pendingStep = 0;
    private boolean loaded = false;




    public final void update() {
        Effects.tweens.clear();

        // Raise the fade value up to 20
        if (HudState.fade < 20) {
            // Steps of 4 with a clamp: 0 reaches 20 in five ticks, and 18 becomes 22 and is
            // clamped to 20.
            HudState.fade += 4;
            if (HudState.fade > 20) {
                HudState.fade = 20;
            }
        }

        // After 18 ticks put the chosen character into state 1
        if (pendingStep > 0) {
            // startSelect sets pendingStep to 1, so state 1 begins 17 ticks later; the counter
            // keeps rising past 18 without further effect.
            pendingStep++;
            if (pendingStep == 18) {
                selectedChar.frame = 0;
                selectedChar.state = 1;
            }
        }

        // Change the back command label when the cursor is past the list
        if (!GameState.touch) {
            if (selectedIndex > charList.size() - 1) {
                firePanel.label = Strings.createLabel;
            } else {
                firePanel.label = Strings.selectLabel;
            }
        }

        // No character on an empty slot: nothing to select
        if (selectedIndex > charList.size() - 1) {
            // Clearing confirm here keeps the block below from calling charList.get with an index
            // past the end.
            KeyState.confirm = false;
        }
        // Select directly when the confirm key is pressed
        if (KeyState.confirm) {
            PlayerUnit c = (PlayerUnit) charList.get(selectedIndex);
            ChatState.active = true;
            selectedCharId = c.entityId;
            // Sends the character id, resets pending state, then sends two more type-1 messages.
            // loaded marks the selection as sent so the state-1 path below does not repeat it.
            NetClient.get().send((byte) 0, selectedCharId);
            NetState.ready = false;
            GameState.pending.reset();
            loaded = true;
            Effects.selection.index = -1;
            NetClient.get().send((byte) 1, (byte) 2, null);
            NetClient.get().send((byte) 1, (byte) 1, null);
            showingInfo = false;
            KeyState.confirm = false;
        }

        // Update each character by its state
        for (int i = 0; i < charList.size(); i++) {
            PlayerUnit c = (PlayerUnit) charList.get(i);

            if (c.state == 2) {
                c.anim.advance(c);
            } else if (c.state == 1) {
                // State 1 loops through frames, wrapping to 0 after the last, and moves the
                // character down by speed each tick.
                c.frame++;
                if (c.frame > c.frames.length - 1) {
                    c.frame = 0;
                }
                c.currentFrame = c.frames[c.frame];
                
                // The first tick any character is in state 1 while confirming, the cursor
                // character's selection is sent. This matches the confirm-key path plus a timer
                // reset, and loaded stops it from repeating.
                if (confirming && !loaded) {
                    PlayerUnit c2 = (PlayerUnit) charList.get(selectedIndex);
                    ChatState.active = true;
                    selectedCharId = c2.entityId;
                    NetClient.get().send((byte) 0, selectedCharId);
                    NetState.ready = false;
                    GameState.pending.reset();
                    loaded = true;
                    Effects.selection.index = -1;
                    NetClient.get().send((byte) 1, (byte) 2, null);
                    NetClient.get().send((byte) 1, (byte) 1, null);
                    showingInfo = false;
                    TimerState.elapsed = 0L;
                    TimerState.running = false;
                    TimerState.paused = false;
                    KeyState.confirm = false;
                }
                
                c.posY += c.speed;
            } else {
                c.idle();
            }
            c.tick();
        }


        UiRenderer.tick();
        
        // If info popup is active and confirm toggled
        if (showingInfo && pendingConfirm) {
            // Clearing pendingConfirm right after ensures one request starts one selection.
            startSelect();
            pendingConfirm = false;
        }
    }

    /**
     * An index past the list means an empty slot, which opens character creation for that slot
     * index. Otherwise the character enters state 2 with animation 16 for class 3 and 1 for any
     * other class, and update takes it on from there.
     */
    private void startSelect() {
        if (selectedIndex > charList.size() - 1) {
            GameState.creation = new CharacterCreation();
            GameState.creation.show((byte) selectedIndex);
        } else {
            confirming = true;
            pendingStep = 1;
            selectedChar = (PlayerUnit) charList.get(selectedIndex);
            selectedChar.state = 2;
            selectedChar.frame = 0;
            selectedChar.reset();
            selectedChar.anim.play(selectedChar.classId == 3 ? 16 : 1);
            selectedChar.pauseFrames = 0;
        }
    }

    /**
     * Input is ignored while the info overlay shows. While confirming, the base class handler is
     * also skipped, so the cursor stays on the chosen slot.
     */
    public final void handleArrowKeys() {
        if (showingInfo) {
            return;
        }
        if (!confirming) {
            if (GameState.keys[4]) {
                selectedIndex--;
                GameState.clearKeys();
            } else if (GameState.keys[6]) {
                selectedIndex++;
                GameState.clearKeys();
            }

            selectedIndex = Images.wrap(selectedIndex, 2, true);

            super.handleArrowKeys();
        }
    }

    /**
     * Clears the old list, replaces it, then lays out three slots 80 pixels apart around centerX,
     * with i % 2 lifting the middle slot by 25. With screenHeight 320 the slots sit at y 260, 235
     * and 260.
     */
    public final void setCharList(ObjectList list) {
        charList.clear();
        charList = list;
        for (int i = 0; i < 3; i++) {
            int col = i % 2;
            int x = (GameState.centerX - 80) + (i * 80);
            int y = GameState.screenHeight - 60 - (col * 25);
            if (i < charList.size()) {
                PlayerUnit c = (PlayerUnit) charList.get(i);
                c.posX = (GameState.centerX - 80) + (i * 80);
                c.posY = GameState.screenHeight - 60 - (col * 25);
            }
            // Empty slots still get a position so paint can draw their placeholder text.
            slotPositions[i][0] = x;
            slotPositions[i][1] = y;
        }
    }

    public final void handlePointer() {
        if (showingInfo) {
            return;
        }
        if (GameState.clicked && !confirming) {
            for (int i = 0; i < slotPositions.length; i++) {
                // The hit box is 50 by 90, starting 5 left of and 65 above the slot point. A tap
                // starts selection at once, since touch mode has no select panel, and clicked is
                // cleared so the tap is consumed.
                if (GameState.hit(slotPositions[i][0] - 5, slotPositions[i][1] - 65, 50, 90)) {
                    selectedIndex = i;
                    startSelect();
                    selectedIndex = Images.wrap(selectedIndex, 2, true);
                    GameState.clicked = false;
                    break;
                }
            }
        }
        super.handlePointer();
    }

    /**
     * Clearing leaves selectedCharId at 0, while initStatics uses -1.
     */
    public static void clearStatics() {
        charList = null;
        selectedCharId = 0;
        busy = false;
        showingInfo = false;
        pendingConfirm = false;
    }

    public static void initStatics() {
        charList = new ObjectList("PaintInfoGameScr VecSelectChar");
        selectedCharId = -1;
        busy = false;
        showingInfo = false;
        pendingConfirm = false;
    }

    static {
        Static.regClass(7);
        initStatics();
    }
    
}
