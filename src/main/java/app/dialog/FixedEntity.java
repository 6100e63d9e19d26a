package app.dialog;

// A monster standing on the map: its place, its stats and the owner's name the server gives.
public abstract class FixedEntity extends Entity {
    public int radius, objectType, type, homeX, homeY, maxHp, kind, width, range, idleLimit, speed, elevationStep,
            elevation, bounce, offsetY;
    public short level;
    public String ownerName = "";
    public long lastSync;
    // set when the server's info has come
    public boolean loaded;

    public FixedEntity() {
        super(0, "", 0, 0);
    }

    public void update() {
        move();
        updateMotion();
        updateAi();
        updateCombat();
    }

    // the height it is drawn raised by, stepped toward its elevation
    public void refreshState() {
        // It moves one step per call. An elevation change of 5 takes 5 frames to show, and it
        // stops exactly on elevation.
        if (elevationStep < elevation)
            elevationStep++;
        else if (elevationStep > elevation)
            elevationStep--;
    }

    // its name over it: anchor 2 centred
    public void drawTitle(GameGraphics g, int x, int y, int anchor) {
        // Drawn in the overlay font with an outline.
        Font.overlay.draw(g, name, x, y, anchor, true);
    }

    public abstract void render(GameGraphics g);

    public abstract boolean isBlocking();

    public abstract void onTouch();

    public abstract void move();

    public abstract void updateMotion();

    public abstract void updateAi();

    public abstract void updateCombat();

    public abstract void setLevel(int level);

    public abstract void setTimeLimit(long ms);
}
