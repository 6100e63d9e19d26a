package game;

// The chat window (Game.chatWindow): its channels' panels, the open one's lines and its input box; '*' opens it from the game, 4/6 switch channel, fire sends, the right soft key closes.
public final class ChatView extends Screen
{
    public static ChatPanel currentPanel;
    public static ItemList panels = new ItemList("chat panels");
    public int x, y, width, height, padding = 4;
    private int scroll;

    public ChatView()
    {
        x = 5;
        y = 20;
        width = Game.screenWidth - 10;
        height = Game.screenHeight - 50;
        rightCommand = new Command(Constants.closeLabel, 1, this);
        centerCommand = new Command(Constants.sendLabel, 0, this);
    }

    // the panel of a channel or a player, made on first use
    public static ChatPanel find(String name, byte mode)
    {
        for (int i = 0; i < panels.size(); i++)
        {
            ChatPanel p = (ChatPanel) panels.get(i);
            // A private talk (mode 2) is matched by its sender's name; other panels by their own
            // name.
            if (name.equals(p.mode == 2 ? p.sourceName : p.name))
                return p;
        }
        ChatPanel p = new ChatPanel(name, mode);
        panels.add(p);
        // The first panel ever made becomes the open one.
        if (currentPanel == null)
            currentPanel = p;
        return p;
    }

    public final void show()
    {
        // the window opens with World, Team and System (no input box there)
        if (currentPanel == null)
        {
            // These are made only while no panel exists. A chat line that arrives earlier makes
            // its own panel current, and these three are then not made.
            find(Constants.worldChannel, (byte) 0);
            find(Constants.teamChannel, (byte) 0);
            find(Constants.systemChannel, (byte) 1);
        }
        previousScreen = Game.currentScreen;
        Game.activeWindow = this;
        super.show();
    }

    // the new lines come into view
    public final void scrollLines(int n)
    {
        scroll = currentPanel.overflow;
    }

    public final void handleInput()
    {
        // If keys 4 and 6 are both down, 4 wins.
        int step = Game.keys[4] ? -1 : Game.keys[6] ? 1 : 0;
        if (step != 0 && panels.size() > 1)
        {
            // Clearing the keys makes one press switch one channel.
            Game.clearKeys();
            int i = 0;
            // This relies on currentPanel being in panels.
            while (panels.get(i) != currentPanel)
                i++;
            // Adding size keeps the index non-negative. With 3 panels, i = 0 and step -1 give (0 -
            // 1 + 3) % 3 = 2.
            currentPanel = (ChatPanel) panels.get((i + step + panels.size()) % panels.size());
            currentPanel.unread = false;
            scroll = currentPanel.overflow;
            return;
        }
        super.handleInput();
    }

    // a character typed goes to the input box
    public final void keyTyped(int keyCode)
    {
        // The keys -5, 10 and 13 never reach the box.
        if (currentPanel.inputField != null && keyCode != -5 && keyCode != 10 && keyCode != 13)
            currentPanel.inputField.keyTyped(keyCode);
    }

    public final void onCommand(int id, int param)
    {
        if (id == 0)
        {
            // the player's line also stands over the player's head
            String said = currentPanel.inputField != null ? currentPanel.inputField.getText() : "";
            currentPanel.sendMessage(Effects.player.name);
            if (said.length() > 0)
            {
                Effects.player.bubble = new SpeechBubble();
                Effects.player.bubble.setText(said, true);
            }
        }
        else
        {
            Game.activeWindow = null;
            previousScreen.show();
        }
    }

    public final void paint(GameGraphics g)
    {
        // The screen underneath is drawn first, so the window appears over it.
        if (previousScreen != null)
            previousScreen.draw(g);
        Panel.drawPanel(g, x, y, width, height, currentPanel.name);
        int top = y + TabPage.headerHeight;
        // A mode 0 panel keeps room at the bottom for its input box plus 7 pixels. Other panels
        // keep 5 pixels.
        int bottom = y + height - (currentPanel.mode == 0 ? TextField.height() + 7 : 5);
        g.setClip(x, top, width, bottom - top);
        for (int i = 0; i < currentPanel.history.size(); i++)
        {
            ChatLine l = (ChatLine) currentPanel.history.get(i);
            // Lines scroll up by scroll pixels. The clip hides whatever falls outside top to
            // bottom.
            int ly = top + i * Game.lineHeight - scroll;
            if (l.align == 5)
                Font.standard.drawString(g, l.text, x + width - padding - 4, ly, 1, true);
            else
                Font.standard.drawString(g, l.text, x + padding + 4, ly, 0, true);
        }
        // The full clip is restored before the input box and soft keys are drawn.
        g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        if (currentPanel.inputField != null)
            currentPanel.inputField.draw(g);
        super.paint(g);
    }
}
