/*
 * A speech bubble panel that word-wraps text, draws a two-colour box with rounded corners and an
 * arrow above or below its anchor, and counts down a lifetime. setText must run before render for
 * anything to appear, and tick reports expiry only for auto-hiding bubbles. images is a shared
 * two-slot array created in the static block, emptied by clearStatics and read by every instance.
 */
package game;

public final class SpeechBubble extends Panel {

    /**
     * fade is set to 8 by setText and drops by 2 on each render, sliding a new bubble up into
     * place over four frames.
     */
    private int anchorX, anchorY, fade;
    public int textHeight;
    private int textWidth, lifetime;
    public int style = 0;
    public String[] lines;
    public String text;		//말풍선 내용
    public static ImageUtil[] images;
    private boolean autoHide = true;
    /**
     * ARGB colours: index 0 is the outer border and index 1 the inner fill.
     */
    private int[] colors = {0xff331c34, 0xffffbe6c};

    static {
        Static.regClass(77);
        initStatics();
    }


    public static void initStatics() {
        images = new ImageUtil[2];
    }

    public SpeechBubble() {
        // New bubbles anchor at the position held in BubbleStart until setAnchor moves them.
        anchorX = BubbleStart.bubbleX;
        anchorY = BubbleStart.bubbleY;
    }


    /* 말풍선 텍스트 설정. */
    public final void setText(String str, boolean autoHide) {
        this.autoHide = autoHide;
        String t = str.trim();

        textWidth = Font.text.stringWidth(t);
        // Width is clamped to 20 to 100 pixels. For example, text measuring 150 is wrapped at 100,
        // and a one-letter reply still gets a 20-pixel box.
        if (textWidth > 100) {
            textWidth = 100;
        } else if (textWidth < 20) {
            textWidth = 20;
        }

        fade = 8;

        text = t;
        lines = Font.text.split(t, textWidth);
        textHeight = lines.length * Game.lineHeight;
        // Short bubbles of up to two lines last 80 ticks, and longer ones 140.
        if (lines.length <= 2) {
            lifetime = 80;
        } else {
            lifetime = 140;
        }

    }


    /* 현재 화면에 그리기 위하여... */
    public final void render(GameGraphics gr) {
        if (fade > 0) {
            fade -= 2;
        }
        try {
            // The box sits textHeight above the anchor and is centred on anchorX horizontally;
            // fade pushes it down while it settles.
            int top = this.anchorY - this.textHeight + this.fade;
            int left = this.anchorX - this.textWidth / 2;

            /* 바탕 그리기.*/
            gr.setColor(this.colors[0]);
            // Two crossed rectangles in the border colour form the outline, and two slightly
            // smaller ones in the fill colour go inside. The 3x3 corner tiles from images[0] then
            // round off each corner.
            gr.fillRect(left - 3, top, this.textWidth + 6, this.textHeight);
            gr.fillRect(left, top - 3, this.textWidth, this.textHeight + 6);
            gr.setColor(this.colors[1]);
            gr.fillRect(left, top - 2, this.textWidth, this.textHeight + 4);
            gr.fillRect(left - 2, top, this.textWidth + 4, this.textHeight);
            gr.drawRegion(SpeechBubble.images[0], 0, 0, 3, 3, 0, left - 3, top - 3, 0);
            gr.drawRegion(SpeechBubble.images[0], 0, 3, 3, 3, 0, left + this.textWidth, top - 3, 0);
            gr.drawRegion(SpeechBubble.images[0], 0, 9, 3, 3, 0, left - 3, top + this.textHeight, 0);
            gr.drawRegion(SpeechBubble.images[0], 0, 6, 3, 3, 0, left + this.textWidth, top + this.textHeight, 0);

            /* 화살표 그리기. */
            if (this.style == 1) {
                gr.drawRegion(SpeechBubble.images[1], 0, 0, 7, 7, 3, left + this.textWidth / 2 - 3, top - 9, 0);
            } else {
                gr.drawImage(SpeechBubble.images[1], left + this.textWidth / 2 - 3, top + this.textHeight + 2, 0);
            }

            if (this.lines != null) {
                for (int i = 0; i < this.lines.length; i++) {
                    // Each line is drawn centred on the box's midpoint, one lineHeight below the
                    // previous one.
                    Font.text.drawString(gr, this.lines[i], left + this.textWidth / 2, top + 1 + i * Game.lineHeight, 2, false);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public final void setAnchor(int x, int y) {
        this.anchorX = x;
        this.anchorY = y;
    }

    /* 자동 lifetime 계산. */
    public final boolean tick() {
        // The lifetime keeps decreasing even when autoHide is false. Once it reaches zero, an
        // auto-hiding bubble reports true on every later tick.
        this.lifetime--;
        if (this.lifetime <= 0 && autoHide) {
            return true;
        }
        return false;
    }


    /* SpeechBubble 객체 자원 헤제.*/
    public static void clearStatics() {
        images = null;
    }


}
