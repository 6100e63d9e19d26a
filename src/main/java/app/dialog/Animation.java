/*
 * Draws one square frame of an effect sheet sent by the server, working out the number of frames
 * from the image's height divided by its width.
 */
package app.dialog;

// An effect animation: sheet `id` from the server (type 2, square frames stacked down), asked for once.
public final class Animation {
    private final short id;
    public int frameCount = 1;

    public Animation(int id) {
        this.id = (short) id;
        ImageCache.request(this.id, 2);
    }

    public void draw(int set, int x, int y, int frame, int anchor, GameGraphics g) {
        ImageHolder h = ImageCache.get(id, 2);
        Image img = h == null ? null : h.image;
        // Until the sheet has arrived, a 6×6 marker is drawn at the point instead.
        if (img == null) {
            g.setColor(0xffcc33);
            g.fillRect(x - 3, y - 3, 6, 6);
            return;
        }
        int w = img.source.getWidth();
        // A 16×64 image gives four frames, so frame 6 draws the 16×16 square starting at y = (6 %
        // 4) × 16 = 32.
        frameCount = Math.max(1, img.source.getHeight() / w);
        g.drawRegion(img, 0, frame % frameCount * w, w, w, 0, x, y, anchor);
    }

    public void drawFrame(int frame, int x, int y, int transform, int anchor, GameGraphics g) {
        draw(0, x, y, frame, anchor, g);
    }
}
