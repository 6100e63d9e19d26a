/*
 * Reveals wrapped text two characters per tick, typewriter style. start wraps the text and resets
 * the counters. tick grows charIndex within the current line and moves to the next when it passes
 * the end. paint draws the finished lines plus the partial current one. isFinished works as a
 * skip: the first call while typing shows every line and returns false, a later call clears the
 * text and returns true.
 */
package game;

public final class TextScroller
{
    public String[] lines;
    private int x;
    private int y;
    private int charIndex;
    public int visibleLines;
    private int width;
    private int left;
    private boolean running = false;
    private Font font;

    public final void start(final String text, final int n, final int x, final int y, final int width, final Font font) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        // The width is capped 10 pixels short of the screen, and that capped width is used for
        // wrapping.
        if (this.width > Game.screenWidth - 10) {
            this.width = Game.screenWidth - 10;
        }
        this.lines = font.split(text, this.width);
        this.left = this.x;
        this.running = true;
        this.charIndex = 0;
        this.visibleLines = 0;
    }

    public final boolean isFinished() {
        if (this.visibleLines < this.lines.length) {
            this.visibleLines = this.lines.length;
            this.charIndex = 0;
            return false;
        }
        return (this.visibleLines = 0) == 0 && (this.charIndex = 0) == 0;
    }

    public final void tick() {
        // While running is false, as before start when lines is still null, the check
        // short-circuits.
        if (this.running && this.visibleLines < this.lines.length) {
            // For example, a 5-character line goes 2, 4, then 6 ≥ 5 and moves on, taking 3 ticks.
            // charIndex stays below the current line's length, so the substring in paint is in
            // range.
            this.charIndex += 2;
            if (this.charIndex >= this.lines[this.visibleLines].length()) {
                this.charIndex = 0;
                ++this.visibleLines;
            }
        }
    }

    public final void paint(final GameGraphics graphics) {
        final int y = this.y;
        for (int i = 0; i < this.visibleLines; ++i) {
            this.font.drawString(graphics, this.lines[i], this.left, y + i * Game.lineHeight, 0, false);
        }
        if (this.visibleLines < this.lines.length) {
            this.font.drawString(graphics, this.lines[this.visibleLines].substring(0, this.charIndex), this.left, y + this.visibleLines * Game.lineHeight, 0, false);
        }
    }

    /**
     * Align 2 draws centered around the middle of the width. Any other value draws left-aligned,
     * as the one-argument paint does.
     */
    public final void paint(final GameGraphics graphics, final int align) {
        final int y = this.y;
        if (align == 2) {
            for (int i = 0; i < this.visibleLines; ++i) {
                this.font.drawString(graphics, this.lines[i], this.left + this.width / 2, y + i * Game.lineHeight, 2, false);
            }
            if (this.visibleLines < this.lines.length) {
                this.font.drawString(graphics, this.lines[this.visibleLines].substring(0, this.charIndex), this.left + this.width / 2, y + this.visibleLines * Game.lineHeight, 2, false);
            }
            return;
        }
        for (int i = 0; i < this.visibleLines; ++i) {
            this.font.drawString(graphics, this.lines[i], this.left, y + i * Game.lineHeight, 0, false);
        }
        if (this.visibleLines < this.lines.length) {
            this.font.drawString(graphics, this.lines[this.visibleLines].substring(0, this.charIndex), this.left, y + this.visibleLines * Game.lineHeight, 0, false);
        }
    }
}
