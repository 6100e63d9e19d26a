/*
 * Reveals wrapped text line by line, two characters per advance call. render and renderAligned
 * draw finished lines whole and the current line up to the revealed count. start must run first,
 * since the other methods read lines.
 */
package game2;

public final class TypewriterText {

	private boolean active = false;

	private int revealed;

	public int lineIndex;

	private int x;

	private int y;

	private int width;

	private int startX;

	private Font font;

	public String[] lines;

	public final void start(String text, int lineHeight, int x, int y, int width,
			Font font) {
		this.font = font;
		this.x = x;
		this.y = y;
		this.width = width;
		if (this.width > GameState.screenWidth - 10) {
			this.width = GameState.screenWidth - 10;
		}
		this.lines = font.wrap(text, this.width);
		this.startX = this.x;
		this.active = true;
		this.revealed = 0;
		this.lineIndex = 0;
	}

	/**
	 * Acts as a skip: while lines remain it shows them all and returns false. The next call
	 * rewinds to the start and returns true.
	 */
	public final boolean isFinished() {
		if (this.lineIndex < this.lines.length) {
			this.lineIndex = this.lines.length;
			this.revealed = 0;
			return false;
		}
		this.lineIndex = 0;
		this.revealed = 0;
		return true;
	}

	public final void advance() {
		if (this.active && this.lineIndex < this.lines.length) {
			// Example: for "Hello", revealed goes 2, 4, then 6 ≥ 5, so the line is closed and
			// drawn whole by the finished-lines loop. The reset keeps substring within the line.
			this.revealed += 2;
			if (this.revealed >= this.lines[this.lineIndex].length()) {
				this.revealed = 0;
				this.lineIndex++;
			}
		}
	}

	public final void render(ScaledGraphics graphics) {
		int y = this.y;

		for (int i = 0; i < this.lineIndex; i++) {
			this.font.drawString(graphics, this.lines[i], this.startX, y
					+ i * GameState.lineHeight, 0, false);
		}

		if (this.lineIndex < this.lines.length) {
			this.font.drawString(graphics, this.lines[this.lineIndex].substring(
					0, this.revealed), this.startX, y + this.lineIndex
					* GameState.lineHeight, 0, false);
		}
	}

	public final void renderAligned(ScaledGraphics graphics, int align) {
		int y = this.y;

		// Align 2 draws every line from the middle of the box, passing alignment 2 to drawString.
		// Any other value draws as render does.
		if (align == 2) {
			for (int i = 0; i < this.lineIndex; i++) {
				this.font.drawString(graphics, this.lines[i], this.startX
						+ this.width / 2, y + i * GameState.lineHeight, 2, false);
			}

			if (this.lineIndex < this.lines.length) {
				this.font.drawString(graphics, this.lines[this.lineIndex].substring(
						0, this.revealed), this.startX + this.width / 2, y
						+ this.lineIndex * GameState.lineHeight, 2, false);
			}
		} else {
			for (int i = 0; i < this.lineIndex; i++) {
				this.font.drawString(graphics, this.lines[i], this.startX, y + i
						* GameState.lineHeight, 0, false);
			}

			if (this.lineIndex < this.lines.length) {
				this.font.drawString(graphics, this.lines[this.lineIndex].substring(
						0, this.revealed), this.startX, y + this.lineIndex
						* GameState.lineHeight, 0, false);
			}
		}
	}
}
