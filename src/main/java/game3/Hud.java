/*
 * Draws the player's name, level and hit point bar, while visible and while a player exists.
 */
package game3;

// The in-game overlay: the player's name, level and hit points.
public final class Hud {
    public boolean visible = true;

    public final void hide() {
        visible = false;
    }

    public final void show() {
        visible = true;
    }

    public final void draw(ScaledGraphics g) {
        if (!visible || Globals.player == null)
            return;
        PlayerState p = Globals.player;
        Font.labelFont.drawString(g, p.name + " " + Constants.textLevel + p.level, 3, 2, 0, true);
        g.setColor(0x400000);
        g.fillRect(3, 16, 60, 4);
        g.setColor(0xe03030);
        // The red fill scales to 60 pixels, e.g. 30 of 120 hp gives 15; a maxHp of 0 shows it
        // full.
        g.fillRect(3, 16, p.maxHp > 0 ? 60 * p.hp / p.maxHp : 60, 4);
    }
}
