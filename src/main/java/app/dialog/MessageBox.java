package app.dialog;

// A pop-up with a text: an alert with its close button, or a question whose OK fires a button.
public final class MessageBox extends Widget {
    private final String title;
    // a menu's chosen row (-1: a plain text): up and down move it
    public int row = -1;

    public MessageBox(String text, String title, ActionButton ok, ActionButton close) {
        this.title = title;
        // 10 px margin each side, capped at 200: a 240 px screen gives 200, a 176 px screen 156.
        width = Math.min(Ui.screenWidth - 20, 200);
        lines = Font.main.wrap(text, width - 16);
        // For example 3 lines at lineHeight 14 with an 18 px title bar: 42 + 18 + 12 = 72.
        height = lines.length * Ui.lineHeight + Panel.titleHeight + 12;
        x = (Ui.screenWidth - width) / 2;
        y = (Ui.screenHeight - height) / 2;
        leftButton = ok;
        // OK goes on the left soft key and close on the right (actionButton).
        actionButton = close;
    }

    public void draw(GameGraphics g) {
        Ui.resetClip(g);
        MathUtil.drawPanel(g, x, y, width, height, title);
        for (int i = 0; i < lines.length; i++) {
            if (i == row) {
                g.setColor(0x4a5f99);
                // The bar starts 1 px above the text, which is drawn at +6, so it covers the whole
                // row.
                g.fillRect(x + 4, y + Panel.titleHeight + 5 + i * Ui.lineHeight, width - 8, Ui.lineHeight);
            }
            Font.white.draw(g, lines[i], x + width / 2, y + Panel.titleHeight + 6 + i * Ui.lineHeight, 2, false);
        }
        drawButtons(g);
    }

    public void update() {
        if (row >= 0 && (Ui.keys[2] || Ui.keys[8])) {
            // Wraps at both ends: up on row 0 goes to the last line.
            row = MathUtil.clamp(row + (Ui.keys[2] ? -1 : 1), lines.length - 1, true);
            // Clearing every key also drops a soft key or fire held in the same frame, so
            // moveSelection below does nothing this frame.
            Ui.consumeKeys();
        }
        moveSelection();
    }
}
