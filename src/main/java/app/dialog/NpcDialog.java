package app.dialog;

// Asks the server about an object of the world.
public final class NpcDialog {
    private static final NpcDialog instance = new NpcDialog();

    public static NpcDialog getInstance() {
        return instance;
    }

    // GUARDIAN: the guardian's status
    public void requestInfo(short objectId) {
        Game.send(34, new byte[] { (byte) (objectId >> 8), (byte) objectId });
    }
}
