/*
 * A word-wrapped speech bubble drawn above an anchor point, with a pointer arrow, a short slide-in
 * and a set lifetime. setText must run before draw to size the box. The static frameImages must be
 * loaded before drawing. isExpired is meant to be called once per tick.
 */
package game2;

public final class SpeechBubble extends WindowFrame {

	public String text, lines[];
	public static Image frameImages[];

	public int textHeight;
	private int originX = GameState.centerX;
	private int originY = GameState.centerY;
	private int textWidth;
	private int fadeTimer;
	private int lifeTicks;
	private boolean autoExpire = true;
	public int arrowPosition = 0;
	/**
	 * colors[0] draws the outline and colors[1] fills the box.
	 */
	private int[] colors = { -13427660, -16788, };

	static {
		Static.regClass(77);
		initStatics();
	}

	public static void initStatics() {
		frameImages = new Image[2];
	}

	public SpeechBubble() {

	}

	public final void setText(final String text, final boolean auto) {

		autoExpire = auto;
		final String s = text.trim();
		textWidth = Font.textFont.stringWidth(s);
		// The width is kept between 20 and 100, so 150 becomes 100 and longer text wraps onto more
		// lines.
		if (textWidth > 100) {
			textWidth = 100;
		} else if (textWidth < 20) {
			textWidth = 20;
		}
		fadeTimer = 8;
		this.text = s;
		lines = Font.textFont.wrap(s, textWidth);
		textHeight = lines.length * GameState.lineHeight;
		// Text of up to two lines lasts 80 ticks, longer text 140.
		if (this.lines.length <= 2) {
			lifeTicks = 80;
		} else {
			lifeTicks = 140;
		}
	}

	public final void draw(final ScaledGraphics g) {

		if (fadeTimer > 0) {
			// fadeTimer starts at 8 and drops by 2 on each draw, so the box offset goes 6, 4, 2, 0
			// and the box slides up into place.
			fadeTimer -= 2;
		}

		try {
			final int boxY = originY - textHeight + fadeTimer;
			final int boxX = originX - textWidth / 2;
			g.setColor(colors[0]);
			// Two overlapping rectangles form a cross-shaped box, and 3x3 corner pieces from
			// frameImages[0] fill its corners.
			g.fillRectScaled(boxX - 3, boxY, textWidth + 6, textHeight);
			g.fillRectScaled(boxX, boxY - 3, textWidth, textHeight + 6);
			g.setColor(colors[1]);
			g.fillRectScaled(boxX, boxY - 2, textWidth, textHeight + 4);
			g.fillRectScaled(boxX - 2, boxY, textWidth + 4, textHeight);
			g.drawRegion(frameImages[0], 0, 0, 3, 3, 0, boxX - 3, boxY - 3, 0);//左上
			g.drawRegion(frameImages[0], 0, 3, 3, 3, 0, boxX + textWidth, boxY - 3, 0);//右上
			g.drawRegion(frameImages[0], 0, 9, 3, 3, 0, boxX - 3, boxY + textHeight, 0);//左下
			g.drawRegion(frameImages[0], 0, 6, 3, 3, 0,
					boxX + textWidth, boxY + textHeight, 0);//右下

			if (arrowPosition == 1) {
				g.drawRegion(frameImages[1], 0, 0, 7, 7, 3, boxX + textWidth / 2
						- 3, boxY - 9, 0);
			} else {
				g.drawImage(frameImages[1], boxX + textWidth / 2 - 3, boxY
						+ textHeight + 2, 0);
			}

			if (lines != null) {
				for (int i = 0; i < lines.length; i++) {
					Font.textFont.drawString(g, lines[i], boxX + textWidth / 2, boxY
							+ 1
							+ i * GameState.lineHeight, 2, false);
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public final void setPosition(final int x, final int y) {

		originX = x;
		originY = y;
	}

	public final boolean isExpired() {

		// Counts down on each call. When autoExpire is false, it never reports the bubble as
		// expired.
		if (--lifeTicks <= 0) {
			if (autoExpire) {
				return true;
			}
		}
		return false;
	}

	public static void clearStatics() {

		frameImages = null;
	}
}
