package game3;

// The login screen (Game.loginScreen): connects to the chosen server and logs in; the server answers with the characters.
public final class Input extends Screen {
    public static Image banner = Image.load("/game3/banner.png");
    // how far the characters have slid in (0..20), and the loading bar's width
    public static int slide;
    public static int progress;
    // while true the loading text and bar show
    public static boolean loading;
    private String status = "";

    public Input() {
        rightCommand = new Button(Constants.backLabel, 1);
    }

    // leaves the server: closes the connection and shows this screen
    public final void clear() {
        Connection.close();
        PlayerState.inGame = false;
        status = "";
        show();
    }

    public final void load(byte server) {
        // A server entry is name, host and port, with the port as text.
        final String[] s = ArrayUtil.servers[server];
        status = s[0];
        loading = true;
        progress = 0;
        slide = 0;
        // Connecting blocks, so it runs on its own thread while the game loop keeps drawing the
        // loading bar.
        new Thread() {
            public void run() {
                try {
                    Connection.connect(s[1], Integer.parseInt(s[2]));
                    Requests.getInstance().login(Config.get().user);
                } catch (Exception e) {
                    // On failure the bar stops and the address is shown. On success, loading stays
                    // on until the character list or a lost connection clears it.
                    loading = false;
                    Game.showMessage("Cannot reach " + s[0] + " (" + s[1] + ":" + s[2] + ")");
                }
            }
        }.start();
    }

    public final void update() {
        Layers.update();
        // The bar cycles 0, 3, … 57 and then wraps to 0.
        if (loading)
            progress = (progress + 3) % 60;
    }

    public final void handleAction(int id, int param) {
        // Back drops the connection, even in the middle of connecting, and returns to the server
        // list.
        if (id == 1) {
            Connection.close();
            loading = false;
            new ServerListScreen().show();
        }
    }

    public final void paint(ScaledGraphics g) {
        Layers.paint(g);
        if (banner != null)
            g.drawImage(banner, Game.centerX, Game.centerY - 50, 3);
        Font.normal.drawString(g, status, Game.centerX, Game.centerY, 2, true);
        if (loading) {
            // tick mod 12 picks one of 12 icons stacked 16 pixels apart down the sheet.
            g.drawRegion(Util.loadingIcon, 0, (Game.tick % 12) << 4, 16, 16, 0, Game.centerX, Game.centerY + 30, 3);
            Font.small.drawString(g, Constants.textLoading, Game.screenWidth, 0, 1, false);
            g.setColor(0xfbfd3a);
            // The bar grows leftward from the right edge, just under the loading text.
            g.fillRect(Game.screenWidth - progress, 14, progress, 1);
        }
        super.paint(g);
    }
}
