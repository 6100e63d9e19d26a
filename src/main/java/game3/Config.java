package game3;

// The client's settings that the player can change: the server list and the login name.
public final class Config {
    private static Config config;
    public boolean dirty;
    public String user;

    public static Config get() {
        if (config == null) {
            config = new Config();
            // The name is read once and cached, with "player" when no property gives one.
            config.user = game3.com.silverknight.TemMidlet.setting("user", "player");
        }
        return config;
    }

    // keeps them on the phone
    public final void save() {
        game3.com.silverknight.TemMidlet.save(Game.serverListSetting, ScreenManager.serverList);
        // Cleared only after saving.
        dirty = false;
    }
}
