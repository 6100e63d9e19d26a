/*
 * Shows a speech bubble above an anchor point. setText trims the text, clamps its width to 20–100
 * pixels, wraps it into lines and picks a lifetime from the line count. Each render lowers fade by
 * 2, so the box slides up from 8 pixels below its resting place over four frames. It then draws a
 * two-colour box with corner and pointer images from the static icons array, and the lines,
 * centred on the anchor. isExpired is meant to be polled once per frame.
 */
package app.dialog;

public final class Bubble extends ListScroller {
    private int posX;
    private int posY;
    private int fade;
    public int height;
    private int textWidth;
    private int lifetime;
    public int style;
    public String[] lines;
    public String text;
    public static Image[] icons;
    private boolean autoHide;
    private int[] colors;

    static {
        Static.regClass(77);
        initStatics();
    }

    public static void initStatics() {
        Bubble.icons = new Image[2];
    }

    public Bubble() {
        this.posX = Game.anchorX;
        this.posY = Game.anchorY;
        this.style = 0;
        this.autoHide = true;
        // Index 0 is the outer border colour and index 1 the fill colour used by render.
        this.colors = new int[] { -13427660, -16788 };
    }

    /**
     * The stored width is the wrap width and also the box width, so lines never overrun the box.
     */
    public final void setText(final String s, final boolean autoHide) {
        this.autoHide = autoHide;
        final String trimmed = s.trim();
        this.textWidth = Font.main.width(trimmed);
        // A string measuring 150 px wraps at 100 px, and a 10 px string still gets a 20 px box.
        if (this.textWidth > 100) {
            this.textWidth = 100;
        }
        else if (this.textWidth < 20) {
            this.textWidth = 20;
        }
        this.fade = 8;
        this.text = trimmed;
        this.lines = Font.main.wrap(trimmed, this.textWidth);
        this.height = this.lines.length * Game.lineHeight;
        // One or two lines last 80 calls of isExpired, and three or more last 140.
        if (this.lines.length <= 2) {
            this.lifetime = 80;
        }
        else {
            this.lifetime = 140;
        }
    }

    public final void render(final GameGraphics g) {
        if (this.fade > 0) {
            this.fade -= 2;
        }
        try {
            // The box's bottom edge sits at posY plus fade, so it rises as fade reaches 0.
            final int top = this.posY - this.height + this.fade;
            final int left = this.posX - this.textWidth / 2;
            // The two outer rectangles form a cross 3 px wider and taller than the text. The inner
            // pair, 2 px out, leaves a 1 px border, and the corner images fill the notches.
            g.setColor(this.colors[0]);
            g.fillRect(left - 3, top, this.textWidth + 6, this.height);
            g.fillRect(left, top - 3, this.textWidth, this.height + 6);
            g.setColor(this.colors[1]);
            g.fillRect(left, top - 2, this.textWidth, this.height + 4);
            g.fillRect(left - 2, top, this.textWidth + 4, this.height);
            // rounded corners
            g.drawRegion(Bubble.icons[0], 0, 0, 3, 3, 0, left - 3, top - 3, 0);
            g.drawRegion(Bubble.icons[0], 0, 3, 3, 3, 0, left + this.textWidth, top - 3, 0);
            g.drawRegion(Bubble.icons[0], 0, 9, 3, 3, 0, left - 3, top + this.height, 0);
            g.drawRegion(Bubble.icons[0], 0, 6, 3, 3, 0, left + this.textWidth, top + this.height, 0);
            // Style 1 puts the pointer above the box using transform 3. Any other style puts it
            // below the box.
            if (this.style == 1) {
                g.drawRegion(Bubble.icons[1], 0, 0, 7, 7, 3, left + this.textWidth / 2 - 3, top - 9, 0);
            }
            else {
                g.drawImage(Bubble.icons[1], left + this.textWidth / 2 - 3, top + this.height + 2, 0);
            }
            if (this.lines != null) {
                for (int i = 0; i < this.lines.length; ++i) {
                    Font.main.draw(g, this.lines[i], left + this.textWidth / 2, top + 1 + i * Game.lineHeight, 2, false);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setPosition(final int posX, final int posY) {
        this.posX = posX;
        this.posY = posY;
    }

    /**
     * Lifetime drops on every call, even with autoHide off. The bubble only reports expiry when
     * autoHide is set.
     */
    public final boolean isExpired() {
        --this.lifetime;
        return this.lifetime <= 0 && this.autoHide;
    }

    public static void clearStatics() {
        Bubble.icons = null;
    }
}
