/*
 * Parses a binary animation description into tiles, per-frame front and back effect lists, a frame
 * sequence and palette tables, then draws one frame's effects from an image fetched from
 * ImageCache by id and variant. Data comes either through a constructor or, when absent, from the
 * static cache keyed by the decimal id; a missing entry triggers one image request. Every draw and
 * update call first goes through ensureLoaded, so a sprite built without data fills itself in once
 * a cache entry with data is present. update steps tick through sequence to pick currentFrame, and
 * the draw methods read that frame or an explicit frame index, clip each tile's source rectangle
 * to the image and place it at the caller's offset plus the sprite's own offset. cleanExpired
 * drops cache entries older than a minute, and clearStatics and initStatics reset the shared
 * cache.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;

/**
 * Instances share the static cache but each keeps its own parsed tiles and frames and its own
 * animation state (tick, currentFrame, delay, lastChange), so two sprites with the same id parse
 * the same cached bytes separately and animate independently.
 */
public final class Sprite {

    static {
        // Registration runs before initStatics, so cache exists as soon as the class is first
        // used; after clearStatics nulls it, initStatics must run again before load or
        // cleanExpired touch it.
        Static.regClass(1);
        initStatics();
    }

    /**
     * One EffectGroup per frame, indexed by the frame numbers in sequence and by the frame
     * argument of the draw methods; load only appends to it and nothing here clears it.
     */
    public ObjectList groups = new ObjectList();
    /**
     * Source rectangles in the image, indexed by each effect's tile field; null until a parse
     * succeeds, and ensureLoaded keeps every draw from reading it before then.
     */
    private TileEntry[] tiles;
    /**
     * Four slots that each start as a one-byte array; load replaces slots 0, 1 and 3 with the
     * parsed tables, and slot 2 keeps its one-byte array.
     */
    private byte[][] palettes;
    /**
     * Frame indices in play order; update copies sequence[tick] into currentFrame, and because
     * entries are stored as bytes, values above 127 read back as negative.
     */
    private byte[] sequence;
    /**
     * Frame used by drawBack and drawFront; it starts at 0, so before the first update copies a
     * sequence entry those methods show frame 0.
     */
    private byte currentFrame;
    /**
     * Position in sequence; update increments it on every call and lets it run past the end while
     * waiting for the restart delay.
     */
    private int tick;
    /**
     * Set to true by update once a timed sprite passes endTime; nothing here resets it, and it
     * does not stop update or the draw methods.
     */
    public boolean finished;
    public long timer;
    /**
     * Key for both the cache, as a decimal string, and ImageCache, where it is cast to short.
     */
    int id;
    /**
     * offsetX and offsetY are added to every drawn position on top of the off_x and off_y passed
     * by the caller.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Passed together with id to ImageCache.request and ImageCache.get; every constructor sets 112
     * and only outside code changes it.
     */
    public int variant;
    /**
     * Only the six-argument constructor sets it, so sprites from the other constructors keep 0 and
     * every isState check returns false for them.
     */
    private byte state;
    /**
     * True only for sprites built with the six-argument constructor; it gates the endTime check in
     * update.
     */
    private boolean timed;
    /**
     * Becomes true only at the end of a complete parse; ensureLoaded and through it every draw and
     * update call depend on it.
     */
    private boolean loaded;
    /**
     * Shared by all sprites; keys are decimal id strings and values are CacheEntry objects whose
     * data can still be null after load creates the entry.
     */
    public static KeyTable cache;
    /**
     * Seconds to wait before restarting the sequence; it starts at 0, so the first restart happens
     * at once, and each restart stores a new value from RandomUtil.range(1, 8).
     */
    private byte delay;
    /**
     * Clock.now value of the last restart, 0 before the first; the restart wait is measured from
     * here, not from the moment the sequence ran out.
     */
    private long lastChange;
    /**
     * Clock.now value after which update sets finished; it only matters when timed is true.
     */
    private long endTime;

    /**
     * Replaces the cache with an empty KeyTable, dropping every cached entry; the static
     * initializer calls it once and it can be called again after clearStatics.
     */
    public static void initStatics() {
        cache = new KeyTable();
    }

    /**
     * Parses data immediately; if data is null or empty, load falls back to the cache and may only
     * request the image, leaving loaded false until a later ensureLoaded call finds data.
     */
    public Sprite(byte[] data, short id, int off_x, int off_y) {
        new ObjectList();
        this.palettes = new byte[][] { new byte[1], new byte[1], new byte[1], new byte[1] };
        this.id = 0;
        this.variant = 112;
        this.id = id;
        this.offsetX = off_x;
        this.offsetY = off_y;
        // Runs last so that id and variant are already set when load builds the cache key and any
        // image request.
        this.load(data);
    }

    /**
     * Like the four-argument form but marks the sprite as timed, so update sets finished once
     * Clock.now passes endTime, and stores state for the isState checks.
     */
    public Sprite(byte[] data, short id, int off_x, int off_y, long endTime, byte state) {
        new ObjectList();
        this.palettes = new byte[][] { new byte[1], new byte[1], new byte[1], new byte[1] };
        this.id = 0;
        this.variant = 112;
        this.id = id;
        this.offsetX = off_x;
        this.offsetY = off_y;
        this.state = state;
        this.endTime = endTime;
        this.timed = true;
        this.load(data);
    }

    /**
     * Builds an empty sprite without parsing; the first draw or update call runs load(null)
     * through ensureLoaded, which uses cached data or requests the image.
     */
    public Sprite(int id) {
        new ObjectList();
        this.palettes = new byte[][] { new byte[1], new byte[1], new byte[1], new byte[1] };
        this.id = 0;
        this.variant = 112;
        this.id = id;
    }

    /**
     * Returns false even on the call that completes a load, so the caller skips that pass and the
     * sprite first draws or advances on the next call; while unloaded, each call retries the cache
     * lookup.
     */
    private boolean ensureLoaded() {
        if(loaded)
            return true;
        load(null);
        return false;
    }

    // Without data, takes it from the cache or registers a cache entry and requests the image;
    // then reads tiles, frame groups, the frame sequence and the palette tables.
    public final void load(byte[] data) {
        try {
            // A zero-length array is treated like null, so it also goes to the cache instead of
            // being parsed.
            if (data == null || data.length == 0) {
                CacheEntry obj;
                // An existing entry whose data is still null leaves data null, so nothing is
                // parsed and loaded stays false; no second request is made while such an entry
                // exists.
                if ((obj = (CacheEntry) cache.get(new StringBuffer().append(id).toString())) != null && obj.data != null)
                    data = obj.data;
                if (obj == null) {
                    // The empty entry is stored before the request, so later calls for the same id
                    // find it and do not request the image again.
                    obj = new CacheEntry();
                    cache.put(new StringBuffer().append(id).toString(), obj);
                    ImageCache.request((short) id, variant);
                    // loadTime is Clock.now / 1000, the same scale cleanExpired gets from
                    // Game.currentTime / 1000 when it ages entries.
                    obj.loadTime = (int) (Clock.now() / 1000L);
                }
            }
            if (data != null && data.length > 0) {
                DataInputStream stream;
                byte nTiles;
                // The tile count is read as a signed byte, so a first byte above 127 gives a
                // negative array size; the resulting exception is caught below and loaded stays
                // false.
                tiles = new TileEntry[nTiles = (stream = new DataInputStream(new ByteArrayInputStream(data))).readByte()];
                // Each tile takes five unsigned bytes (0 to 255), passed to TileEntry in stream
                // order.
                for (int i = 0; i < nTiles; i++) tiles[i] = new TileEntry(stream.readUnsignedByte(), stream.readUnsignedByte(), stream.readUnsignedByte(), stream.readUnsignedByte(), stream.readUnsignedByte());
                // The frame count is a signed big-endian short; a negative value skips the loop
                // and parsing continues as if there were no frames.
                short nFrames = stream.readShort();
                for (int i = 0; i < nFrames; i++) {
                    // The effect count per frame is a signed byte; each effect is two shorts and a
                    // byte for the EffectFrame constructor, then a flip byte and a layer byte,
                    // seven bytes in all.
                    byte nFX = stream.readByte();
                    ObjectList front = new ObjectList();
                    ObjectList back = new ObjectList();
                    for (int j = 0; j < nFX; j++) {
                        EffectFrame fx;
                        (fx = new EffectFrame(stream.readShort(), stream.readShort(), stream.readByte())).flip = stream.readByte();
                        // Layer 0 goes to front and any other value, including a negative one,
                        // goes to back; each list keeps stream order, which is the order the draw
                        // methods use.
                        if ((fx.layer = stream.readByte()) == 0)
                            front.add(fx);
                        else
                            back.add(fx);
                    }
                    // Frames are appended in stream order, so a frame's position in groups is the
                    // number that sequence entries and the draw methods' frame argument refer to.
                    groups.add(new EffectGroup(front, back));
                }
                short seqSize;
                // The length is one unsigned byte (0 to 255), but each entry is a two-byte short
                // cast to byte, keeping only its low eight bits; for example 300 becomes 44.
                sequence = new byte[seqSize = (short) stream.readUnsignedByte()];
                for (int i = 0; i < seqSize; i++) sequence[i] = (byte) stream.readShort();
                // One byte between the sequence and the palettes is read and dropped so the
                // palette lengths are read from the right position.
                stream.readByte();
                byte palSize;
                // Each table is a signed byte length followed by that many bytes, filling slots 0,
                // 1 and 3 in that order; a length above 127 throws and is caught like a bad tile
                // count.
                palettes[0] = new byte[palSize = stream.readByte()];
                for (int i = 0; i < palSize; i++) palettes[0][i] = stream.readByte();
                palettes[1] = new byte[palSize = stream.readByte()];
                for (int i = 0; i < palSize; i++) palettes[1][i] = stream.readByte();
                palettes[3] = new byte[palSize = stream.readByte()];
                for (int i = 0; i < palSize; i++) palettes[3][i] = stream.readByte();
                // Set only after every read succeeded, so a short stream (EOFException) leaves the
                // sprite unloaded, though groups may already hold frames appended before the
                // failure.
                loaded = true;
                return;
            }
        } catch (Exception e) {
            // Every parse or lookup failure ends here, including a NullPointerException from a
            // null cache after clearStatics; it is printed and load returns normally, with loaded
            // still false.
            e.printStackTrace();
        }
    }

    /**
     * Draws the back list of currentFrame, the frame update last selected; drawBackPlain does the
     * same for a frame index chosen by the caller.
     */
    public final void drawBack(GameGraphics gfx, int off_x, int off_y) {
        if(!ensureLoaded())
            return;
        // An index at or past the group count draws nothing, which covers sequence entries that
        // name frames the data never defined.
        if (currentFrame < groups.size()) {
            EffectGroup group = (EffectGroup) groups.get(currentFrame);
            try {
                ImageHolder holder = null;
                ObjectList vec = group.back;
                for (int i = 0; i < vec.size(); i++) {
                    EffectFrame fx = (EffectFrame) vec.get(i);
                    // A tile index outside tiles throws inside the try, so that effect and every
                    // later one in this list are skipped for this call.
                    TileEntry tile = tiles[fx.tile];
                    // The image is looked up per effect; while ImageCache has no holder or no
                    // image yet, effects are skipped and appear on a later call.
                    if ((holder = ImageCache.get((short) id, variant)) != null && holder.image != null) {
                        short x = fx.x;
                        int width = tile.width;
                        int height = tile.height;
                        short src_x = tile.x;
                        short src_y = tile.y;
                        int wt = FrameSet.getWidth(holder.image.platformImage);
                        int ht = FrameSet.getHeight(holder.image.platformImage);
                        // The source rectangle is clipped to the image: an x past the right edge
                        // restarts at 0, then the width is cut to fit. With a 100-pixel image, x
                        // 90 and width 20 give width 10; x 120 becomes 0 and keeps width 20; x
                        // exactly 100 passes and leaves width 0.
                        if (src_x > wt)
                            src_x = 0;
                        if (src_y > ht)
                            src_y = 0;
                        if (src_x + width > wt)
                            width = wt - src_x;
                        if (src_y + height > ht)
                            height = ht - src_y;
                        // The transform is 2 when the effect's flip byte is 1 and 0 otherwise; the
                        // destination is off_x + fx.x + offsetX and off_y + fx.y + offsetY, with
                        // anchor 0.
                        gfx.drawRegion(holder.image, src_x, src_y, width, height, fx.flip == 1 ? 2 : 0, off_x + x + offsetX, off_y + fx.y + offsetY, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same clipping and placement as drawBack, applied to the front list of currentFrame, that is
     * the effects whose layer byte was 0.
     */
    public final void drawFront(GameGraphics gfx, int off_x, int off_y) {
        if(!ensureLoaded())
            return;
        if (currentFrame < groups.size()) {
            EffectGroup group = (EffectGroup) groups.get(currentFrame);
            try {
                ImageHolder holder = null;
                ObjectList vec = group.front;
                for (int i = 0; i < vec.size(); i++) {
                    EffectFrame fx = (EffectFrame) vec.get(i);
                    TileEntry tile = tiles[fx.tile];
                    if ((holder = ImageCache.get((short) id, variant)) != null && holder.image != null) {
                        short x = fx.x;
                        int width = tile.width;
                        int height = tile.height;
                        short src_x = tile.x;
                        short src_y = tile.y;
                        int wt = FrameSet.getWidth(holder.image.platformImage);
                        int ht = FrameSet.getHeight(holder.image.platformImage);
                        if (src_x > wt)
                            src_x = 0;
                        if (src_y > ht)
                            src_y = 0;
                        if (src_x + width > wt)
                            width = wt - src_x;
                        if (src_y + height > ht)
                            height = ht - src_y;
                        gfx.drawRegion(holder.image, src_x, src_y, width, height, fx.flip == 1 ? 2 : 0, off_x + x + offsetX, off_y + fx.y + offsetY, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws the front list of an explicit frame instead of currentFrame, and also reverses each
     * tile's flip around the anchor when the direction argument is 2 or 6.
     */
    public final void drawFlippedA(GameGraphics gfx, int off_x, int off_y, int frame, int flip) {
        if(!ensureLoaded())
            return;
        if (frame < groups.size()) {
            EffectGroup group = (EffectGroup) groups.get(frame);
            try {
                ObjectList vec = group.front;
                for (int i = 0; i < vec.size(); i++) {
                    EffectFrame fx = (EffectFrame) vec.get(i);
                    TileEntry tile = tiles[fx.tile];
                    ImageHolder holder;
                    if ((holder = ImageCache.get((short) id, variant)) != null && holder.image != null) {
                        // x is widened to int so the mirrored value -(x + width) can be stored
                        // without a cast.
                        int x = fx.x;
                        int width = tile.width;
                        int height = tile.height;
                        short src_x = tile.x;
                        short src_y = tile.y;
                        int wt = FrameSet.getWidth(holder.image.platformImage);
                        int ht = FrameSet.getHeight(holder.image.platformImage);
                        if (src_x > wt)
                            src_x = 0;
                        if (src_y > ht)
                            src_y = 0;
                        if (src_x + width > wt)
                            width = wt - src_x;
                        if (src_y + height > ht)
                            height = ht - src_y;
                        // directions 2 and 6 mirror the tile horizontally
                        int transform;
                        // For directions 2 and 6 the transform is toggled, so an already flipped
                        // effect is drawn unflipped and the reverse; x becomes -(x + width), so
                        // with fx.x 5 and width 10 the tile moves from covering 5 to 15 to
                        // covering -15 to -5 relative to the anchor.
                        if ((transform = fx.flip == 1 ? 2 : 0) == 2) {
                            if (flip == 2 || flip == 6) {
                                transform = 0;
                                x = -(x + width);
                            }
                        } else if (flip == 2 || flip == 6) {
                            transform = 2;
                            x = -(x + width);
                        }
                        gfx.drawRegion(holder.image, src_x, src_y, width, height, transform, off_x + x + offsetX, off_y + fx.y + offsetY, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows drawFlippedA step for step: the front list of the given frame, the same clipping and
     * the same toggle and shift for directions 2 and 6.
     */
    public final void drawFlippedB(GameGraphics gfx, int off_x, int off_y, int frame, int flip) {
        if(!ensureLoaded())
            return;
        if (frame < groups.size()) {
            EffectGroup group = (EffectGroup) groups.get(frame);
            try {
                ObjectList vec = group.front;
                for (int i = 0; i < vec.size(); i++) {
                    EffectFrame fx = (EffectFrame) vec.get(i);
                    TileEntry tile = tiles[fx.tile];
                    ImageHolder holder;
                    if ((holder = ImageCache.get((short) id, variant)) != null && holder.image != null) {
                        int x = fx.x;
                        int width = tile.width;
                        int height = tile.height;
                        short src_x = tile.x;
                        short src_y = tile.y;
                        int wt = FrameSet.getWidth(holder.image.platformImage);
                        int ht = FrameSet.getHeight(holder.image.platformImage);
                        if (src_x > wt)
                            src_x = 0;
                        if (src_y > ht)
                            src_y = 0;
                        if (src_x + width > wt)
                            width = wt - src_x;
                        if (src_y + height > ht)
                            height = ht - src_y;
                        int transform;
                        // Any direction other than 2 or 6 leaves the effect's own flip byte in
                        // charge and x unshifted.
                        if ((transform = fx.flip == 1 ? 2 : 0) == 2) {
                            if (flip == 2 || flip == 6) {
                                transform = 0;
                                x = -(x + width);
                            }
                        } else if (flip == 2 || flip == 6) {
                            transform = 2;
                            x = -(x + width);
                        }
                        gfx.drawRegion(holder.image, src_x, src_y, width, height, transform, off_x + x + offsetX, off_y + fx.y + offsetY, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same front-list drawing and direction handling as drawFlippedA; each of these methods has
     * its own copy of the steps, so a change to one does not reach the others.
     */
    public final void drawFlippedC(GameGraphics gfx, int off_x, int off_y, int frame, int flip) {
        if(!ensureLoaded())
            return;
        if (frame < groups.size()) {
            EffectGroup group = (EffectGroup) groups.get(frame);
            try {
                ObjectList vec = group.front;
                for (int i = 0; i < vec.size(); i++) {
                    EffectFrame fx = (EffectFrame) vec.get(i);
                    TileEntry tile = tiles[fx.tile];
                    ImageHolder holder;
                    if ((holder = ImageCache.get((short) id, variant)) != null && holder.image != null) {
                        int x = fx.x;
                        int width = tile.width;
                        int height = tile.height;
                        short src_x = tile.x;
                        short src_y = tile.y;
                        int wt = FrameSet.getWidth(holder.image.platformImage);
                        int ht = FrameSet.getHeight(holder.image.platformImage);
                        if (src_x > wt)
                            src_x = 0;
                        if (src_y > ht)
                            src_y = 0;
                        if (src_x + width > wt)
                            width = wt - src_x;
                        if (src_y + height > ht)
                            height = ht - src_y;
                        int transform;
                        // Toggle rule: flip byte 1 with direction 2 or 6 gives transform 0, flip
                        // byte 0 with direction 2 or 6 gives 2, and any other direction keeps the
                        // flip byte's choice.
                        if ((transform = fx.flip == 1 ? 2 : 0) == 2) {
                            if (flip == 2 || flip == 6) {
                                transform = 0;
                                x = -(x + width);
                            }
                        } else if (flip == 2 || flip == 6) {
                            transform = 2;
                            x = -(x + width);
                        }
                        gfx.drawRegion(holder.image, src_x, src_y, width, height, transform, off_x + x + offsetX, off_y + fx.y + offsetY, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same front-list drawing, clipping and direction toggle as drawFlippedA, for the frame index
     * given by the caller.
     */
    public final void drawFlippedD(GameGraphics gfx, int off_x, int off_y, int frame, int flip) {
        if(!ensureLoaded())
            return;
        if (frame < groups.size()) {
            EffectGroup group = (EffectGroup) groups.get(frame);
            try {
                ObjectList vec = group.front;
                for (int i = 0; i < vec.size(); i++) {
                    EffectFrame fx = (EffectFrame) vec.get(i);
                    TileEntry tile = tiles[fx.tile];
                    ImageHolder holder;
                    if ((holder = ImageCache.get((short) id, variant)) != null && holder.image != null) {
                        int x = fx.x;
                        int width = tile.width;
                        int height = tile.height;
                        short src_x = tile.x;
                        short src_y = tile.y;
                        int wt = FrameSet.getWidth(holder.image.platformImage);
                        int ht = FrameSet.getHeight(holder.image.platformImage);
                        if (src_x > wt)
                            src_x = 0;
                        if (src_y > ht)
                            src_y = 0;
                        if (src_x + width > wt)
                            width = wt - src_x;
                        if (src_y + height > ht)
                            height = ht - src_y;
                        int transform;
                        // The shift uses the width after clipping, so a tile cut at the image edge
                        // mirrors to a narrower span; with fx.x 0 and a width clipped from 20 to
                        // 10, the tile lands at -10.
                        if ((transform = fx.flip == 1 ? 2 : 0) == 2) {
                            if (flip == 2 || flip == 6) {
                                transform = 0;
                                x = -(x + width);
                            }
                        } else if (flip == 2 || flip == 6) {
                            transform = 2;
                            x = -(x + width);
                        }
                        gfx.drawRegion(holder.image, src_x, src_y, width, height, transform, off_x + x + offsetX, off_y + fx.y + offsetY, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same front-list drawing and direction toggle as drawFlippedA; a frame index at or beyond the
     * group count draws nothing.
     */
    public final void drawFlippedE(GameGraphics gfx, int off_x, int off_y, int frame, int flip) {
        if(!ensureLoaded())
            return;
        if (frame < groups.size()) {
            EffectGroup group = (EffectGroup) groups.get(frame);
            try {
                ObjectList vec = group.front;
                for (int i = 0; i < vec.size(); i++) {
                    EffectFrame fx = (EffectFrame) vec.get(i);
                    TileEntry tile = tiles[fx.tile];
                    ImageHolder holder;
                    if ((holder = ImageCache.get((short) id, variant)) != null && holder.image != null) {
                        int x = fx.x;
                        int width = tile.width;
                        int height = tile.height;
                        short src_x = tile.x;
                        short src_y = tile.y;
                        int wt = FrameSet.getWidth(holder.image.platformImage);
                        int ht = FrameSet.getHeight(holder.image.platformImage);
                        if (src_x > wt)
                            src_x = 0;
                        if (src_y > ht)
                            src_y = 0;
                        if (src_x + width > wt)
                            width = wt - src_x;
                        if (src_y + height > ht)
                            height = ht - src_y;
                        int transform;
                        if ((transform = fx.flip == 1 ? 2 : 0) == 2) {
                            if (flip == 2 || flip == 6) {
                                transform = 0;
                                x = -(x + width);
                            }
                        } else if (flip == 2 || flip == 6) {
                            transform = 2;
                            x = -(x + width);
                        }
                        gfx.drawRegion(holder.image, src_x, src_y, width, height, transform, off_x + x + offsetX, off_y + fx.y + offsetY, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws the front list of the given frame with the same clipping as drawFront, where the
     * transform comes only from each effect's flip byte and x is never shifted.
     */
    public final void drawPlain(GameGraphics gfx, int off_x, int off_y, int frame, int flip) {
        if(!ensureLoaded())
            return;
        if (frame < groups.size()) {
            EffectGroup group = (EffectGroup) groups.get(frame);
            try {
                ObjectList vec = group.front;
                for (int i = 0; i < vec.size(); i++) {
                    EffectFrame fx = (EffectFrame) vec.get(i);
                    TileEntry tile = tiles[fx.tile];
                    ImageHolder holder;
                    if ((holder = ImageCache.get((short) id, variant)) != null && holder.image != null) {
                        short x = fx.x;
                        int width = tile.width;
                        int height = tile.height;
                        short src_x = tile.x;
                        short src_y = tile.y;
                        int wt = FrameSet.getWidth(holder.image.platformImage);
                        int ht = FrameSet.getHeight(holder.image.platformImage);
                        if (src_x > wt)
                            src_x = 0;
                        if (src_y > ht)
                            src_y = 0;
                        if (src_x + width > wt)
                            width = wt - src_x;
                        if (src_y + height > ht)
                            height = ht - src_y;
                        gfx.drawRegion(holder.image, src_x, src_y, width, height, fx.flip == 1 ? 2 : 0, off_x + x + offsetX, off_y + fx.y + offsetY, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same front-list drawing, clipping and direction toggle as drawFlippedA for the given frame.
     */
    public final void drawFlippedG(GameGraphics gfx, int off_x, int off_y, int frame, int flip) {
        if(!ensureLoaded())
            return;
        if (frame < groups.size()) {
            EffectGroup group = (EffectGroup) groups.get(frame);
            try {
                ObjectList vec = group.front;
                for (int i = 0; i < vec.size(); i++) {
                    EffectFrame fx = (EffectFrame) vec.get(i);
                    TileEntry tile = tiles[fx.tile];
                    ImageHolder holder;
                    if ((holder = ImageCache.get((short) id, variant)) != null && holder.image != null) {
                        int x = fx.x;
                        int width = tile.width;
                        int height = tile.height;
                        short src_x = tile.x;
                        short src_y = tile.y;
                        int wt = FrameSet.getWidth(holder.image.platformImage);
                        int ht = FrameSet.getHeight(holder.image.platformImage);
                        if (src_x > wt)
                            src_x = 0;
                        if (src_y > ht)
                            src_y = 0;
                        if (src_x + width > wt)
                            width = wt - src_x;
                        if (src_y + height > ht)
                            height = ht - src_y;
                        int transform;
                        if ((transform = fx.flip == 1 ? 2 : 0) == 2) {
                            if (flip == 2 || flip == 6) {
                                transform = 0;
                                x = -(x + width);
                            }
                        } else if (flip == 2 || flip == 6) {
                            transform = 2;
                            x = -(x + width);
                        }
                        gfx.drawRegion(holder.image, src_x, src_y, width, height, transform, off_x + x + offsetX, off_y + fx.y + offsetY, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Back-list counterpart of drawFlippedA: the given frame's back effects, with the same
     * clipping and the same toggle and shift for directions 2 and 6.
     */
    public final void drawBackFlippedH(GameGraphics gfx, int off_x, int off_y, int frame, int flip) {
        if(!ensureLoaded())
            return;
        if (frame < groups.size()) {
            EffectGroup group = (EffectGroup) groups.get(frame);
            try {
                ObjectList vec = group.back;
                for (int i = 0; i < vec.size(); i++) {
                    EffectFrame fx = (EffectFrame) vec.get(i);
                    TileEntry tile = tiles[fx.tile];
                    ImageHolder holder;
                    if ((holder = ImageCache.get((short) id, variant)) != null && holder.image != null) {
                        int x = fx.x;
                        int width = tile.width;
                        int height = tile.height;
                        short src_x = tile.x;
                        short src_y = tile.y;
                        int wt = FrameSet.getWidth(holder.image.platformImage);
                        int ht = FrameSet.getHeight(holder.image.platformImage);
                        if (src_x > wt)
                            src_x = 0;
                        if (src_y > ht)
                            src_y = 0;
                        if (src_x + width > wt)
                            width = wt - src_x;
                        if (src_y + height > ht)
                            height = ht - src_y;
                        int transform;
                        // The mirrored x for back effects uses the same formula as the front
                        // methods, so front and back tiles of one frame stay aligned when the
                        // direction flips.
                        if ((transform = fx.flip == 1 ? 2 : 0) == 2) {
                            if (flip == 2 || flip == 6) {
                                transform = 0;
                                x = -(x + width);
                            }
                        } else if (flip == 2 || flip == 6) {
                            transform = 2;
                            x = -(x + width);
                        }
                        gfx.drawRegion(holder.image, src_x, src_y, width, height, transform, off_x + x + offsetX, off_y + fx.y + offsetY, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same back-list drawing and direction toggle as drawBackFlippedH; any exception inside the
     * loop is printed and ends drawing for this call.
     */
    public final void drawBackFlippedI(GameGraphics gfx, int off_x, int off_y, int frame, int flip) {
        if(!ensureLoaded())
            return;
        if (frame < groups.size()) {
            EffectGroup group = (EffectGroup) groups.get(frame);
            try {
                ImageHolder holder = null;
                ObjectList vec = group.back;
                for (int i = 0; i < vec.size(); i++) {
                    EffectFrame fx = (EffectFrame) vec.get(i);
                    TileEntry tile = tiles[fx.tile];
                    if ((holder = ImageCache.get((short) id, variant)) != null && holder.image != null) {
                        int x = fx.x;
                        int width = tile.width;
                        int height = tile.height;
                        short src_x = tile.x;
                        short src_y = tile.y;
                        int wt = FrameSet.getWidth(holder.image.platformImage);
                        int ht = FrameSet.getHeight(holder.image.platformImage);
                        if (src_x > wt)
                            src_x = 0;
                        if (src_y > ht)
                            src_y = 0;
                        if (src_x + width > wt)
                            width = wt - src_x;
                        if (src_y + height > ht)
                            height = ht - src_y;
                        int transform;
                        if ((transform = fx.flip == 1 ? 2 : 0) == 2) {
                            if (flip == 2 || flip == 6) {
                                transform = 0;
                                x = -(x + width);
                            }
                        } else if (flip == 2 || flip == 6) {
                            transform = 2;
                            x = -(x + width);
                        }
                        gfx.drawRegion(holder.image, src_x, src_y, width, height, transform, off_x + x + offsetX, off_y + fx.y + offsetY, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same back-list drawing and direction toggle as drawBackFlippedH for the frame index given by
     * the caller.
     */
    public final void drawBackFlippedJ(GameGraphics gfx, int off_x, int off_y, int frame, int flip) {
        if(!ensureLoaded())
            return;
        if (frame < groups.size()) {
            EffectGroup group = (EffectGroup) groups.get(frame);
            try {
                ImageHolder holder = null;
                ObjectList vec = group.back;
                for (int i = 0; i < vec.size(); i++) {
                    EffectFrame fx = (EffectFrame) vec.get(i);
                    TileEntry tile = tiles[fx.tile];
                    if ((holder = ImageCache.get((short) id, variant)) != null && holder.image != null) {
                        int x = fx.x;
                        int width = tile.width;
                        int height = tile.height;
                        short src_x = tile.x;
                        short src_y = tile.y;
                        int wt = FrameSet.getWidth(holder.image.platformImage);
                        int ht = FrameSet.getHeight(holder.image.platformImage);
                        if (src_x > wt)
                            src_x = 0;
                        if (src_y > ht)
                            src_y = 0;
                        if (src_x + width > wt)
                            width = wt - src_x;
                        if (src_y + height > ht)
                            height = ht - src_y;
                        int transform;
                        if ((transform = fx.flip == 1 ? 2 : 0) == 2) {
                            if (flip == 2 || flip == 6) {
                                transform = 0;
                                x = -(x + width);
                            }
                        } else if (flip == 2 || flip == 6) {
                            transform = 2;
                            x = -(x + width);
                        }
                        gfx.drawRegion(holder.image, src_x, src_y, width, height, transform, off_x + x + offsetX, off_y + fx.y + offsetY, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same back-list drawing and direction toggle as drawBackFlippedH; an effect is skipped
     * whenever ImageCache has no image yet for this id and variant.
     */
    public final void drawBackFlippedK(GameGraphics gfx, int off_x, int off_y, int frame, int flip) {
        if(!ensureLoaded())
            return;
        if (frame < groups.size()) {
            EffectGroup group = (EffectGroup) groups.get(frame);
            try {
                ImageHolder holder = null;
                ObjectList vec = group.back;
                for (int i = 0; i < vec.size(); i++) {
                    EffectFrame fx = (EffectFrame) vec.get(i);
                    TileEntry tile = tiles[fx.tile];
                    if ((holder = ImageCache.get((short) id, variant)) != null && holder.image != null) {
                        int x = fx.x;
                        int width = tile.width;
                        int height = tile.height;
                        short src_x = tile.x;
                        short src_y = tile.y;
                        int wt = FrameSet.getWidth(holder.image.platformImage);
                        int ht = FrameSet.getHeight(holder.image.platformImage);
                        if (src_x > wt)
                            src_x = 0;
                        if (src_y > ht)
                            src_y = 0;
                        if (src_x + width > wt)
                            width = wt - src_x;
                        if (src_y + height > ht)
                            height = ht - src_y;
                        int transform;
                        if ((transform = fx.flip == 1 ? 2 : 0) == 2) {
                            if (flip == 2 || flip == 6) {
                                transform = 0;
                                x = -(x + width);
                            }
                        } else if (flip == 2 || flip == 6) {
                            transform = 2;
                            x = -(x + width);
                        }
                        gfx.drawRegion(holder.image, src_x, src_y, width, height, transform, off_x + x + offsetX, off_y + fx.y + offsetY, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same back-list drawing and direction toggle as drawBackFlippedH; the source rectangle is
     * clipped to the image size before the shift is computed.
     */
    public final void drawBackFlippedL(GameGraphics gfx, int off_x, int off_y, int frame, int flip) {
        if(!ensureLoaded())
            return;
        if (frame < groups.size()) {
            EffectGroup group = (EffectGroup) groups.get(frame);
            try {
                ObjectList vec = group.back;
                for (int i = 0; i < vec.size(); i++) {
                    EffectFrame fx = (EffectFrame) vec.get(i);
                    TileEntry tile = tiles[fx.tile];
                    ImageHolder holder;
                    if ((holder = ImageCache.get((short) id, variant)) != null && holder.image != null) {
                        int x = fx.x;
                        int width = tile.width;
                        int height = tile.height;
                        short src_x = tile.x;
                        short src_y = tile.y;
                        int wt = FrameSet.getWidth(holder.image.platformImage);
                        int ht = FrameSet.getHeight(holder.image.platformImage);
                        if (src_x > wt)
                            src_x = 0;
                        if (src_y > ht)
                            src_y = 0;
                        if (src_x + width > wt)
                            width = wt - src_x;
                        if (src_y + height > ht)
                            height = ht - src_y;
                        int transform;
                        if ((transform = fx.flip == 1 ? 2 : 0) == 2) {
                            if (flip == 2 || flip == 6) {
                                transform = 0;
                                x = -(x + width);
                            }
                        } else if (flip == 2 || flip == 6) {
                            transform = 2;
                            x = -(x + width);
                        }
                        gfx.drawRegion(holder.image, src_x, src_y, width, height, transform, off_x + x + offsetX, off_y + fx.y + offsetY, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same back-list drawing and direction toggle as drawBackFlippedH; like every draw method, it
     * returns without drawing on the call that first loads the sprite.
     */
    public final void drawBackFlippedN(GameGraphics gfx, int off_x, int off_y, int frame, int flip) {
        if(!ensureLoaded())
            return;
        if (frame < groups.size()) {
            EffectGroup group = (EffectGroup) groups.get(frame);
            try {
                ObjectList vec = group.back;
                for (int i = 0; i < vec.size(); i++) {
                    EffectFrame fx = (EffectFrame) vec.get(i);
                    TileEntry tile = tiles[fx.tile];
                    ImageHolder holder;
                    if ((holder = ImageCache.get((short) id, variant)) != null && holder.image != null) {
                        int x = fx.x;
                        int width = tile.width;
                        int height = tile.height;
                        short src_x = tile.x;
                        short src_y = tile.y;
                        int wt = FrameSet.getWidth(holder.image.platformImage);
                        int ht = FrameSet.getHeight(holder.image.platformImage);
                        if (src_x > wt)
                            src_x = 0;
                        if (src_y > ht)
                            src_y = 0;
                        if (src_x + width > wt)
                            width = wt - src_x;
                        if (src_y + height > ht)
                            height = ht - src_y;
                        int transform;
                        if ((transform = fx.flip == 1 ? 2 : 0) == 2) {
                            if (flip == 2 || flip == 6) {
                                transform = 0;
                                x = -(x + width);
                            }
                        } else if (flip == 2 || flip == 6) {
                            transform = 2;
                            x = -(x + width);
                        }
                        gfx.drawRegion(holder.image, src_x, src_y, width, height, transform, off_x + x + offsetX, off_y + fx.y + offsetY, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Back-list counterpart of drawPlain: the given frame's back effects, with the transform taken
     * only from each effect's flip byte and no shift of x.
     */
    public final void drawBackPlain(GameGraphics gfx, int off_x, int off_y, int frame, int flip) {
        if(!ensureLoaded())
            return;
        if (frame < groups.size()) {
            EffectGroup group = (EffectGroup) groups.get(frame);
            try {
                ImageHolder holder = null;
                ObjectList vec = group.back;
                for (int i = 0; i < vec.size(); i++) {
                    EffectFrame fx = (EffectFrame) vec.get(i);
                    TileEntry tile = tiles[fx.tile];
                    if ((holder = ImageCache.get((short) id, variant)) != null && holder.image != null) {
                        short x = fx.x;
                        int width = tile.width;
                        int height = tile.height;
                        short src_x = tile.x;
                        short src_y = tile.y;
                        int wt = FrameSet.getWidth(holder.image.platformImage);
                        int ht = FrameSet.getHeight(holder.image.platformImage);
                        if (src_x > wt)
                            src_x = 0;
                        if (src_y > ht)
                            src_y = 0;
                        if (src_x + width > wt)
                            width = wt - src_x;
                        if (src_y + height > ht)
                            height = ht - src_y;
                        gfx.drawRegion(holder.image, src_x, src_y, width, height, fx.flip == 1 ? 2 : 0, off_x + x + offsetX, off_y + fx.y + offsetY, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only for a sprite built by the six-argument constructor with state 1; the other
     * constructors leave state at 0.
     */
    public final boolean isState1() {
        if (state == 1)
            return true;
        return false;
    }

    /**
     * True only when the six-argument constructor received state 2.
     */
    public final boolean isState2() {
        if (state == 2)
            return true;
        return false;
    }

    /**
     * True only when the six-argument constructor received state 17.
     */
    public final boolean isState17() {
        if (state == 17)
            return true;
        return false;
    }

    // Advances the animation; after the sequence ends it waits a random number of seconds before restarting.
    public final void update() {
        try {
            // An unloaded sprite neither advances nor checks endTime; the call that completes
            // loading also returns here.
            if(!ensureLoaded())
                return;
            // finished is set by comparing the difference with zero; it is never cleared here, and
            // the animation keeps running after it is set.
            if (timed && endTime - Clock.now() < 0L)
                finished = true;
            // tick advances once per call, so the animation speed follows how often update is
            // called.
            tick++;
            // Past the last index the sprite waits: tick keeps growing and currentFrame stays on
            // the last shown frame until the delay has passed since lastChange.
            if (tick > sequence.length - 1) {
                // delay * 1000 puts seconds on the Clock.now scale; with delay 3 the restart waits
                // until more than 3000 have passed since lastChange, and since lastChange marks
                // the previous restart, a sequence that plays longer than the delay restarts at
                // once.
                if (Clock.now() - lastChange > delay * 1000) {
                    // Setting tick to 0 here lets the check below show sequence[0] on this same
                    // call.
                    tick = 0;
                    lastChange = Clock.now();
                    delay = (byte) RandomUtil.range(1, 8);
                }
            }
            // The bounds check keeps an empty sequence or a waiting tick from indexing out of
            // range; in both cases currentFrame keeps its previous value.
            if (tick >= 0 && tick < sequence.length)
                currentFrame = sequence[tick];
        } catch (Exception e) {
            // Failures are logged with a fixed message and printed, and update returns normally
            // with whatever tick and delay changes came before the failure.
            Clock.log("loi update me day");
            e.printStackTrace();
        }
    }

    /**
     * Removes each cache entry whose loadTime is more than 60 behind Game.currentTime / 1000; with
     * loadTime 1000 an entry goes at currentTime 1061000 but stays at 1060000. Sprites that
     * already parsed keep their data, and an unloaded sprite with a removed id requests its image
     * again on its next load.
     */
    public static void cleanExpired() {
        Enumeration e;
        // Keys come straight from cache.table and each value is looked up through cache.get and
        // cast, so every value in the table must be a CacheEntry.
        for (e = cache.table.keys(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            CacheEntry entry = (CacheEntry) cache.get(key);
            if (Game.currentTime / 1000L - entry.loadTime > 60L)
                cache.remove(key);
        }
    }

    /**
     * Drops the shared cache; until initStatics runs again, load hits a NullPointerException that
     * it catches and prints, while cleanExpired throws it to its caller.
     */
    public static void clearStatics() {
        cache = null;
    }

}
