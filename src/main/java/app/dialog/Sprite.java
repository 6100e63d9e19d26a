/*
 * Decodes a binary description of a multi-part animated sprite and draws its frames by cutting
 * rectangles out of an image that ImageCache holds under the same id and imageType. loadData
 * parses regions, frames and a frame order, either from bytes passed in or from the shared static
 * cache keyed by the id's decimal string. On a cache miss it adds an empty entry and asks
 * ImageCache for the image. Each frame splits its parts into a base list (layer 0) and a layered
 * list (any other layer), and the paint methods draw one of those lists at an offset, mirrored for
 * directions 2 and 6 in most variants. update steps through frameOrder to pick currentFrame for
 * paintPrimary and paintSecondary, and marks timed sprites expired once their deadline passes,
 * while every paint and update call first goes through ensureLoaded so a sprite built without data
 * loads itself lazily.
 */
package app.dialog;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;

public final class Sprite {
    /**
     * Parsed frames in data order, each a FrameData holding the base and layered part lists; the
     * paint methods index it either by currentFrame or by the caller's frameIndex.
     */
    public ItemList frames;
    /**
     * Source rectangles read by loadData; each Element names one by regionIndex, and an index
     * outside this array throws inside the paint try blocks.
     */
    private Region[] regions;
    /**
     * Extra byte blocks from the end of the data; loadData fills indices 0, 1 and 3 with the
     * lengths it reads, while index 2 keeps the one-byte array set by the constructor.
     */
    private byte[][] chunks;
    /**
     * Sequence of frame indices played by update; each entry is stored in the data as a short and
     * narrowed to a byte here.
     */
    private byte[] frameOrder;
    /**
     * Frame drawn by paintPrimary and paintSecondary, copied from frameOrder by update; it stays 0
     * until update assigns it.
     */
    private byte currentFrame;
    /**
     * Position within frameOrder; it may equal frameOrder.length, which update treats as a
     * finished sequence waiting to restart.
     */
    private byte frameIndex;
    /**
     * Set by update once a timed sprite's deadline has passed; nothing in this class clears it.
     */
    public boolean expired;
    public long lastTick;
    /**
     * Image and cache id; every ImageCache call narrows it to short, while the cache key uses its
     * decimal text.
     */
    int id;
    /**
     * Added, like offsetY below, to the position of every drawn part.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Passed with the id to ImageCache.request and ImageCache.get; each constructor sets it to
     * 112.
     */
    public int imageType;
    /**
     * Read only by the isMode methods; set by the timed constructor and otherwise left at 0.
     */
    private byte mode;
    /**
     * True only for sprites built with a deadline, which enables the expiry check in update.
     */
    private boolean timed;
    /**
     * Set at the end of a parse that reached the last block; ensureLoaded uses it to skip
     * reparsing.
     */
    private boolean loaded;
    /**
     * Shared by all sprites, mapping an id's decimal string to a CacheEntry with the raw data and
     * a creation timestamp.
     */
    public static ObjectCache cache;
    /**
     * Pause in seconds before update restarts the frame sequence, drawn again from Rng.range(1, 8)
     * on each restart; it starts at 0.
     */
    private byte randomInterval;
    /**
     * Clock.now() at the last restart of the frame sequence; it starts at 0, so the first restart
     * does not wait.
     */
    private long lastRandom;
    /**
     * Clock.now() value after which update marks a timed sprite expired.
     */
    private long deadline;
    
    /**
     * Runs once when the class loads, so cache exists before any constructor or loadData call
     * reads it.
     */
    static 
    {
        Static.regClass(1);
        initStatics();
    }
    
    /**
     * Replaces the shared cache with an empty one, dropping all cached data; the static block
     * calls it, and it restores the cache after clearStatics.
     */
    public static void initStatics()
    {
        Sprite.cache = new ObjectCache();
    }
    
    /**
     * Builds an untimed sprite and parses data at once; null or empty data makes loadData fall
     * back to the shared cache.
     */
    public Sprite(final byte[] data, final short id, final int offsetX, final int offsetY) {
        this.frames = new ItemList();
        this.chunks = new byte[][] { new byte[1], new byte[1], new byte[1], new byte[1] };
        this.id = 0;
        this.imageType = 112;
        this.id = id;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.loadData(data);
    }
    
    /**
     * Like the four-argument constructor but also stores mode and a deadline and marks the sprite
     * timed, so update sets expired once Clock.now() passes deadline; both are stored before
     * loadData, so they hold even when parsing fails.
     */
    public Sprite(final byte[] data, final short id, final int offsetX, final int offsetY, final long deadline, final byte mode) {
        this.frames = new ItemList();
        this.chunks = new byte[][] { new byte[1], new byte[1], new byte[1], new byte[1] };
        this.id = 0;
        this.imageType = 112;
        this.id = id;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.mode = mode;
        this.deadline = deadline;
        this.timed = true;
        this.loadData(data);
    }
    /**
     * Creates an unloaded sprite that knows only its id; nothing is parsed until the first paint
     * or update call reaches ensureLoaded, which reads from the shared cache.
     */
    public Sprite(int id){
        this.frames = new ItemList();
        this.chunks = new byte[][] { new byte[1], new byte[1], new byte[1], new byte[1] };
        this.id = 0;
        this.imageType = 112;
        this.id = id;
    }

    /**
     * Returns true only when an earlier parse finished. Otherwise it tries loadData(null) and
     * still returns false, so the caller skips this call even if the load just succeeded and
     * drawing starts on the next call. Example: a sprite built with Sprite(id) whose data is
     * cached draws nothing on its first paint call and draws on the second.
     */
    private boolean ensureLoaded() {
        if (this.loaded) {
            return true;
        }
        this.loadData(null);
        return false;
    }

    /**
     * Parses, in order: a signed byte region count and five unsigned bytes per region; a short
     * frame count, then per frame a signed byte part count and per part two shorts, a byte, a flip
     * byte and a layer byte; an unsigned byte order length and one short per entry; one ignored
     * byte; then three blocks, each a signed byte length and that many bytes. Any exception,
     * including running out of data or a negative region count or block length, is printed and
     * leaves loaded false, with frames possibly half filled.
     */
    public final void loadData(byte[] data) {
        try {
            // without data, fall back to the cached bytes; an unknown id gets a new cache entry and its image is requested
            if (data == null || data.length == 0) {
                CacheEntry cacheEntry;
                // The key is the id's decimal string, so id 42 gives "42"; an entry whose data is
                // still null counts as found but leaves data empty, so the method returns below
                // without requesting the image again.
                if ((cacheEntry = (CacheEntry) Sprite.cache.get(new StringBuffer().append(this.id).toString())) != null && cacheEntry.data != null) {
                    data = cacheEntry.data;
                }
                if (cacheEntry == null) {
                    cacheEntry = new CacheEntry();
                    Sprite.cache.put(new StringBuffer().append(this.id).toString(), cacheEntry);
                    // The timestamp is written only when the entry is created, so purgeExpired
                    // ages entries from their first request, not from their last use.
                    ImageCache.request((short)this.id,this.imageType);
                    cacheEntry.timestamp = (int) (Clock.now() / 1000L);
                }
            }
            // Reached with no bytes while the cache has no data yet; loaded stays false and the
            // next ensureLoaded call tries again.
            if (data == null || data.length <= 0) {
                return;
            }
            final DataInputStream dataInputStream;
            final byte regionCount = (dataInputStream = new DataInputStream(new ByteArrayInputStream(data))).readByte();
            this.regions = new Region[regionCount];
            // A fresh list here keeps a reparse from appending to frames left by an earlier
            // attempt.
            this.frames = new ItemList();
            for (int i = 0; i < regionCount; ++i) {
                // Each value is read unsigned, so every region field falls between 0 and 255.
                this.regions[i] = new Region(dataInputStream.readUnsignedByte(), dataInputStream.readUnsignedByte(), dataInputStream.readUnsignedByte(), dataInputStream.readUnsignedByte(), dataInputStream.readUnsignedByte());
            }
            final short frameCount = dataInputStream.readShort();
            for (int j = 0; j < frameCount; ++j) {
                final byte partCount = dataInputStream.readByte();
                final ItemList baseParts = new ItemList();
                final ItemList layeredParts = new ItemList();
                for (int k = 0; k < partCount; ++k) {
                    final Element element = new Element(dataInputStream.readShort(),dataInputStream.readShort(), dataInputStream.readByte());
                    // Flip and layer follow the three values handed to the constructor; only flip
                    // value 1 later mirrors the part.
                    element.flip = dataInputStream.readByte();
                    element.layer = dataInputStream.readByte();
                    // Layer 0 parts go to the base list drawn by paintSecondary and the paintFrame
                    // methods; any other layer value goes to the list drawn by paintPrimary and
                    // the paintLayer methods.
                    if (element.layer == 0) {
                        baseParts.add(element);
                    }
                    else {
                        layeredParts.add(element);
                    }
                }
                // Frames keep data order, so a frameOrder entry of 3 names the fourth frame
                // parsed.
                this.frames.add(new FrameData(baseParts, layeredParts));
            }
            // Read unsigned, so the order holds 0 to 255 entries.
            final short orderLength = (short)dataInputStream.readUnsignedByte();
            this.frameOrder = new byte[orderLength];
            for (int i = 0; i < orderLength; ++i) {
                // Each entry takes two bytes in the data but keeps only its low byte, so a stored
                // 261 becomes 5.
                this.frameOrder[i] = (byte)dataInputStream.readShort();
            }
            // This byte is consumed only to stay aligned with the blocks that follow.
            dataInputStream.readByte();
            // Block lengths are signed bytes, so a length above 127 in the data reads as negative
            // and the allocation throws, leaving loaded false.
            final byte chunkLength0 = dataInputStream.readByte();
            this.chunks[0] = new byte[chunkLength0];
            for (int i = 0; i < chunkLength0; ++i) {
                this.chunks[0][i] = dataInputStream.readByte();
            }
            final byte chunkLength1 = dataInputStream.readByte();
            this.chunks[1] = new byte[chunkLength1];
            for (int i = 0; i < chunkLength1; ++i) {
                this.chunks[1][i] = dataInputStream.readByte();
            }
            // The third block goes to index 3; index 2 is never read from the data.
            final byte chunkLength3 = dataInputStream.readByte();
            this.chunks[3] = new byte[chunkLength3];
            for (int i = 0; i < chunkLength3; ++i) {
                this.chunks[3][i] = dataInputStream.readByte();
            }
            // Set only after every field is parsed, so ensureLoaded keeps retrying any parse that
            // threw.
            this.loaded = true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draws the layered parts of the frame update last selected, with no direction mirroring; it
     * returns silently while loading is pending or when currentFrame is past the last frame.
     */
    public final void paintPrimary(GameGraphics g, final int drawX, final int drawY) {
        if (!this.ensureLoaded()) {
            return;
        }
        if (this.currentFrame >= this.frames.size()) {
            return;
        }
        // currentFrame comes from frameOrder, so it names a parsed frame only when the data's
        // order entries stay below the frame count; the check above catches larger values.
        final FrameData frameData = (FrameData)this.frames.get(this.currentFrame);
        try {
            ServerImage image = null;
            int srcX, srcY, flipFlag;
            final ItemList parts = frameData.layeredParts;
            for (int i = 0; i < parts.size(); ++i) {
                final Element element = (Element) parts.get(i);
                final Region region = this.regions[element.regionIndex];
                final ImageHolder imageHolder;
                // The image is looked up again for every part; while it is absent each part is
                // skipped, so nothing appears until ImageCache holds it.
                if ((imageHolder = ImageCache.get((short) id, imageType)) != null && imageHolder.image != null) {
                    image = imageHolder.image;
                    final short partX = element.x;
                    final int w = region.width;
                    final int h = region.height;
                    final short x = region.x;
                    final short y = region.y;
                    final int imageWidth = Image.getWidth(image.source);
                    final int imageHeight = Image.getHeight(image.source);
                    // keep the source rectangle inside the image
                    srcX = x > imageWidth ? 0 : x;
                    srcY = y > imageHeight ? 0 : y;
                    // Example: in a 100-pixel-wide image, a region at x 90 with width 20 gives
                    // srcX 90 and srcW 10; a region at x 120 restarts at srcX 0 and keeps width
                    // 20; a region starting exactly at x 100 is kept and its width becomes 0.
                    final int srcW = (srcX + w > imageWidth) ? (imageWidth - srcX) : w;
                    final int srcH = (srcY + h > imageHeight) ? (imageHeight - srcY) : h;
                    flipFlag = 0;
                    // Flip 1 selects transform 2; any other flip value draws with transform 0.
                    if (element.flip == 1) {
                        flipFlag = 2;
                    }

                    // The destination sums the caller's position, the part's offset and the
                    // sprite's offset: drawX 50, part x 4 and offsetX -10 put the part at x 44.
                    g.drawRegion(image,srcX,srcY,srcW,srcH,flipFlag,drawX + partX + this.offsetX,drawY + element.y + this.offsetY,0);
                }
            }
        }
                catch (Exception ex) {
                        // An exception, for example from a regionIndex beyond regions, ends the
                        // loop, so the remaining parts of the frame are not drawn; it is only
                        // printed.
                        ex.printStackTrace();
                }
    }

    /**
     * Draws the base parts of currentFrame with the same guards, clamping and flip handling as
     * paintPrimary, so showing the whole current frame takes one call to each.
     */
    public final void paintSecondary(final GameGraphics g, final int drawX, final int drawY) {
        if (!this.ensureLoaded()) {
            return;
        }
        if (this.currentFrame >= this.frames.size()) {
            return;
        }
        final FrameData frameData = (FrameData)this.frames.get(this.currentFrame);
        try {
            int srcX, srcY, flipFlag;

            ServerImage image;
            final ItemList parts = frameData.baseParts;
            for (int i = 0; i < parts.size(); ++i) {
                final Element element = (Element)parts.get(i);
                final Region region = this.regions[element.regionIndex];
		        ImageHolder imageHolder = null;
                // As in paintPrimary, each part fetches the image by the same id and imageType
                // pair that loadData requested.
                if ((imageHolder = ImageCache.get((short) this.id,this.imageType)) != null && imageHolder.image != null) {
                    final short partX = element.x;
                    final int w = region.width;
                    final int h = region.height;
                    final short x = region.x;
                    final short y = region.y;
                    image = imageHolder.image;
                    final int imageWidth = Image.getWidth(image.source);
                    final int imageHeight = Image.getHeight(image.source);

                    // A start past the image edge falls back to 0, and the width or height is cut
                    // to whatever remains of the image.
                    srcX = x > imageWidth ? 0 : x;
                    srcY = y > imageHeight ? 0 : y;
                    final int srcW = (srcX + w > imageWidth) ? (imageWidth - srcX) : w;
                    final int srcH = (srcY + h > imageHeight) ? (imageHeight - srcY) : h;
                    flipFlag = 0;
                    if (element.flip == 1) {
                        flipFlag = 2;
                    }
                    // No direction is applied here, so a flip-1 part always draws mirrored.
                    g.drawRegion(image, srcX,srcY,srcW,srcH,flipFlag,drawX + partX + this.offsetX, drawY + element.y + this.offsetY, 0);
                }
            }
        }
                catch (Exception ex) {
                        ex.printStackTrace();
                }
    }

/**
 * Draws the base parts of a caller-chosen frame, ignoring currentFrame and the play order, and
 * mirrors the whole set of parts for direction 2 or 6; a frameIndex at or beyond the frame count
 * draws nothing.
 */
public final void paintFrame(final GameGraphics g, final int drawX, final int drawY, final int frameIndex, final int direction) {
   
	if (!this.ensureLoaded()) {
        return;
    }
    
    if (frameIndex >= this.frames.size()) {
        return;
    }
    // This lookup runs before the try block, so only the drawing loop below is covered by the
    // catch.
    final FrameData frameData = (FrameData)this.frames.get(frameIndex);
    try {
        int srcX, srcY, flipFlag;

        ServerImage image;
        final ItemList parts = frameData.baseParts;
        for (int i = 0; i < parts.size(); ++i) {
            final Element element = (Element)parts.get(i);
            final Region region = this.regions[element.regionIndex];
            ImageHolder imageHolder;
            if ((imageHolder = ImageCache.get((short) this.id, this.imageType)) != null && imageHolder.image != null) {
                 image = imageHolder.image;
                int partX = element.x;
                final int w = region.width;
                final int h = region.height;
                final short x = region.x;
                final short y = region.y;
                final int imageWidth = Image.getWidth(image.source);
                final int imageHeight = Image.getHeight(image.source);

                srcX = x > imageWidth ? 0 : x;
                srcY = y > imageHeight ? 0 : y;
                final int srcW = (srcX + w > imageWidth) ? (imageWidth - srcX) : w;
                final int srcH = (srcY + h > imageHeight) ? (imageHeight - srcY) : h;
                flipFlag = 0;
                if (element.flip == 1) {
                    flipFlag = 2;
                }
                // Starts from the part's own flip and changes only for the two mirrored
                // directions.
                int transform = flipFlag;
                // directions 2 and 6 mirror the part horizontally
                if(direction ==2 || direction == 6) {
                	// The toggle turns a mirrored part back to normal and a normal part to
                	// mirrored, so a flip-1 part drawn for direction 2 appears unmirrored.
                	if(transform == 2){
                		transform = 0;
                	}else {
                		transform = 2;
            		}
                	// Mirrors the part's horizontal span about the anchor: a part at x 5 with
                	// clamped width 10 covers 5 to 15 and becomes x -15, covering -15 to -5; the
                	// clamped srcW is used here, not region.width.
                	partX = -(partX+ srcW);
                }
                // offsetX is added after mirroring, so the mirror axis is drawX + offsetX and
                // offsetX itself is never negated.
                g.drawRegion(image, srcX,srcY,srcW,srcH,transform,drawX + partX + this.offsetX, drawY + element.y + this.offsetY, 0);
            }
        }
    }
            catch (Exception ex) {
                    ex.printStackTrace();
            }
}
/**
 * Draws a chosen frame's base parts with the same guards, clamping and direction 2 or 6 mirroring
 * as paintFrame; its steps match paintFrame's.
 */
public final void paintFrameReversed(final GameGraphics g, final int drawX, final int drawY, final int frameIndex, final int direction) {
   
	if (!this.ensureLoaded()) {
        return;
    }
    
    if (frameIndex >= this.frames.size()) {
        return;
    }
    final FrameData frameData = (FrameData)this.frames.get(frameIndex);
    try {
        int srcX, srcY, flipFlag;

        ServerImage image;
        final ItemList parts = frameData.baseParts;
        for (int i = 0; i < parts.size(); ++i) {
            final Element element = (Element)parts.get(i);
            final Region region = this.regions[element.regionIndex];

            ImageHolder imageHolder;
            // While ImageCache has no image, every part is skipped and the call returns normally
            // having drawn nothing.
            if ((imageHolder = ImageCache.get((short) this.id, this.imageType)) != null && imageHolder.image != null) {
            	
                 image = imageHolder.image;
                int partX = element.x;
                final int w = region.width;
                final int h = region.height;
                final short x = region.x;
                final short y = region.y;
                final int imageWidth = Image.getWidth(image.source);
                final int imageHeight = Image.getHeight(image.source);

                // Vertical clamping mirrors the horizontal case: in an image 80 pixels high, a
                // region at y 70 with height 20 yields srcY 70 and srcH 10.
                srcX = x > imageWidth ? 0 : x;
                srcY = y > imageHeight ? 0 : y;
                final int srcW = (srcX + w > imageWidth) ? (imageWidth - srcX) : w;
                final int srcH = (srcY + h > imageHeight) ? (imageHeight - srcY) : h;
                flipFlag = 0;
                if (element.flip == 1) {
                    flipFlag = 2;
                }
                int transform = flipFlag;
                if(direction ==2 || direction == 6) {
                	if(transform == 2){
                		transform = 0;
                	}else {
                		transform = 2;
            		}
                	// Direction 6 gives the same result as direction 2; any other direction value
                	// leaves partX and the transform as the flip byte set them.
                	partX = -(partX+ srcW);
                }
                g.drawRegion(image, srcX,srcY,srcW,srcH,transform,drawX + partX + this.offsetX, drawY + element.y + this.offsetY, 0);
            }
        }
    }
            catch (Exception ex) {
                    ex.printStackTrace();
            }
}
/**
 * Draws frameIndex's base parts; transform only takes the values 0 or 2 here, chosen by the part's
 * flip byte and toggled for direction 2 or 6.
 */
public final void paintFrameRotated(final GameGraphics g, final int drawX, final int drawY, final int frameIndex, final int direction) {
   
	if (!this.ensureLoaded()) {
        return;
    }
    
    if (frameIndex >= this.frames.size()) {
        return;
    }
    final FrameData frameData = (FrameData)this.frames.get(frameIndex);
    try {
        int srcX, srcY, flipFlag;

        ServerImage image;
        final ItemList parts = frameData.baseParts;
        for (int i = 0; i < parts.size(); ++i) {
            final Element element = (Element)parts.get(i);
            // Regions are indexed per part, so parts in different frames may cut the same
            // rectangle.
            final Region region = this.regions[element.regionIndex];
            ImageHolder imageHolder;
            if ((imageHolder = ImageCache.get((short) this.id, this.imageType)) != null && imageHolder.image != null) {
                 image = imageHolder.image;
                int partX = element.x;
                final int w = region.width;
                final int h = region.height;
                final short x = region.x;
                final short y = region.y;
                final int imageWidth = Image.getWidth(image.source);
                final int imageHeight = Image.getHeight(image.source);

                srcX = x > imageWidth ? 0 : x;
                srcY = y > imageHeight ? 0 : y;
                final int srcW = (srcX + w > imageWidth) ? (imageWidth - srcX) : w;
                final int srcH = (srcY + h > imageHeight) ? (imageHeight - srcY) : h;
                flipFlag = 0;
                if (element.flip == 1) {
                    flipFlag = 2;
                }
                int transform = flipFlag;
                if(direction ==2 || direction == 6) {
                	if(transform == 2){
                		transform = 0;
                	}else {
                		transform = 2;
            		}
                	// Example with direction 6 and a flip-1 part at x -8 with srcW 12: transform
                	// becomes 0 and partX becomes -(-8 + 12) = -4.
                	partX = -(partX+ srcW);
                }
                g.drawRegion(image, srcX,srcY,srcW,srcH,transform,drawX + partX + this.offsetX, drawY + element.y + this.offsetY, 0);
            }
        }
    }
            catch (Exception ex) {
                    ex.printStackTrace();
            }
}
/**
 * Draws the base parts of frameIndex with the flip rule and direction 2 or 6 mirroring of
 * paintFrame; direction is the only input besides the flip byte that changes the transform.
 */
public final void paintFrameFlipped(final GameGraphics g, final int drawX, final int drawY, final int frameIndex, final int direction) {
   
	if (!this.ensureLoaded()) {
        return;
    }
    
    if (frameIndex >= this.frames.size()) {
        return;
    }
    final FrameData frameData = (FrameData)this.frames.get(frameIndex);
    try {
        int srcX, srcY, flipFlag;

        ServerImage image;
        final ItemList parts = frameData.baseParts;
        for (int i = 0; i < parts.size(); ++i) {
            final Element element = (Element)parts.get(i);
            final Region region = this.regions[element.regionIndex];
            ImageHolder imageHolder;
            if ((imageHolder = ImageCache.get((short) this.id, this.imageType)) != null && imageHolder.image != null) {
                 image = imageHolder.image;
                int partX = element.x;
                final int w = region.width;
                final int h = region.height;
                final short x = region.x;
                final short y = region.y;
                final int imageWidth = Image.getWidth(image.source);
                final int imageHeight = Image.getHeight(image.source);

                srcX = x > imageWidth ? 0 : x;
                srcY = y > imageHeight ? 0 : y;
                final int srcW = (srcX + w > imageWidth) ? (imageWidth - srcX) : w;
                final int srcH = (srcY + h > imageHeight) ? (imageHeight - srcY) : h;
                flipFlag = 0;
                if (element.flip == 1) {
                    flipFlag = 2;
                }
                int transform = flipFlag;
                if(direction ==2 || direction == 6) {
                	if(transform == 2){
                		transform = 0;
                	}else {
                		transform = 2;
            		}
                	partX = -(partX+ srcW);
                }
                // Vertical placement never changes with direction; only the x position and the
                // transform do.
                g.drawRegion(image, srcX,srcY,srcW,srcH,transform,drawX + partX + this.offsetX, drawY + element.y + this.offsetY, 0);
            }
        }
    }
            catch (Exception ex) {
                    ex.printStackTrace();
            }
}
/**
 * Base-part drawing for a caller-chosen frame with the same steps as paintFrame; since the caller
 * picks the frame, update's timing has no effect here.
 */
public final void paintFrameMirrored(final GameGraphics g, final int drawX, final int drawY, final int frameIndex, final int direction) {
   
	if (!this.ensureLoaded()) {
        return;
    }
    
    if (frameIndex >= this.frames.size()) {
        return;
    }
    final FrameData frameData = (FrameData)this.frames.get(frameIndex);
    try {
        int srcX, srcY, flipFlag;

        ServerImage image;
        final ItemList parts = frameData.baseParts;
        for (int i = 0; i < parts.size(); ++i) {
            final Element element = (Element)parts.get(i);
            final Region region = this.regions[element.regionIndex];
            ImageHolder imageHolder;
            // The id is narrowed to short for the lookup, so an int id above 32767 wraps to a
            // negative short value.
            if ((imageHolder = ImageCache.get((short) this.id, this.imageType)) != null && imageHolder.image != null) {
                 image = imageHolder.image;
                int partX = element.x;
                final int w = region.width;
                final int h = region.height;
                final short x = region.x;
                final short y = region.y;
                final int imageWidth = Image.getWidth(image.source);
                final int imageHeight = Image.getHeight(image.source);

                srcX = x > imageWidth ? 0 : x;
                srcY = y > imageHeight ? 0 : y;
                final int srcW = (srcX + w > imageWidth) ? (imageWidth - srcX) : w;
                final int srcH = (srcY + h > imageHeight) ? (imageHeight - srcY) : h;
                flipFlag = 0;
                if (element.flip == 1) {
                    flipFlag = 2;
                }
                int transform = flipFlag;
                if(direction ==2 || direction == 6) {
                	if(transform == 2){
                		transform = 0;
                	}else {
                		transform = 2;
            		}
                	partX = -(partX+ srcW);
                }
                g.drawRegion(image, srcX,srcY,srcW,srcH,transform,drawX + partX + this.offsetX, drawY + element.y + this.offsetY, 0);
            }
        }
    }
            catch (Exception ex) {
                    ex.printStackTrace();
            }
}
/**
 * Draws a chosen frame's base parts honouring each part's flip byte but ignoring direction, so for
 * the frame update selected it draws what paintSecondary draws.
 */
public final void paintFrameNoFlip(final GameGraphics g, final int drawX, final int drawY, final int frameIndex, final int direction) {
   
	if (!this.ensureLoaded()) {
        return;
    }
    
    if (frameIndex >= this.frames.size()) {
        return;
    }
    final FrameData frameData = (FrameData)this.frames.get(frameIndex);
    try {
        int srcX, srcY, flipFlag;

        ServerImage image;
        final ItemList parts = frameData.baseParts;
        for (int i = 0; i < parts.size(); ++i) {
            final Element element = (Element)parts.get(i);
            final Region region = this.regions[element.regionIndex];
            ImageHolder imageHolder;
            if ((imageHolder = ImageCache.get((short) this.id, this.imageType)) != null && imageHolder.image != null) {
                 image = imageHolder.image;
                int partX = element.x;
                final int w = region.width;
                final int h = region.height;
                final short x = region.x;
                final short y = region.y;
                final int imageWidth = Image.getWidth(image.source);
                final int imageHeight = Image.getHeight(image.source);

                srcX = x > imageWidth ? 0 : x;
                srcY = y > imageHeight ? 0 : y;
                final int srcW = (srcX + w > imageWidth) ? (imageWidth - srcX) : w;
                final int srcH = (srcY + h > imageHeight) ? (imageHeight - srcY) : h;
                flipFlag = 0;
                if (element.flip == 1) {
                    flipFlag = 2;
                }
                // partX is used as read, so parts never move to the other side of the anchor here.
                g.drawRegion(image, srcX,srcY,srcW,srcH,flipFlag,drawX + partX + this.offsetX, drawY + element.y + this.offsetY, 0);
            }
        }
    }
            catch (Exception ex) {
                    ex.printStackTrace();
            }
}
/**
 * Draws a chosen frame's base parts with the direction 2 or 6 mirroring used by paintFrame.
 */
public final void paintFrameFlipX(final GameGraphics g, final int drawX, final int drawY, final int frameIndex, final int direction) {
   
	if (!this.ensureLoaded()) {
        return;
    }
    
    if (frameIndex >= this.frames.size()) {
        return;
    }
    final FrameData frameData = (FrameData)this.frames.get(frameIndex);
    try {
        int srcX, srcY, flipFlag;

        ServerImage image;
        final ItemList parts = frameData.baseParts;
        for (int i = 0; i < parts.size(); ++i) {
            final Element element = (Element)parts.get(i);
            final Region region = this.regions[element.regionIndex];
            ImageHolder imageHolder;
            if ((imageHolder = ImageCache.get((short) this.id, this.imageType)) != null && imageHolder.image != null) {
                 image = imageHolder.image;
                int partX = element.x;
                final int w = region.width;
                final int h = region.height;
                final short x = region.x;
                final short y = region.y;
                final int imageWidth = Image.getWidth(image.source);
                final int imageHeight = Image.getHeight(image.source);

                srcX = x > imageWidth ? 0 : x;
                srcY = y > imageHeight ? 0 : y;
                final int srcW = (srcX + w > imageWidth) ? (imageWidth - srcX) : w;
                final int srcH = (srcY + h > imageHeight) ? (imageHeight - srcY) : h;
                flipFlag = 0;
                if (element.flip == 1) {
                    flipFlag = 2;
                }
                int transform = flipFlag;
                if(direction ==2 || direction == 6) {
                	if(transform == 2){
                		transform = 0;
                	}else {
                		transform = 2;
            		}
                	// Using the clamped width keeps a part that touched the anchor touching it
                	// after mirroring: x 0 with srcW 7 lands at -7.
                	partX = -(partX+ srcW);
                }
                g.drawRegion(image, srcX,srcY,srcW,srcH,transform,drawX + partX + this.offsetX, drawY + element.y + this.offsetY, 0);
            }
        }
    }
            catch (Exception ex) {
                    ex.printStackTrace();
            }
}
// the paintLayer methods draw the parts whose layer is not 0
public final void paintLayerFrame(final GameGraphics g, final int drawX, final int drawY, final int frameIndex, final int direction) {
   
	// Counterpart of paintFrame for the chosen frame's second part list, with the same guards and
	// direction 2 or 6 mirroring.
	if (!this.ensureLoaded()) {
        return;
    }
    
    if (frameIndex >= this.frames.size()) {
        return;
    }
    final FrameData frameData = (FrameData)this.frames.get(frameIndex);
    try {
        int srcX, srcY, flipFlag;

        ServerImage image;
        // A paintFrame call followed by this one with the same arguments draws the base parts
        // first and the layered parts after them.
        final ItemList parts = frameData.layeredParts;
        for (int i = 0; i < parts.size(); ++i) {
            final Element element = (Element)parts.get(i);
            final Region region = this.regions[element.regionIndex];
            ImageHolder imageHolder;
            if ((imageHolder = ImageCache.get((short) this.id, this.imageType)) != null && imageHolder.image != null) {
                 image = imageHolder.image;
                int partX = element.x;
                final int w = region.width;
                final int h = region.height;
                final short x = region.x;
                final short y = region.y;
                final int imageWidth = Image.getWidth(image.source);
                final int imageHeight = Image.getHeight(image.source);

                srcX = x > imageWidth ? 0 : x;
                srcY = y > imageHeight ? 0 : y;
                final int srcW = (srcX + w > imageWidth) ? (imageWidth - srcX) : w;
                final int srcH = (srcY + h > imageHeight) ? (imageHeight - srcY) : h;
                flipFlag = 0;
                if (element.flip == 1) {
                    flipFlag = 2;
                }
                int transform = flipFlag;
                if(direction ==2 || direction == 6) {
                	if(transform == 2){
                		transform = 0;
                	}else {
                		transform = 2;
            		}
                	partX = -(partX+ srcW);
                }
                g.drawRegion(image, srcX,srcY,srcW,srcH,transform,drawX + partX + this.offsetX, drawY + element.y + this.offsetY, 0);
            }
        }
    }
            catch (Exception ex) {
                    ex.printStackTrace();
            }
}
public final void paintLayerReversed(final GameGraphics g, final int drawX, final int drawY, final int frameIndex, final int direction) {
   
	// Same steps as paintLayerFrame; a frame without layered parts returns without drawing.
	if (!this.ensureLoaded()) {
        return;
    }
    
    if (frameIndex >= this.frames.size()) {
        return;
    }
    final FrameData frameData = (FrameData)this.frames.get(frameIndex);
    try {
        int srcX, srcY, flipFlag;

        ServerImage image;
        final ItemList parts = frameData.layeredParts;
        for (int i = 0; i < parts.size(); ++i) {
            final Element element = (Element)parts.get(i);
            final Region region = this.regions[element.regionIndex];

            ImageHolder imageHolder;
            if ((imageHolder = ImageCache.get((short) this.id, this.imageType)) != null && imageHolder.image != null) {
            	
                 image = imageHolder.image;
                int partX = element.x;
                final int w = region.width;
                final int h = region.height;
                final short x = region.x;
                final short y = region.y;
                final int imageWidth = Image.getWidth(image.source);
                final int imageHeight = Image.getHeight(image.source);

                srcX = x > imageWidth ? 0 : x;
                srcY = y > imageHeight ? 0 : y;
                final int srcW = (srcX + w > imageWidth) ? (imageWidth - srcX) : w;
                final int srcH = (srcY + h > imageHeight) ? (imageHeight - srcY) : h;
                flipFlag = 0;
                if (element.flip == 1) {
                    flipFlag = 2;
                }
                int transform = flipFlag;
                if(direction ==2 || direction == 6) {
                	if(transform == 2){
                		transform = 0;
                	}else {
                		transform = 2;
            		}
                	// Example: direction 2, flip 0, part x 0 and srcW 16 give transform 2 and
                	// partX -16, so the part ends exactly at the anchor.
                	partX = -(partX+ srcW);
                }
                g.drawRegion(image, srcX,srcY,srcW,srcH,transform,drawX + partX + this.offsetX, drawY + element.y + this.offsetY, 0);
            }
        }
    }
            catch (Exception ex) {
                    ex.printStackTrace();
            }
}
public final void paintLayerRotated(final GameGraphics g, final int drawX, final int drawY, final int frameIndex, final int direction) {
   
	// Draws frameIndex's layered parts with the paintFrame transform rule; direction matters only
	// when it equals 2 or 6.
	if (!this.ensureLoaded()) {
        return;
    }
    
    if (frameIndex >= this.frames.size()) {
        return;
    }
    final FrameData frameData = (FrameData)this.frames.get(frameIndex);
    try {
        int srcX, srcY, flipFlag;

        ServerImage image;
        final ItemList parts = frameData.layeredParts;
        for (int i = 0; i < parts.size(); ++i) {
            final Element element = (Element)parts.get(i);
            final Region region = this.regions[element.regionIndex];
            ImageHolder imageHolder;
            if ((imageHolder = ImageCache.get((short) this.id, this.imageType)) != null && imageHolder.image != null) {
                 image = imageHolder.image;
                int partX = element.x;
                final int w = region.width;
                final int h = region.height;
                final short x = region.x;
                final short y = region.y;
                final int imageWidth = Image.getWidth(image.source);
                final int imageHeight = Image.getHeight(image.source);

                srcX = x > imageWidth ? 0 : x;
                srcY = y > imageHeight ? 0 : y;
                final int srcW = (srcX + w > imageWidth) ? (imageWidth - srcX) : w;
                final int srcH = (srcY + h > imageHeight) ? (imageHeight - srcY) : h;
                flipFlag = 0;
                if (element.flip == 1) {
                    flipFlag = 2;
                }
                int transform = flipFlag;
                if(direction ==2 || direction == 6) {
                	if(transform == 2){
                		transform = 0;
                	}else {
                		transform = 2;
            		}
                	partX = -(partX+ srcW);
                }
                g.drawRegion(image, srcX,srcY,srcW,srcH,transform,drawX + partX + this.offsetX, drawY + element.y + this.offsetY, 0);
            }
        }
    }
            catch (Exception ex) {
                    ex.printStackTrace();
            }
}
public final void paintLayerFlipped(final GameGraphics g, final int drawX, final int drawY, final int frameIndex, final int direction) {
   
	// Layered-part version of paintFrameFlipped, with the same clamping, flip and mirroring.
	if (!this.ensureLoaded()) {
        return;
    }
    
    if (frameIndex >= this.frames.size()) {
        return;
    }
    final FrameData frameData = (FrameData)this.frames.get(frameIndex);
    try {
        int srcX, srcY, flipFlag;

        ServerImage image;
        final ItemList parts = frameData.layeredParts;
        for (int i = 0; i < parts.size(); ++i) {
            final Element element = (Element)parts.get(i);
            final Region region = this.regions[element.regionIndex];
            ImageHolder imageHolder;
            if ((imageHolder = ImageCache.get((short) this.id, this.imageType)) != null && imageHolder.image != null) {
                 image = imageHolder.image;
                int partX = element.x;
                final int w = region.width;
                final int h = region.height;
                final short x = region.x;
                final short y = region.y;
                final int imageWidth = Image.getWidth(image.source);
                final int imageHeight = Image.getHeight(image.source);

                srcX = x > imageWidth ? 0 : x;
                srcY = y > imageHeight ? 0 : y;
                final int srcW = (srcX + w > imageWidth) ? (imageWidth - srcX) : w;
                final int srcH = (srcY + h > imageHeight) ? (imageHeight - srcY) : h;
                flipFlag = 0;
                if (element.flip == 1) {
                    flipFlag = 2;
                }
                int transform = flipFlag;
                if(direction ==2 || direction == 6) {
                	if(transform == 2){
                		transform = 0;
                	}else {
                		transform = 2;
            		}
                	partX = -(partX+ srcW);
                }
                g.drawRegion(image, srcX,srcY,srcW,srcH,transform,drawX + partX + this.offsetX, drawY + element.y + this.offsetY, 0);
            }
        }
    }
            catch (Exception ex) {
                    ex.printStackTrace();
            }
}
public final void paintLayerMirrored(final GameGraphics g, final int drawX, final int drawY, final int frameIndex, final int direction) {
   
	// Draws a chosen frame's layered parts with direction 2 or 6 mirroring, matching
	// paintLayerFrame.
	if (!this.ensureLoaded()) {
        return;
    }
    
    if (frameIndex >= this.frames.size()) {
        return;
    }
    final FrameData frameData = (FrameData)this.frames.get(frameIndex);
    try {
        int srcX, srcY, flipFlag;

        ServerImage image;
        final ItemList parts = frameData.layeredParts;
        for (int i = 0; i < parts.size(); ++i) {
            final Element element = (Element)parts.get(i);
            final Region region = this.regions[element.regionIndex];
            ImageHolder imageHolder;
            if ((imageHolder = ImageCache.get((short) this.id, this.imageType)) != null && imageHolder.image != null) {
                 image = imageHolder.image;
                int partX = element.x;
                final int w = region.width;
                final int h = region.height;
                final short x = region.x;
                final short y = region.y;
                final int imageWidth = Image.getWidth(image.source);
                final int imageHeight = Image.getHeight(image.source);

                srcX = x > imageWidth ? 0 : x;
                srcY = y > imageHeight ? 0 : y;
                final int srcW = (srcX + w > imageWidth) ? (imageWidth - srcX) : w;
                final int srcH = (srcY + h > imageHeight) ? (imageHeight - srcY) : h;
                flipFlag = 0;
                if (element.flip == 1) {
                    flipFlag = 2;
                }
                int transform = flipFlag;
                if(direction ==2 || direction == 6) {
                	if(transform == 2){
                		transform = 0;
                	}else {
                		transform = 2;
            		}
                	partX = -(partX+ srcW);
                }
                g.drawRegion(image, srcX,srcY,srcW,srcH,transform,drawX + partX + this.offsetX, drawY + element.y + this.offsetY, 0);
            }
        }
    }
            catch (Exception ex) {
                    ex.printStackTrace();
            }
}
public final void paintLayerNoFlip(final GameGraphics g, final int drawX, final int drawY, final int frameIndex, final int direction) {
   
	// Draws a chosen frame's layered parts, honouring each part's flip and ignoring direction;
	// with frameIndex equal to currentFrame it draws what paintPrimary draws.
	if (!this.ensureLoaded()) {
        return;
    }
    
    if (frameIndex >= this.frames.size()) {
        return;
    }
    final FrameData frameData = (FrameData)this.frames.get(frameIndex);
    try {
        int srcX, srcY, flipFlag;

        ServerImage image;
        final ItemList parts = frameData.layeredParts;
        for (int i = 0; i < parts.size(); ++i) {
            final Element element = (Element)parts.get(i);
            final Region region = this.regions[element.regionIndex];
            ImageHolder imageHolder;
            if ((imageHolder = ImageCache.get((short) this.id, this.imageType)) != null && imageHolder.image != null) {
                 image = imageHolder.image;
                final short partX = element.x;
                final int w = region.width;
                final int h = region.height;
                final short x = region.x;
                final short y = region.y;
                final int imageWidth = Image.getWidth(image.source);
                final int imageHeight = Image.getHeight(image.source);

                srcX = x > imageWidth ? 0 : x;
                srcY = y > imageHeight ? 0 : y;
                final int srcW = (srcX + w > imageWidth) ? (imageWidth - srcX) : w;
                final int srcH = (srcY + h > imageHeight) ? (imageHeight - srcY) : h;
                flipFlag = 0;
                if (element.flip == 1) {
                    flipFlag = 2;
                }

                // Position is the plain sum of anchor, part offset and sprite offset.
                g.drawRegion(image, srcX,srcY,srcW,srcH,flipFlag,drawX + partX + this.offsetX, drawY + element.y + this.offsetY, 0);
            }
        }
    }
            catch (Exception ex) {
                    ex.printStackTrace();
            }
}
public final void paintLayerFlipX(final GameGraphics g, final int drawX, final int drawY, final int frameIndex, final int direction) {
   
	// Draws a chosen frame's layered parts with direction 2 or 6 mirroring and the same guards as
	// the other variants.
	if (!this.ensureLoaded()) {
        return;
    }
    
    if (frameIndex >= this.frames.size()) {
        return;
    }
    final FrameData frameData = (FrameData)this.frames.get(frameIndex);
    try {
        int srcX, srcY, flipFlag;

        ServerImage image;
        final ItemList parts = frameData.layeredParts;
        for (int i = 0; i < parts.size(); ++i) {
            final Element element = (Element)parts.get(i);
            final Region region = this.regions[element.regionIndex];
            ImageHolder imageHolder;
            if ((imageHolder = ImageCache.get((short) this.id, this.imageType)) != null && imageHolder.image != null) {
                 image = imageHolder.image;
                int partX = element.x;
                final int w = region.width;
                final int h = region.height;
                final short x = region.x;
                final short y = region.y;
                final int imageWidth = Image.getWidth(image.source);
                final int imageHeight = Image.getHeight(image.source);

                srcX = x > imageWidth ? 0 : x;
                srcY = y > imageHeight ? 0 : y;
                final int srcW = (srcX + w > imageWidth) ? (imageWidth - srcX) : w;
                final int srcH = (srcY + h > imageHeight) ? (imageHeight - srcY) : h;
                flipFlag = 0;
                if (element.flip == 1) {
                    flipFlag = 2;
                }
                int transform = flipFlag;
                if(direction ==2 || direction == 6) {
                	if(transform == 2){
                		transform = 0;
                	}else {
                		transform = 2;
            		}
                	partX = -(partX+ srcW);
                }
                // Parts draw in data order, so within one list a later part is drawn after an
                // earlier one.
                g.drawRegion(image, srcX,srcY,srcW,srcH,transform,drawX + partX + this.offsetX, drawY + element.y + this.offsetY, 0);
            }
        }
    }
            catch (Exception ex) {
                    ex.printStackTrace();
            }
}

    /**
     * True when the timed constructor stored mode 1; sprites from the other constructors keep mode
     * 0, so every isMode check returns false for them.
     */
    public final boolean isMode1() {
        if (this.mode == 1) {
            return true;
        }
        return false;
    }
    
    /**
     * The same comparison against mode 2.
     */
    public final boolean isMode2() {
        if (this.mode == 2) {
            return true;
        }
        return false;
    }
    
    /**
     * Each isMode method compares the same field, so at most one of them returns true for a
     * sprite.
     */
    public final boolean isMode17() {
        if (this.mode == 17) {
            return true;
        }
        return false;
    }
    
    /**
     * Advances the animation one step per call: it checks the deadline, moves frameIndex along
     * frameOrder, restarts the sequence after a random pause and copies the chosen entry into
     * currentFrame. It does nothing until ensureLoaded reports a finished load.
     */
    public final void update() {
        try {
            if (!this.ensureLoaded()) {
                return;
            }
            // The deadline check runs before the animation step, and expired stays set on later
            // calls.
            if (this.timed && this.deadline - Clock.now() < 0L) {
                this.expired = true;
            }
            // Stops at frameOrder.length, one past the last entry, so an empty order counts as
            // finished at once.
            if (this.frameIndex < this.frameOrder.length)
                ++this.frameIndex;
            // after the last frame, wait randomInterval seconds before starting the sequence again
            if ((this.frameIndex > this.frameOrder.length - 1) && Clock.now() - this.lastRandom > this.randomInterval * 1000) {
                // Trace with three entries: calls move frameIndex to 1, 2, then 3; once the pause
                // has passed it restarts at 0 and shows frameOrder[0], so that entry is first
                // shown only after a restart.
                this.frameIndex = 0;
                this.lastRandom = Clock.now();
                // The new pause is checked on the next wrap as randomInterval * 1000 against the
                // time elapsed since lastRandom.
                this.randomInterval = (byte)Rng.range(1, 8);
            }
            // While waiting, frameIndex equals the length and this returns, so currentFrame keeps
            // showing the last entry of the sequence.
            if (this.frameIndex < 0 || this.frameIndex >= this.frameOrder.length) {
                return;
            }
            // A value past the frame count is stored as is; paintPrimary and paintSecondary then
            // draw nothing for it.
            this.currentFrame = this.frameOrder[this.frameIndex];
        }
        catch (Exception ex) {
            Clock.log("loi update me day");
            ex.printStackTrace();
        }
    }

    /**
     * Walks every key and removes entries whose creation timestamp, in Clock.now()/1000 units, is
     * more than 60 behind; entries still waiting for data are removed the same way, so a later
     * miss adds a fresh entry and requests the image again.
     */
    public static void purgeExpired() {
        final Enumeration keys = cache.table.keys();
        while (keys.hasMoreElements()) {
            final String key = (String)keys.nextElement();
            final CacheEntry cacheEntry = (CacheEntry)cache.get(key);
            // Example: an entry stamped 1000 survives at 1060 and is removed at 1061.
            if (Clock.now() / 1000L - cacheEntry.timestamp > 60L) {
                cache.remove(key);
            }
        }
    }
    /**
     * Drops the shared cache; until initStatics runs again, purgeExpired throws and cache-based
     * loads fail inside loadData's catch, leaving those sprites unloaded.
     */
    public static void clearStatics() {
        Sprite.cache = null;
    }
}
