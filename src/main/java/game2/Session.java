/*
 * Shows the state of connecting to a chosen server. select names the server, turns on the HUD
 * spinner and starts a thread that connects the Dispatcher and logs in with the stored user name.
 * Meanwhile update and paint keep the spinner and the moving bar running. If the connect fails,
 * the spinner goes off and the host and port are reported. Back stops the connection and returns
 * to the server list.
 */
package game2;

// The login screen (GameState.session): connects to the chosen server and logs in; the server answers with the characters.
public final class Session extends GameScreen {
    private String status = "";

    public Session() {
        rightPanel = new Panel(Constants.backLabel, 1);
    }

    // leaves the server: closes the connection and shows this screen (showing it always leaves the server)
    public final void reset() {
        Dispatcher.getInstance().stop();
        status = "";
        super.reset();
    }

    public final void select(int server) {
        final String[] s = Clock.servers[server];
        status = s[0];
        HudState.visible = true;
        HudState.msgWidth = 0;
        HudState.fade = 0;
        // Connecting runs on its own thread, so this screen keeps updating and painting the
        // spinner while it waits.
        new Thread() {
            public void run() {
                try {
                    Dispatcher.getInstance().connect(s[1], Integer.parseInt(s[2]));
                    NetClient.get().login(game2.com.silverknight.TemMidlet.setting("user", "player"));
                } catch (Exception e) {
                    HudState.visible = false;
                    GameState.showMessage("Cannot reach " + s[0] + " (" + s[1] + ":" + s[2] + ")");
                }
            }
        }.start();
    }

    // the travel countdown's seconds left
    public static int secondsLeft(long start, short seconds) {
        // Whole elapsed seconds are subtracted, with truncation. For example, 30 seconds started
        // 12,700 ms ago leaves 30 - 12 = 18. Once the time has passed, the result stays 0.
        long left = seconds - (Clock.now() - start) / 1000;
        return left > 0 ? (int) left : 0;
    }

    public final void update() {
        UiRenderer.tick();
        if (HudState.visible)
            HudState.msgWidth = (HudState.msgWidth + 3) % 60;
    }

    public final void onCommand(int id, int param) {
        if (id == 1) {
            Dispatcher.getInstance().stop();
            HudState.visible = false;
            new ServerListScreen().show();
        }
    }

    public final void paint(ScaledGraphics g) {
        UiRenderer.paint(g);
        if (HudState.banner != null)
            g.drawImage(HudState.banner, GameState.centerX, GameState.centerY - 50, 3);
        Font.standard.drawString(g, status, GameState.centerX, GameState.centerY, 2, true);
        if (HudState.visible) {
            // The spinner sheet holds 12 stacked 16-pixel cells, and the cell drawn starts at
            // (frame % 12) * 16.
            g.drawRegion(Images.spinner, 0, (GameState.frame % 12) << 4, 16, 16, 0, GameState.centerX, GameState.centerY + 30, 3);
            Font.hintFont.drawString(g, Strings.loadingText, GameState.screenWidth, 0, 1, false);
            g.setColor(0xfbfd3a);
            g.fillRectScaled(GameState.screenWidth - HudState.msgWidth, 14, HudState.msgWidth, 1);
        }
        super.paint(g);
    }
}
