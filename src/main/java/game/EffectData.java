/*
 * Loads a packed effect animation from a byte array and draws it from a shared image. The
 * constructor resets the lists and calls parse, which reads, in order, the sprite regions, the
 * groups of cells that form each frame, a byte map and eight frame-order sequences. drawTile draws
 * one frame group cell by cell, and getFrameValue and getFrameOrder pick one of the eight
 * sequences through the static rotationTable. The static initializer builds that table and
 * clearStatics nulls it, so initStatics must run again before any lookup after a clear.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class EffectData {

    /**
     * One FrameSet per group, in file order; the frame argument of drawTile indexes this list.
     */
    private ItemList tileGroups;
    /**
     * Source rectangles in the image; each cell's region byte indexes this array.
     */
    private SpriteRegion[] tileSets;
    /**
     * Holds eight FrameOrder entries after a full parse, selected by the rotationTable values 0 to
     * 7.
     */
    private ItemList frameOrders;
    private byte[] tileMap;
    private String label;
    /**
     * Stays 0 unless the first group ends at least 5 units above the anchor; see parse.
     */
    public byte baseLevel;
	
    /**
     * Rows are directions 0 and 1 and columns are actions 0 to 13, so direction must be 0 or 1 and
     * action below 14; each value indexes frameOrders.
     */
    private static byte[][] rotationTable;

    public EffectData(byte[] data, int level) {
        label = "";
        baseLevel = 0;
        tileGroups = new ItemList();
        frameOrders = new ItemList();

        parse(data);
    }

    public static void initStatics() {
        rotationTable = new byte[][] {
                {0, 0, 1, 2, 3, 1, 1, 1, 1, 1, 1, 1, 1, 1},
                {4, 4, 5, 6, 7, 5, 5, 5, 5, 5, 5, 5, 5, 5}
        };
    }

    private void parse(byte[] data) {
        DataInputStream input = null;
        ByteArrayInputStream byteIn = null;

        tileGroups.clear();
        frameOrders.clear();

        try {
            byteIn = new ByteArrayInputStream(data);
            input = new DataInputStream(byteIn);

            // Counts are signed bytes, so the usable range is 0 to 127.
            byte tileSetCount = input.readByte();
            tileSets = new SpriteRegion[tileSetCount];

            for (int i = 0; i < tileSetCount; i++) {
                // Each region takes five unsigned bytes (x, y, width, height, id), so each value
                // is 0 to 255.
                int x = input.readUnsignedByte();
                int y = input.readUnsignedByte();
                int w = input.readUnsignedByte();
                int h = input.readUnsignedByte();
                int id = input.readUnsignedByte();
                tileSets[i] = new SpriteRegion(x, y, w, h, id);
            }

            int topLevel = -1000000;
            short groupCount = input.readShort();

            for (int group = 0; group < groupCount; group++) {
                // Each cell is seven bytes: two shorts for its offset, then its region, flip and
                // extra bytes.
                byte frameCount = input.readByte();
                ItemList frames = new ItemList();

                for (int f = 0; f < frameCount; f++) {
                    short x = input.readShort();
                    short y = input.readShort();
                    byte region = input.readByte();
                    FrameCell cell = new FrameCell(x, y, region);
                    cell.flip = input.readByte();
                    cell.extra = input.readByte();
                    frames.add(cell);

                    // For the first group only, this tracks the highest cell bottom (y plus region
                    // height); cells at y=-40 with height 20 and at y=-30 with height 15 give
                    // topLevel -15.
                    if (group == 0 && topLevel < cell.y + tileSets[cell.region].height) {
                        topLevel = cell.y + tileSets[cell.region].height;
                    }
                }

                if (group == 0) {
                    // With the -15 example, baseLevel becomes -15, while a topLevel of -3 leaves
                    // it at 0.
                    if (topLevel <= -5) {
                        baseLevel = (byte) topLevel;
                    }
                }

                tileGroups.add(new FrameSet(frames, null));
            }

            // Each map entry is stored as a short, but only its low byte is kept.
            short mapSize = input.readShort();
            tileMap = new byte[mapSize];

            for (int i = 0; i < mapSize; i++) {
                tileMap[i] = (byte) input.readShort();
            }

            byte len;
            byte[] bytes;
            FrameOrder p;

            // Eight length-prefixed byte sequences follow, each becoming one FrameOrder in this
            // order.
            len = input.readByte();
            bytes = new byte[len];
            input.read(bytes);
            p = new FrameOrder(bytes);
            frameOrders.add(p);

            len = input.readByte();
            bytes = new byte[len];
            input.read(bytes);
            p = new FrameOrder(bytes);
            frameOrders.add(p);

            len = input.readByte();
            bytes = new byte[len];
            input.read(bytes);
            p = new FrameOrder(bytes);
            frameOrders.add(p);

            len = input.readByte();
            bytes = new byte[len];
            input.read(bytes);
            p = new FrameOrder(bytes);
            frameOrders.add(p);

            len = input.readByte();
            bytes = new byte[len];
            input.read(bytes);
            p = new FrameOrder(bytes);
            frameOrders.add(p);

            len = input.readByte();
            bytes = new byte[len];
            input.read(bytes);
            p = new FrameOrder(bytes);
            frameOrders.add(p);

            len = input.readByte();
            bytes = new byte[len];
            input.read(bytes);
            p = new FrameOrder(bytes);
            frameOrders.add(p);

            len = input.readByte();
            bytes = new byte[len];
            input.read(bytes);
            p = new FrameOrder(bytes);
            frameOrders.add(p);

            // Optional trailing block: two bytes per group, read and skipped
            if (input.available() > 0) {
                input.readByte();

                for (int group = 0; group < groupCount; group++) {
                    tileGroups.get(group);
                    input.readByte();
                    input.readByte();
                }
            }
        } catch (Exception ex) {
            // A read or format error is only printed, so the object keeps whatever was parsed
            // before it.
            ex.printStackTrace();
        } finally {
            try {
                // A stream left null by an early failure throws here and the exception is
                // swallowed, so both closes are always attempted.
                input.close();
            } catch (Exception e) {
            }
            try {
                byteIn.close();
            } catch (Exception e) {
            }
        }

    }

    /**
     * Direction 1 with action 2 maps to 5, the sixth FrameOrder; an index past the end of its
     * values returns 0.
     */
    public final int getFrameValue(int index, int action, int direction) {
        FrameOrder p = (FrameOrder) frameOrders.get(rotationTable[direction][action]);
        return index >= p.values.length ? 0 : p.values[index];
    }

    /**
     * Returns without drawing when image is null or the group at frame is null; an exception in
     * any cell is printed with the label and stops the rest of the frame.
     */
    public final void drawTile(GameGraphics g, int frame, int x, int y, int transform, ImageUtil image) {
        if (image == null) {
            return;
        }
        FrameSet frameSet = null;
        frameSet = (FrameSet) tileGroups.get(frame);
        if (frameSet != null) {
            frameSet.getClass();
        }
        try {
            if (frameSet == null) {
                return;
            }
            for (int l = 0; l < frameSet.cells.size(); l++) {
                FrameCell cell = (FrameCell) frameSet.cells.get(l);
                SpriteRegion rect = tileSets[cell.region];
                int cellX = cell.x;
                int w = rect.width;
                int h = rect.height;
                short sx = rect.x;
                short sy = rect.y;
                // Clamps the source rectangle into the image: a start past the edge resets to 0
                // and any overhang is trimmed, so width 100 with sx 90 and w 20 gives w 10.
                if (sx > ImageUtil.width(image.handle)) {
                    sx = 0;
                }
                if (sy > ImageUtil.height(image.handle)) {
                    sy = 0;
                }
                if (sx + w > ImageUtil.width(image.handle)) {
                    w = ImageUtil.width(image.handle) - sx;
                }
                if (sy + h > ImageUtil.height(image.handle)) {
                    h = ImageUtil.height(image.handle) - sy;
                }
                // Transform 2 mirrors the cell about x: offset 10 with width 20 becomes -30, so
                // the cell covers x-30..x-10 instead of x+10..x+30.
                if (transform == 2) {
                    cellX = -cellX - w;
                }
                // Cells with flip 1 invert the mirroring, drawing with transform 0 when the frame
                // is mirrored and with 2 otherwise.
                if (cell.flip == 1) {
                    g.drawRegion(image, sx, sy, w, h, transform == 2 ? 0 : 2, x + cellX, y + cell.y, 0);
                } else {
                    g.drawRegion(image, sx, sy, w, h, transform, x + cellX, y + cell.y, 0);
                }
            }

            return;
        } catch (Exception ex) {
            System.out.println(new StringBuffer("loi dataeff: ").append(label).toString());
            ex.printStackTrace();
        }
    }

    /**
     * Uses the same rotationTable lookup as getFrameValue but returns the whole sequence.
     */
    public final FrameOrder getFrameOrder(int action, int direction) {
        return (FrameOrder) frameOrders.get(rotationTable[direction][action]);
    }

	public static void clearStatics(){
		rotationTable = null;
	}
	
    static {
		// Registration with Static runs before initStatics fills rotationTable.
		Static.regClass(52);
		initStatics();
    }
}
