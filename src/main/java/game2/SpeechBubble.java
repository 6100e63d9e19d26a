package game2;

public final class SpeechBubble extends ListScroller {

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
		if (textWidth > 100) {
			textWidth = 100;
		} else if (textWidth < 20) {
			textWidth = 20;
		}
		fadeTimer = 8;
		this.text = s;
		lines = Font.textFont.wrap(s, textWidth);
		textHeight = lines.length * GameState.lineHeight;
		if (this.lines.length <= 2) {
			lifeTicks = 80;
		} else {
			lifeTicks = 140;
		}
	}

	public final void draw(final ScaledGraphics g) {

		if (fadeTimer > 0) {
			fadeTimer -= 2;
		}

		ScaledGraphics g2 = g;
		SpeechBubble sb = this;
		try {
			final int boxY = sb.originY - sb.textHeight + sb.fadeTimer;
			final int boxX = sb.originX - sb.textWidth / 2;
			g2.setColor(sb.colors[0]);
			g2.fillRectScaled(boxX - 3, boxY, sb.textWidth + 6, sb.textHeight);
			g2.fillRectScaled(boxX, boxY - 3, sb.textWidth, sb.textHeight + 6);
			g2.setColor(sb.colors[1]);
			g2.fillRectScaled(boxX, boxY - 2, sb.textWidth, sb.textHeight + 4);
			g2.fillRectScaled(boxX - 2, boxY, sb.textWidth + 4, sb.textHeight);
			g2.drawRegion(frameImages[0], 0, 0, 3, 3, 0, boxX - 3, boxY - 3, 0);//左上
			g2.drawRegion(frameImages[0], 0, 3, 3, 3, 0, boxX + sb.textWidth, boxY - 3, 0);//右上
			g2.drawRegion(frameImages[0], 0, 9, 3, 3, 0, boxX - 3, boxY + sb.textHeight, 0);//左下
			g2.drawRegion(frameImages[0], 0, 6, 3, 3, 0,
					boxX + sb.textWidth, boxY + sb.textHeight, 0);//右下

			if (sb.arrowPosition == 1) {
				g2.drawRegion(frameImages[1], 0, 0, 7, 7, 3, boxX + sb.textWidth / 2
						- 3, boxY - 9, 0);
			} else {
				g2.drawImage(frameImages[1], boxX + sb.textWidth / 2 - 3, boxY
						+ sb.textHeight + 2, 0);
			}

			if (sb.lines != null) {
				for (int i = 0; i < sb.lines.length; i++) {
					Font.textFont.drawString(g2, sb.lines[i], boxX + sb.textWidth / 2, boxY
							+ 1
							+ i * GameState.lineHeight, 2, false);
				}
			}
		} catch (final Exception ex4) {
			ex4.printStackTrace();
		}
	}

	public final void setPosition(final int setX, final int setY) {

		originX = setX;
		originY = setY;
	}

	public final boolean isExpired() {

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
