package game2;

// A message box over the screen; fire or a soft key closes it.
public final class MessageDialog extends Widget {
    private final String[] lines;
    private final int left, top, width, height;

    public MessageDialog(String text) {
        width = Math.min(GameState.screenWidth - 20, 200);
        lines = Font.standard.wrap(text, width - 16);
        height = lines.length * GameState.lineHeight + 20 + GameState.lineHeight;
        left = GameState.centerX - width / 2;
        top = GameState.centerY - height / 2;
    }

    public final void update() {
        if (GameState.keys[5] || GameState.keys[GameState.KEY_LEFT_SOFT] || GameState.keys[GameState.KEY_RIGHT_SOFT] || GameState.clicked) {
            GameState.clearKeys();
            GameState.clicked = false;
            GameState.activeDialog = null;
        }
    }

    public final void draw(ScaledGraphics g) {
        ListScroller.drawWindow(g, left, top, width, height, null);
        for (int i = 0; i < lines.length; i++)
            Font.standard.drawString(g, lines[i], GameState.centerX, top + 8 + i * GameState.lineHeight, 2, false);
        Font.textFont.drawString(g, Constants.confirmLabel, GameState.centerX, top + height - GameState.lineHeight - 4, 2, true);
    }
}
