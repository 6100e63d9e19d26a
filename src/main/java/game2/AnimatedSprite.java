/*
 * Parses a packed binary description of a multi-part animation and draws its frames from one sheet
 * image fetched through ImageCache, clipping each part's source rectangle to that image. The raw
 * bytes come from a constructor or, lazily, from the static cache keyed by the decimal string of
 * cacheKey. Until a parse succeeds, ensureLoaded makes every paint and update call return early.
 * Each frame's parts are split into two lists by their flags byte: paintBase and the paintFrame*
 * methods read the layer's elements list, and the paintOverlay* methods read its overlayParts
 * list. update steps through the play sequence to pick frameIndex, and purgeExpired drops cache
 * entries older than sixty seconds.
 */
package game2;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;

/**
 * Holds one parsed animation and its playback position; every instance shares the static cache for
 * lazily loaded data.
 */
public final class AnimatedSprite
{
    /**
     * One FrameLayer per frame, in data order; the paint methods index it by frame number, and a
     * number equal to or above its size draws nothing.
     */
    public ObjectList frames = new ObjectList();
    /**
     * Source rectangles read from the data, indexed by each FramePart's region value; a region
     * index past the end throws inside a paint loop's try block, which abandons the rest of that
     * frame's parts.
     */
    private SpriteRegion[] parts;
    /**
     * Four byte tables; loadData replaces entries 0, 1 and 3 with arrays read from the data, while
     * entry 2 keeps its initial one-byte array.
     */
    private byte[][] tables = (new byte[][] {
        new byte[1], new byte[1], new byte[1], new byte[1]
    });
    /**
     * Frame numbers in play order, read by update to set frameIndex; each entry is the low eight
     * bits of a short from the data.
     */
    private byte[] sequence;
    /**
     * Frame drawn by paintBase and paintOverlay; only update changes it, and it starts at frame 0.
     */
    private byte frameIndex;
    /**
     * Position in sequence; as a byte it wraps from 127 to -128 if it is incremented that far
     * without a restart.
     */
    private byte sequenceIndex;
    /**
     * Set by update once expireTime has passed, and only for sprites built with the timed
     * constructor; update never clears it.
     */
    public boolean finished;
    public long timeOffset;
    /**
     * Serves both as the static cache key, as its decimal string, and as the id passed to
     * ImageCache.get.
     */
    int cacheKey;
    /**
     * offsetX and offsetY are added to every part's screen position in every paint method.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Image category passed to ImageCache.get; each constructor sets it to Dispatcher.EFFECT, and
     * since it is public it can be changed before the first lazy load or paint.
     */
    public int imageType;
    /**
     * Zero unless set by the timed constructor; isPlayOnce, isPingPong and isTimed compare it with
     * 1, 2 and 17.
     */
    private byte loopMode;
    /**
     * True only for the timed constructor; makes update compare expireTime with the clock.
     */
    private boolean timed;
    /**
     * Set only at the end of a successful parse; ensureLoaded gates all drawing and updating on
     * it.
     */
    private boolean loaded;
    /**
     * Shared by all instances and keyed by cacheKey's decimal string; its CacheEntry objects
     * supply data for lazy loads, and their createdAt drives purgeExpired.
     */
    public static CacheMap cache;
    /**
     * Seconds update waits past the end of the sequence before restarting; it starts at 0, so the
     * first restart happens as soon as the end is passed.
     */
    private byte restartPause;
    /**
     * Clock time of the last sequence restart; 0 before any restart.
     */
    private long lastUpdate;
    /**
     * Absolute clock time after which update sets finished; compared directly with Clock.now().
     */
    private long expireTime;
    
    /**
     * Creates an empty cache; the static initializer runs it, and it must run again after
     * clearStatics, because lazy loading and purgeExpired both dereference cache.
     */
    public static void initStatics()
    {
        cache = new CacheMap();
    }

    /**
     * Parses data at once; a null or empty array takes the cache path in loadData instead, which
     * may request the image and leave the sprite unloaded for now.
     */
    public AnimatedSprite(byte[] data, short cacheKey, int offsetX, int offsetY)
    {
        this.cacheKey = 0;
        imageType = Dispatcher.EFFECT;
        this.cacheKey = cacheKey;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        loadData(data);
    }

    /**
     * Like the four-argument constructor, but also marks the sprite timed with expireTime and
     * loopMode; these fields are assigned before loadData, so they hold even if parsing fails.
     */
    public AnimatedSprite(byte[] data, short cacheKey, int offsetX, int offsetY, long expireTime, byte loopMode)
    {
        this.cacheKey = 0;
        imageType = Dispatcher.EFFECT;
        this.cacheKey = cacheKey;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.loopMode = loopMode;
        this.expireTime = expireTime;
        timed = true;
        loadData(data);
    }

    /**
     * Builds an unloaded sprite that gets its data lazily: the first ensureLoaded call looks in
     * the static cache under this key.
     */
    public AnimatedSprite(int cacheKey)
    {
        this.cacheKey = 0;
        imageType = Dispatcher.EFFECT;
        this.cacheKey = cacheKey;
    }

    /**
     * Returns true only if a parse has already succeeded; otherwise it tries loadData(null) and
     * returns false even when that parse works, so the sprite first draws or advances on the
     * following call.
     */
    private boolean ensureLoaded()
    {
        if(loaded)
            return true;
        loadData(null);
        return false;
    }

    /**
     * Takes the bytes from the argument or the cache and reads them in this order: a region count
     * byte and five unsigned bytes per region; a frame count short and, per frame, a part count
     * byte, then each part's short, short, byte, flip byte and flags byte; an unsigned sequence
     * length byte and one short per entry; one skipped byte; then tables 0, 1 and 3, each a length
     * byte followed by its bytes. Any read or allocation failure is printed and leaves loaded
     * false, so the next ensureLoaded tries again from the cache.
     */
    public final void loadData(byte data[])
    {
        try
        {
            // Only a missing or empty argument consults the cache; a non-empty argument is parsed
            // without touching it.
            if(data == null || data.length == 0)
            {
                CacheEntry entry;
                // An entry that exists but has no data leaves data null, so nothing is parsed and
                // no new request is made; loading goes on only once that entry holds data, or once
                // purgeExpired has removed it and the next call registers a fresh one.
                if((entry = (CacheEntry)cache.get(new StringBuffer().append(cacheKey).toString())) != null && entry.data != null)
                    data = entry.data;
                if(entry == null)
                {
                    // not cached yet: register an entry and request the image
                    CacheEntry newEntry = new CacheEntry();
                    cache.put(new StringBuffer().append(cacheKey).toString(), newEntry);
                    // The returned slot is not kept; the paint methods call ImageCache.get again
                    // for every part they draw.
                    ImageCache.get(imageType, cacheKey);
                    // Stored in whole seconds, the same unit purgeExpired uses to measure an
                    // entry's age.
                    newEntry.createdAt = (int)(Clock.now() / 1000L);
                }
            }
            if(data != null && data.length > 0)
            {
                // a parse that failed before left its frames: start again
                frames.clear();
                DataInputStream dataInputStream;
                byte regionCount;
                // The whole parse reads from this one stream, so each read consumes the next bytes
                // of data in the order the format lists them.
                regionCount = (dataInputStream = new DataInputStream(new ByteArrayInputStream(data))).readByte();
                parts = new SpriteRegion[regionCount];
                // Each region takes exactly five bytes, each read as 0 to 255 and passed to
                // SpriteRegion in stream order.
                for(int i = 0; i < regionCount; i++)
                    parts[i] = new SpriteRegion(dataInputStream.readUnsignedByte(), dataInputStream.readUnsignedByte(), dataInputStream.readUnsignedByte(), dataInputStream.readUnsignedByte(), dataInputStream.readUnsignedByte());

                short frameCount;
                frameCount = dataInputStream.readShort();
                for(int j = 0; j < frameCount; j++)
                {
                    byte partCount;
                    partCount = dataInputStream.readByte();
                    ObjectList primaryParts = new ObjectList();
                    ObjectList overlayParts = new ObjectList();
                    for(int k = 0; k < partCount; k++)
                    {
                        FramePart part;
                        (part = new FramePart(dataInputStream.readShort(), dataInputStream.readShort(), dataInputStream.readByte())).flip = dataInputStream.readByte();
                        // flip and flags follow the three constructor values of each part; only a
                        // flip value of 1 later changes how a part is drawn.
                        part.flags = dataInputStream.readByte();
                       
                        // Flags 0 puts the part in the first list handed to FrameLayer; any other
                        // value puts it in the second.
                        if(part.flags == 0)
                            primaryParts.add(part);
                        else
                            overlayParts.add(part);
                    }
                    // Frames are appended in data order, so frame j in the data is index j in
                    // frames.
                    FrameLayer frameLayer = new FrameLayer(primaryParts, overlayParts);
                    frames.add(frameLayer);
                }
                short sequenceLength;
                // Read unsigned, so the sequence holds 0 to 255 entries.
                sequenceLength = (short)dataInputStream.readUnsignedByte();
                sequence = new byte[sequenceLength];
                for(int i = 0; i < sequenceLength; i++)
                    sequence[i] = (byte)dataInputStream.readShort();
                // One byte between the sequence and the tables is read and discarded, so the table
                // lengths are read from the right position.
                dataInputStream.readByte();
                byte table0Length;
                // Each table length is read as a signed byte; a value above 127 arrives negative,
                // the array allocation throws, and the parse ends in the catch below with loaded
                // still false.
                table0Length = dataInputStream.readByte();
                
                tables[0] = new byte[table0Length];
                for(int i = 0; i < table0Length; i++)
                    tables[0][i] = dataInputStream.readByte();
                
                byte table1Length;

                table1Length = dataInputStream.readByte();
                tables[1] = new byte[table1Length];
                for(int i = 0; i < table1Length; i++)
                    tables[1][i] = dataInputStream.readByte();
                
                byte table3Length;

                table3Length = dataInputStream.readByte();
                tables[3] = new byte[table3Length];
                for(int i = 0; i < table3Length; i++)
                    tables[3][i] = dataInputStream.readByte();
                    
                // Reached only after every field has been read, so a short or malformed stream
                // never sets it and ensureLoaded keeps retrying.
                loaded = true;
            }
        }
        catch(Exception exception)
        {
            // Failures are printed and swallowed; callers see only that loaded is still false.
            exception.printStackTrace();
        }
    }

    /**
     * Draws the overlayParts list of the current frameIndex at (x, y) plus the sprite offset, with
     * each part's own flip as its only transform. The try block covers the whole loop, so an
     * exception from one part stops the remaining parts of the frame.
     */
    public final void paintOverlay(ScaledGraphics g, int x, int y)
    {
        if(!ensureLoaded())
            return;
        if(frameIndex < frames.size())
        try
        {
            FrameLayer frameInfo;
            frameInfo = (FrameLayer)frames.get(frameIndex);
            ObjectList overlayParts;
            overlayParts = frameInfo.overlayParts;
            for(int i = 0; i < overlayParts.size(); i++)
            {
                FramePart part;
                part = (FramePart)overlayParts.get(i);
                // The region is fetched before the image check, so an out-of-range region index
                // throws even while the image is missing.
                SpriteRegion region = parts[part.region];
                ImageSlot slot;
                // Looked up again for every part; while the slot or its image is null, the part is
                // skipped rather than the whole call failing.
                if((slot = ImageCache.get(imageType, cacheKey)) == null)
                    continue;
                if(slot.image == null)
                    continue;
                Image image = slot.image;
                int partX = part.x;
                int width = region.width;
                int height = region.height;
                int srcX = region.srcX;
                int srcY = region.srcY;
                int w = slot.image.width;
                int h = slot.image.height;
                // Clips the source rectangle to the image: a start beyond the edge moves to 0,
                // then the width or height is cut so the rectangle ends at the edge. With an image
                // 100 wide, srcX 90 and width 20 draw only 10 columns, and srcX 120 becomes 0.
                if(srcX > w)srcX = 0;
                if(srcY > h)srcY = 0;
                if(srcX + width > w)width = w - srcX;
                if(srcY + height > h)height = h - srcY;
                int partTransform = 0;
                // A flip value of 1 selects transform 2 for drawRegion; any other flip value draws
                // with transform 0.
                if(part.flip == 1)
                    partTransform = 2;
                // The screen position is the caller's point plus the part's own offset plus the
                // sprite-wide offsetX and offsetY; every part passes an anchor of 0.
                g.drawRegion(image, srcX, srcY, width, height, partTransform, x + partX + offsetX, y + part.y + offsetY, 0);
            }

        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Draws the current frameIndex the same way as paintOverlay, but from the layer's elements
     * list instead of overlayParts, with the same clipping, skipping and flip handling.
     */
    public final void paintBase(ScaledGraphics g, int x, int y)
    {
        if(!ensureLoaded())
            return;
        if(frameIndex < frames.size())
        try
        {
            // Uses frameIndex as set by update, so paintBase and paintOverlay show the same frame
            // until the next update.
            FrameLayer layer = (FrameLayer)frames.get(frameIndex);
            ObjectList primaryParts;
            int i = 0;
            Image image;
            for(primaryParts = layer.elements; i < primaryParts.size(); i++)
            {
                FramePart part;
                part = (FramePart)primaryParts.get(i);
                SpriteRegion region = parts[part.region];
                ImageSlot slot;
                if((slot = ImageCache.get(imageType, cacheKey)) == null)
                    continue;
                if(slot.image == null)
                    continue;
                image = slot.image;
                int partX = part.x;
                int width = region.width;
                int height = region.height;
                int srcX = region.srcX;
                int srcY = region.srcY;
                int w = slot.image.width;
                int h = slot.image.height;
                if(srcX > w) srcX = 0;
                if(srcY > h) srcY = 0;
                if(srcX + width > w) width = w - srcX;
                if(srcY + height > h) height = h - srcY;
                int partTransform = 0;
                if(part.flip == 1)
                    partTransform = 2;
                g.drawRegion(image, srcX, srcY, width, height, partTransform, x + partX + offsetX, y + part.y + offsetY, 0);
            }

        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Draws the elements list of the given frame rather than frameIndex, so callers can show any
     * frame without touching playback state; when transform is 2 or 6, each part's flip is
     * inverted and its x reflected about the anchor.
     */
    public final void paintFrame(ScaledGraphics g, int x, int y, int frame, int transform)
    {
        if(!ensureLoaded())
            return;
        if(frame < frames.size())
        try
        {
            FrameLayer layer;
            layer = (FrameLayer)frames.get(frame);
            ObjectList primaryParts;
            int i = 0;
            ImageSlot slot;
            for(primaryParts = layer.elements; i < primaryParts.size(); i++)
            {
                FramePart part;
                part = (FramePart)primaryParts.get(i);
                SpriteRegion region = parts[part.region];
                if((slot = ImageCache.get(imageType, cacheKey)) == null)
                    continue;
                if(slot.image == null)
                    continue;
                Image image = slot.image;
                int partX = part.x;
                int width = region.width;
                int height = region.height;
                int srcX = region.srcX;
                int srcY = region.srcY;
                int w = slot.image.width;
                int h = slot.image.height;
                if(srcX > w) srcX = 0;
                if(srcY > h) srcY = 0;
                if(srcX + width > w) width = w - srcX;
                if(srcY + height > h) height = h - srcY;
                int partTransform = 0;
                if(part.flip == 1)
                    partTransform = 2;
                // transforms 2 and 6 mirror horizontally
                if(transform == 2 || transform == 6)
                {
                    // Mirroring inverts each part's own flip, so a flipped part is drawn plain and
                    // a plain part is drawn flipped.
                    if(partTransform == 2)
                    {
                        partTransform = 0;
                    } else
                    {
                        partTransform = 2;
                    }
                    // Reflects the part's span across the anchor x: a part at 10 with width 20
                    // covers 10 to 30 and moves to -30, covering -30 to -10. The clipped width is
                    // used, so a part cut at the image edge mirrors by its drawn width.
                    partX = -(partX + width);
                }
                g.drawRegion(image, srcX, srcY, width, height, partTransform, x + partX + offsetX, y + part.y + offsetY, 0);
            }

        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Same body as paintFrame: draws the given frame's elements list, mirroring the parts when
     * transform is 2 or 6.
     */
    public final void paintFrameMirrored(ScaledGraphics g, int x, int y, int frame, int transform)
    {
        if(!ensureLoaded())
            return;
        if(frame < frames.size())
        try
        {
            FrameLayer layer;
            layer = (FrameLayer)frames.get(frame);
            ObjectList primaryParts;
            int i = 0;
            ImageSlot slot;
            for(primaryParts = layer.elements; i < primaryParts.size(); i++)
            {
                FramePart part;
                part = (FramePart)primaryParts.get(i);
                SpriteRegion region = parts[part.region];
                if((slot = ImageCache.get(imageType, cacheKey)) == null)
                    continue;
                if(slot.image == null)
                    continue;
                Image image = slot.image;
                int partX = part.x;
                int width = region.width;
                int height = region.height;
                int srcX = region.srcX;
                int srcY = region.srcY;
                int w = slot.image.width;
                int h = slot.image.height;
                if(srcX > w) srcX = 0;
                if(srcY > h) srcY = 0;
                if(srcX + width > w) width = w - srcX;
                if(srcY + height > h) height = h - srcY;
                int partTransform = 0;
                if(part.flip == 1)
                    partTransform = 2;
                // Any other transform value, including 0, leaves each part at its own flip and
                // position.
                if(transform == 2 || transform == 6)
                {
                    if(partTransform == 2)
                    {
                        partTransform = 0;
                    } else
                    {
                        partTransform = 2;
                    }
                    partX = -(partX + width);
                }
                g.drawRegion(image, srcX, srcY, width, height, partTransform, x + partX + offsetX, y + part.y + offsetY, 0);
            }

        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Same steps as paintFrame on the elements list: clip each part to the image, take transform 2
     * from a flip value of 1, and when the caller's transform is 2 or 6, toggle that transform and
     * reflect the part's x.
     */
    public final void paintFrameRotated(ScaledGraphics g, int x, int y, int frame, int transform)
    {
        if(!ensureLoaded())
            return;
        if(frame < frames.size())
        try
        {
            FrameLayer layer;
            layer = (FrameLayer)frames.get(frame);
            ObjectList primaryParts;
            int i = 0;
            ImageSlot slot;
            for(primaryParts = layer.elements; i < primaryParts.size(); i++)
            {
                FramePart part;
                part = (FramePart)primaryParts.get(i);
                SpriteRegion region = parts[part.region];
                Image image;
                if((slot = ImageCache.get(imageType, cacheKey)) == null)
                    continue;
                if(slot.image == null)
                    continue;
                image = slot.image;
                int partX;
                partX = part.x;
                int width = region.width;
                int height = region.height;
                int srcX = region.srcX;
                int srcY = region.srcY;
                int w = slot.image.width;
                int h = slot.image.height;
                if(srcX > w)srcX = 0;
                if(srcY > h)srcY = 0;
                if(srcX + width > w)width = w - srcX;
                if(srcY + height > h)height = h - srcY;
                int partTransform = 0;
                if(part.flip == 1)
                    partTransform = 2;
                if(transform == 2 || transform == 6)
                {
                    if(partTransform == 2)
                    {
                        partTransform = 0;
                    } else
                    {
                        partTransform = 2;
                    }
                    partX = -(partX + width);
                }
                g.drawRegion(image, srcX, srcY, width, height, partTransform, x + partX + offsetX, y + part.y + offsetY, 0);
            }

        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Same steps as paintFrame for the given frame's elements list; the caller's transform only
     * decides whether the parts are mirrored.
     */
    public final void paintFrameRotatedMirrored(ScaledGraphics g, int x, int y, int frame, int transform)
    {
        if(!ensureLoaded())
            return;
        if(frame < frames.size())
        try
        {
            FrameLayer layer;
            layer = (FrameLayer)frames.get(frame);
            ObjectList primaryParts;
            int i = 0;
            ImageSlot slot;
            for(primaryParts = layer.elements; i < primaryParts.size(); i++)
            {
                FramePart part;
                part = (FramePart)primaryParts.get(i);
                SpriteRegion region = parts[part.region];
                Image image;
                if((slot = ImageCache.get(imageType, cacheKey)) == null)
                    continue;
                if(slot.image == null)
                    continue;
                image = slot.image;
                int partX = part.x;
                int width = region.width;
                int height = region.height;
                int srcX = region.srcX;
                int srcY = region.srcY;
                int w = slot.image.width;
                int h = slot.image.height;
                // The clip is recomputed for each part from the current image size, so an image of
                // a different size than the region data expects is clipped without reparsing.
                if(srcX > w) srcX = 0;
                if(srcY > h) srcY = 0;
                if(srcX + width > w) width = w - srcX;
                if(srcY + height > h) height = h - srcY;
                int partTransform = 0;
                if(part.flip == 1)
                    partTransform = 2;
                if(transform == 2 || transform == 6)
                {
                    if(partTransform == 2)
                    {
                        partTransform = 0;
                    } else
                    {
                        partTransform = 2;
                    }
                    partX = -(partX + width);
                }
                g.drawRegion(image, srcX, srcY, width, height, partTransform, x + partX + offsetX, y + part.y + offsetY, 0);
            }

        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Same drawing as paintFrame over the elements list of frame, with mirroring for transforms 2
     * and 6; the frame index is checked against frames.size() before any part is read.
     */
    public final void paintFrameTransformed(ScaledGraphics g, int x, int y, int frame, int transform)
    {
        if(!ensureLoaded())
            return;
        if(frame < frames.size())
        try
        {
            FrameLayer layer;
            layer = (FrameLayer)frames.get(frame);
            ObjectList primaryParts;
            int i = 0;
            ImageSlot slot;
            for(primaryParts = layer.elements; i < primaryParts.size(); i++)
            {
                FramePart part;
                part = (FramePart)primaryParts.get(i);
                SpriteRegion region = parts[part.region];
                Image image;
                if((slot = ImageCache.get(imageType, cacheKey)) == null)
                    continue;
                if(slot.image == null)
                    continue;
                image = slot.image;
                int partX;
                partX = part.x;
                int width = region.width;
                int height = region.height;
                int srcX = region.srcX;
                int srcY = region.srcY;
                int w = slot.image.width;
                int h = slot.image.height;
                if(srcX > w)srcX = 0;
                if(srcY > h)srcY = 0;
                if(srcX + width > w)width = w - srcX;
                if(srcY + height > h)height = h - srcY;
                int partTransform = 0;
                if(part.flip == 1)
                    partTransform = 2;
                if(transform == 2 || transform == 6)
                {
                    if(partTransform == 2)
                    {
                        partTransform = 0;
                    } else
                    {
                        partTransform = 2;
                    }
                    partX = -(partX + width);
                }
                g.drawRegion(image, srcX, srcY, width, height, partTransform, x + partX + offsetX, y + part.y + offsetY, 0);
            }

        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Draws the given frame's elements list with each part's own flip as the only transform; it
     * has no branch on the transform argument, so the layout is never reflected.
     */
    public final void paintFrameNoFlip(ScaledGraphics g, int x, int y, int frame, int transform)
    {
        if(!ensureLoaded())
            return;
        if(frame < frames.size())
        try
        {
            FrameLayer layer;
            layer = (FrameLayer)frames.get(frame);
            ObjectList primaryParts;
            int i = 0;
            ImageSlot slot;
            for(primaryParts = layer.elements; i < primaryParts.size(); i++)
            {
                FramePart part;
                part = (FramePart)primaryParts.get(i);
                SpriteRegion region = parts[part.region];
                Image image;
                if((slot = ImageCache.get(imageType, cacheKey)) == null)
                    continue;
                if(slot.image == null)
                    continue;
                image = slot.image;
                int partX;
                partX = part.x;
                int width = region.width;
                int height = region.height;
                int srcX = region.srcX;
                int srcY = region.srcY;
                int w = slot.image.width;
                int h = slot.image.height;
                if(srcX > w)srcX = 0;
                if(srcY > h)srcY = 0;
                if(srcX + width > w)width = w - srcX;
                if(srcY + height > h)height = h - srcY;
                int partTransform = 0;
                if(part.flip == 1)
                    partTransform = 2;
                g.drawRegion(image, srcX, srcY, width, height, partTransform, x + partX + offsetX, y + part.y + offsetY, 0);
            }

        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Draws the given frame's elements list just as paintFrame does, toggling each part's flip and
     * reflecting its x when transform is 2 or 6.
     */
    public final void paintFrameFlipAlt(ScaledGraphics g, int x, int y, int frame, int transform)
    {
        if(!ensureLoaded())
            return;
        if(frame < frames.size())
        try
        {
            FrameLayer layer;
            layer = (FrameLayer)frames.get(frame);
            ObjectList primaryParts;
            int i = 0;
            ImageSlot slot;
            for(primaryParts = layer.elements; i < primaryParts.size(); i++)
            {
                FramePart part;
                part = (FramePart)primaryParts.get(i);
                SpriteRegion region = parts[part.region];
                Image image;
                if((slot = ImageCache.get(imageType, cacheKey)) == null)
                    continue;
                if(slot.image == null)
                    continue;
                image = slot.image;
                int partX;
                partX = part.x;
                int width = region.width;
                int height = region.height;
                int srcX = region.srcX;
                int srcY = region.srcY;
                int w = slot.image.width;
                int h = slot.image.height;
                if(srcX > w)srcX = 0;
                if(srcY > h)srcY = 0;
                if(srcX + width > w)width = w - srcX;
                if(srcY + height > h)height = h - srcY;
                int partTransform = 0;
                if(part.flip == 1)
                    partTransform = 2;
                if(transform == 2 || transform == 6)
                {
                    if(partTransform == 2)
                    {
                        partTransform = 0;
                    } else
                    {
                        partTransform = 2;
                    }
                    partX = -(partX + width);
                }
                g.drawRegion(image, srcX, srcY, width, height, partTransform, x + partX + offsetX, y + part.y + offsetY, 0);
            }

        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Overlay counterpart of paintFrame: draws the overlayParts list of the given frame and
     * mirrors the parts when transform is 2 or 6, so the elements list and the overlay drawn with
     * the same arguments both land on the same side.
     */
    public final void paintOverlayMirrored(ScaledGraphics g, int x, int y, int frame, int transform)
    {
        if(!ensureLoaded())
            return;
        if(frame < frames.size())
        try
        {
            FrameLayer layer;
            layer = (FrameLayer)frames.get(frame);
            ObjectList overlayParts;
            int i = 0;
            ImageSlot slot;
            for(overlayParts = layer.overlayParts; i < overlayParts.size(); i++)
            {
                FramePart part;
                part = (FramePart)overlayParts.get(i);
                SpriteRegion region = parts[part.region];
                Image image;
                if((slot = ImageCache.get(imageType, cacheKey)) == null)
                    continue;
                if(slot.image == null)
                    continue;
                image = slot.image;
                int partX = part.x;
                int width = region.width;
                int height = region.height;
                int srcX = region.srcX;
                int srcY = region.srcY;
                int w = slot.image.width;
                int h = slot.image.height;
                if(srcX > w) srcX = 0;
                if(srcY > h) srcY = 0;
                if(srcX + width > w) width = w - srcX;
                if(srcY + height > h) height = h - srcY;
                int partTransform = 0;
                if(part.flip == 1)
                    partTransform = 2;
                // The same reflection as in paintFrame, so overlay parts line up with the elements
                // list drawn with the same transform.
                if(transform == 2 || transform == 6)
                {
                    if(partTransform == 2)
                    {
                        partTransform = 0;
                    } else
                    {
                        partTransform = 2;
                    }
                    partX = -(partX + width);
                }
                g.drawRegion(image, srcX, srcY, width, height, partTransform, x + partX + offsetX, y + part.y + offsetY, 0);
            }

        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Draws the overlayParts list of the given frame with the same clipping, flip toggling and x
     * reflection for transforms 2 and 6 as paintOverlayMirrored.
     */
    public final void paintOverlayRotated(ScaledGraphics g, int x, int y, int frame, int transform)
    {
        if(!ensureLoaded())
            return;
        if(frame < frames.size())
        try
        {
            FrameLayer layer;
            layer = (FrameLayer)frames.get(frame);
            ObjectList overlayParts;
            int i = 0;
            ImageSlot slot;
            for(overlayParts = layer.overlayParts; i < overlayParts.size(); i++)
            {
                FramePart part;
                part = (FramePart)overlayParts.get(i);
                SpriteRegion region = parts[part.region];
                Image image;
                if((slot = ImageCache.get(imageType, cacheKey)) == null)
                    continue;
                if(slot.image == null)
                    continue;
                image = slot.image;
                int partX;
                partX = part.x;
                int width = region.width;
                int height = region.height;
                int srcX = region.srcX;
                int srcY = region.srcY;
                int w = slot.image.width;
                int h = slot.image.height;
                if(srcX > w)srcX = 0;
                if(srcY > h)srcY = 0;
                if(srcX + width > w)width = w - srcX;
                if(srcY + height > h)height = h - srcY;
                int partTransform = 0;
                if(part.flip == 1)
                    partTransform = 2;
                if(transform == 2 || transform == 6)
                {
                    if(partTransform == 2)
                    {
                        partTransform = 0;
                    } else
                    {
                        partTransform = 2;
                    }
                    partX = -(partX + width);
                }
                g.drawRegion(image, srcX, srcY, width, height, partTransform, x + partX + offsetX, y + part.y + offsetY, 0);
            }

        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Same steps as paintOverlayMirrored over the given frame's overlayParts list, mirroring only
     * for transforms 2 and 6.
     */
    public final void paintOverlayRotatedMirrored(ScaledGraphics g, int x, int y, int frame, int transform)
    {
        if(!ensureLoaded())
            return;
        if(frame < frames.size())
        try
        {
            FrameLayer layer;
            layer = (FrameLayer)frames.get(frame);
            ObjectList overlayParts;
            int i = 0;
            ImageSlot slot;
            for(overlayParts = layer.overlayParts; i < overlayParts.size(); i++)
            {
                FramePart part;
                part = (FramePart)overlayParts.get(i);
                SpriteRegion region = parts[part.region];
                Image image;
                if((slot = ImageCache.get(imageType, cacheKey)) == null)
                    continue;
                if(slot.image == null)
                    continue;
                image = slot.image;
                int partX = part.x;
                int width = region.width;
                int height = region.height;
                int srcX = region.srcX;
                int srcY = region.srcY;
                int w = slot.image.width;
                int h = slot.image.height;
                if(srcX > w) srcX = 0;
                if(srcY > h) srcY = 0;
                // Width is cut before mirroring, so the reflected x below uses the clipped width.
                if(srcX + width > w) width = w - srcX;
                if(srcY + height > h) height = h - srcY;
                int partTransform = 0;
                if(part.flip == 1)
                    partTransform = 2;
                if(transform == 2 || transform == 6)
                {
                    if(partTransform == 2)
                    {
                        partTransform = 0;
                    } else
                    {
                        partTransform = 2;
                    }
                    partX = -(partX + width);
                }
                g.drawRegion(image, srcX, srcY, width, height, partTransform, x + partX + offsetX, y + part.y + offsetY, 0);
            }

        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Draws the given frame's overlayParts list with the shared clipping, and with the flip toggle
     * and x reflection when transform is 2 or 6.
     */
    public final void paintOverlayAlt(ScaledGraphics g, int x, int y, int frame, int transform)
    {
        if(!ensureLoaded())
            return;
        if(frame < frames.size())
        try
        {
            FrameLayer layer;
            layer = (FrameLayer)frames.get(frame);
            ObjectList overlayParts;
            int i = 0;
            ImageSlot slot;
            for(overlayParts = layer.overlayParts; i < overlayParts.size(); i++)
            {
                FramePart part;
                part = (FramePart)overlayParts.get(i);
                SpriteRegion region = parts[part.region];
                Image image;
                if((slot = ImageCache.get(imageType, cacheKey)) == null)
                    continue;
                if(slot.image == null)
                    continue;
                image = slot.image;
                int partX;
                partX = part.x;
                int width = region.width;
                int height = region.height;
                int srcX = region.srcX;
                int srcY = region.srcY;
                int w = slot.image.width;
                int h = slot.image.height;
                if(srcX > w)srcX = 0;
                if(srcY > h)srcY = 0;
                if(srcX + width > w)width = w - srcX;
                if(srcY + height > h)height = h - srcY;
                int partTransform = 0;
                if(part.flip == 1)
                    partTransform = 2;
                if(transform == 2 || transform == 6)
                {
                    if(partTransform == 2)
                    {
                        partTransform = 0;
                    } else
                    {
                        partTransform = 2;
                    }
                    partX = -(partX + width);
                }
                g.drawRegion(image, srcX, srcY, width, height, partTransform, x + partX + offsetX, y + part.y + offsetY, 0);
            }

        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Identical in effect to paintOverlayMirrored: the overlayParts list of the given frame,
     * mirrored for transforms 2 and 6.
     */
    public final void paintOverlayAltMirrored(ScaledGraphics g, int x, int y, int frame, int transform)
    {
        if(!ensureLoaded())
            return;
        if(frame < frames.size())
        try
        {
            FrameLayer layer;
            layer = (FrameLayer)frames.get(frame);
            ObjectList overlayParts;
            int i = 0;
            ImageSlot slot;
            for(overlayParts = layer.overlayParts; i < overlayParts.size(); i++)
            {
                FramePart part;
                part = (FramePart)overlayParts.get(i);
                SpriteRegion region = parts[part.region];
                Image image;
                if((slot = ImageCache.get(imageType, cacheKey)) == null)
                    continue;
                if(slot.image == null)
                    continue;
                image = slot.image;
                int partX = part.x;
                int width = region.width;
                int height = region.height;
                int srcX = region.srcX;
                int srcY = region.srcY;
                int w = slot.image.width;
                int h = slot.image.height;
                if(srcX > w) srcX = 0;
                if(srcY > h) srcY = 0;
                if(srcX + width > w) width = w - srcX;
                if(srcY + height > h) height = h - srcY;
                int partTransform = 0;
                if(part.flip == 1)
                    partTransform = 2;
                if(transform == 2 || transform == 6)
                {
                    if(partTransform == 2)
                    {
                        partTransform = 0;
                    } else
                    {
                        partTransform = 2;
                    }
                    partX = -(partX + width);
                }
                g.drawRegion(image, srcX, srcY, width, height, partTransform, x + partX + offsetX, y + part.y + offsetY, 0);
            }

        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Draws the overlayParts list of the given frame with only each part's own flip, as
     * paintFrameNoFlip does for the elements list; the layout is never reflected.
     */
    public final void paintOverlayPlain(ScaledGraphics g, int x, int y, int frame, int transform)
    {
        if(!ensureLoaded())
            return;
        if(frame < frames.size())
        try
        {
            FrameLayer layer;
            layer = (FrameLayer)frames.get(frame);
            ObjectList overlayParts;
            int i = 0;
            ImageSlot slot;
            for(overlayParts = layer.overlayParts; i < overlayParts.size(); i++)
            {
                FramePart part;
                part = (FramePart)overlayParts.get(i);
                SpriteRegion region = parts[part.region];
                Image image;
                if((slot = ImageCache.get(imageType, cacheKey)) == null)
                    continue;
                if(slot.image == null)
                    continue;
                image = slot.image;
                int partX;
                partX = part.x;
                int width = region.width;
                int height = region.height;
                int srcX = region.srcX;
                int srcY = region.srcY;
                int w = slot.image.width;
                int h = slot.image.height;
                if(srcX > w)srcX = 0;
                if(srcY > h)srcY = 0;
                if(srcX + width > w)width = w - srcX;
                if(srcY + height > h)height = h - srcY;
                int partTransform = 0;
                if(part.flip == 1)
                    partTransform = 2;
                g.drawRegion(image, srcX, srcY, width, height, partTransform, x + partX + offsetX, y + part.y + offsetY, 0);
            }

        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Draws the overlayParts list of the given frame with the same flip toggling and x reflection
     * for transforms 2 and 6 as paintOverlayMirrored.
     */
    public final void paintOverlayFlipped(ScaledGraphics g, int x, int y, int frame, int transform)
    {
        if(!ensureLoaded())
            return;
        if(frame < frames.size())
        try
        {
            FrameLayer layer;
            layer = (FrameLayer)frames.get(frame);
            ObjectList overlayParts;
            int i = 0;
            ImageSlot slot;
            for(overlayParts = layer.overlayParts; i < overlayParts.size(); i++)
            {
                FramePart part;
                part = (FramePart)overlayParts.get(i);
                SpriteRegion region = parts[part.region];
                Image image;
                if((slot = ImageCache.get(imageType, cacheKey)) == null)
                    continue;
                if(slot.image == null)
                    continue;
                image = slot.image;
                int partX = part.x;
                int width = region.width;
                int height = region.height;
                int srcX = region.srcX;
                int srcY = region.srcY;
                int w = slot.image.width;
                int h = slot.image.height;
                if(srcX > w) srcX = 0;
                if(srcY > h) srcY = 0;
                if(srcX + width > w) width = w - srcX;
                if(srcY + height > h) height = h - srcY;
                int partTransform = 0;
                if(part.flip == 1)
                    partTransform = 2;
                if(transform == 2 || transform == 6)
                {
                    if(partTransform == 2)
                    {
                        partTransform = 0;
                    } else
                    {
                        partTransform = 2;
                    }
                    // For example, a flipped part at x 5 with width 8 is drawn with transform 0 at
                    // x -13.
                    partX = -(partX + width);
                }
                g.drawRegion(image, srcX, srcY, width, height, partTransform, x + partX + offsetX, y + part.y + offsetY, 0);
            }

        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * True only when loopMode is 1; only the timed constructor sets loopMode, so sprites from the
     * other constructors return false.
     */
    public final boolean isPlayOnce()
    {
        if(loopMode == 1)
            return true;
        else
            return false;
    }

    /**
     * True only when loopMode is 2.
     */
    public final boolean isPingPong()
    {
        if(loopMode == 2)
            return true;
        else
            return false;
    }

    /**
     * True only when loopMode is 17; update itself never reads loopMode, so these checks matter
     * only to callers.
     */
    public final boolean isTimed()
    {
        if(loopMode == 17)
            return true;
        else
            return false;
    }

    /**
     * Advances playback one step per call. It marks finished once a timed sprite's expireTime has
     * passed, moves sequenceIndex on, restarts at 0 after a pause once the end is passed, and
     * copies the sequence entry at the new position into frameIndex. It does nothing on the call
     * that triggers a lazy load.
     */
    public final void update()
    {
        try
        {
            if(!ensureLoaded())
                return;
            if(timed)
            {
                // finished is only a flag; playback keeps advancing after expiry, so the caller
                // decides whether to stop updating or drawing.
                if(expireTime - Clock.now() < 0L)
                    finished = true;
            }
            sequenceIndex++;
            // after the last step, wait a random pause before restarting the sequence
            if(sequenceIndex > sequence.length - 1 && Clock.now() - lastUpdate > restartPause * 1000L)
            {
                sequenceIndex = 0;
                lastUpdate = Clock.now();
                // A new pause comes from Random.range(1, 8) at each restart and is scaled by 1000
                // against Clock.now() differences, the same scale purgeExpired divides by to get
                // seconds. With 4 entries, the index reaches 4 after the last frame and stays past
                // the end until the pause has elapsed.
                restartPause = (byte)Random.range(1, 8);
            }
            // While the index is past the end, or negative after byte wraparound, frameIndex keeps
            // its last value, so the final frame stays on screen during the pause.
            if(sequenceIndex >= 0 && sequenceIndex < sequence.length)
                frameIndex = sequence[sequenceIndex];
        }
        catch(Exception exception)
        {
            // Errors are logged and swallowed here, so the caller's loop is not interrupted.
            Clock.log("loi update me day");
            exception.printStackTrace();
        }
    }
    
    /**
     * Runs at class load: registers through Static.regClass(1) and then creates the cache, so
     * cache exists before any instance is built.
     */
    static 
    {
        Static.regClass(1);
        initStatics();
    }
    /**
     * Removes each cache entry whose createdAt is more than 60 seconds old: an entry created at
     * 1000 s is kept at 1060 s and removed at 1061 s. The next lazy loadData for a removed key
     * registers it and requests its image again.
     */
    public static void purgeExpired()
    {
        // Keys are taken directly from the map's table, and each entry is fetched again by key
        // before its age is checked.
        for(Enumeration keys = cache.table.keys(); keys.hasMoreElements();)
        {
            String key = (String)keys.nextElement();
            CacheEntry cacheEntry = (CacheEntry)cache.get(key);
            // Both sides are whole seconds; createdAt is an int produced by the same division.
            long age = Clock.now() / 1000L - cacheEntry.createdAt;
            if(age > 60L)
            {
                cache.remove(key);
            }
        }

    }
    /**
     * Drops the shared cache; initStatics must run again before any later lazy load or
     * purgeExpired, since both read cache.
     */
    public static void clearStatics()
    {
        cache = null;
    }
}
