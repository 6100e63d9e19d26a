/*
 * Turns a creature's packed animation bytes into image regions, frames made of placed parts and
 * eight sequences of frame numbers, then draws one frame's parts from a sheet image. The
 * constructor reads the stream in a fixed order: regions, frames, a skipped block, then the
 * sequences. sequence and frameAt map a row and a facing through the rows table to a frame number,
 * which draw then renders. A parse failure is printed, and the object keeps whatever was read
 * before it.
 */
package app.dialog;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

// A creature's animation data (as the stand-in's PET carries it): image regions, frames of parts, 8 rows of frame numbers.
public final class ActorSprite {
    /**
     * Indexed as rows[facing][row]: facing picks one of the two inner arrays, so only facings 0
     * and 1 are valid; row picks one of its 14 entries; the value is an index into sequences.
     */
    private static final byte[][] rows = { { 0, 0, 1, 2, 3, 1, 1, 1, 1, 1, 1, 1, 1, 1 }, { 4, 4, 5, 6, 7, 5, 5, 5, 5, 5, 5, 5, 5, 5 } };
    private Region[] regions;
    private final ItemList frames = new ItemList(), sequences = new ItemList();
    // <= -5: a big creature, drawn raised
    public int category;

    public ActorSprite(byte[] data) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            regions = new Region[in.readByte()];
            for (int i = 0; i < regions.length; i++)
                regions[i] = new Region(in.readUnsignedByte(), in.readUnsignedByte(), in.readUnsignedByte(), in.readUnsignedByte(), in.readUnsignedByte());
            // category is taken from the first frame only, as the greatest bottom edge (part y
            // plus its region's height) among its parts; for example, parts ending at -12 and -6
            // give -6, which is at most -5, so category becomes -6, while any part ending at -4 or
            // lower on screen leaves it 0.
            int maxY = -1000000;
            for (int n = in.readShort(), i = 0; i < n; i++) {
                ItemList parts = new ItemList();
                for (int k = in.readByte(); k > 0; k--) {
                    Element e = new Element(in.readShort(), in.readShort(), in.readByte());
                    // Each part has its own flip byte after the three fields, then one more byte
                    // that is read and dropped to keep the stream aligned.
                    e.flip = in.readByte();
                    in.readByte();
                    parts.add(e);
                    if (i == 0)
                        maxY = Math.max(maxY, e.y + regions[e.regionIndex].height);
                }
                if (i == 0 && maxY <= -5)
                    category = maxY;
                frames.add(parts);
            }
            // A block of two-byte entries, counted by a short, is skipped because this class does
            // not keep it.
            in.skipBytes(in.readShort() * 2);
            // Exactly eight sequences are read, each a byte count followed by that many frame
            // numbers; the values in rows index into these.
            for (int r = 0; r < 8; r++) {
                byte[] f = new byte[in.readByte()];
                in.readFully(f);
                sequences.add(new Sequence(f));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Sequence sequence(int row, int facing) {
        return (Sequence) sequences.get(rows[facing][row]);
    }

    public int frameAt(int frameIndex, int row, int facing) {
        byte[] f = sequence(row, facing).frames;
        // A frameIndex past the end of the sequence gives frame 0 instead of failing.
        return frameIndex < f.length ? f[frameIndex] : 0;
    }

    // the frame's parts at x, y; flip 2 mirrors
    public void draw(GameGraphics g, int frame, int x, int y, int flip, Image sheet) {
        ItemList parts = (ItemList) frames.get(frame);
        for (int i = 0; parts != null && i < parts.size(); i++) {
            Element e = (Element) parts.get(i);
            Region r = regions[e.regionIndex];
            // When the whole sprite is mirrored, a part's x offset is reflected so its right edge
            // lands where its left edge was: offset 5 with width 10 becomes -15.
            int ox = flip == 2 ? -e.x - r.width : e.x;
            // Width and height are cut to what the sheet holds past the region's corner. A part
            // with its own flip 1 turns a plain draw into a mirrored one (2) and a mirrored one
            // back to plain (0); any other part uses the sprite's flip.
            g.drawRegion(sheet, r.x, r.y, Math.min(r.width, sheet.source.getWidth() - r.x), Math.min(r.height, sheet.source.getHeight() - r.y),
                    e.flip == 1 ? (flip != 2 ? 2 : 0) : flip, x + ox, y + e.y, 0);
        }
    }
}
