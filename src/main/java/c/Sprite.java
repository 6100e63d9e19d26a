/*
 * Parses a packed binary sprite description into image regions, frames of positioned cells and a
 * frame sequence. It then draws frames by cutting those regions out of an image that ImageCache
 * returns for cacheKey and cacheType. When load gets no bytes, it looks in the shared static cache
 * under the decimal string of cacheKey; on a miss it registers an empty entry and asks ImageCache
 * for the image. Every draw method and update first goes through ensureLoaded, which keeps calling
 * load(null) until a parse completes. update steps through the sequence to pick the frame the
 * drawCurrentFrame methods show, and purgeExpired drops cache entries older than a minute.
 */
package c;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;

/**
 * One instance holds the parsed data and the animation position for one cache key; the image
 * itself stays in ImageCache and is fetched again on every draw.
 */
public final class Sprite {
  /**
   * One FrameSet per frame, in stream order; load swaps in a new list, so an index taken before a
   * reload may point at different data afterwards.
   */
  public ItemList frames = new ItemList();
  
  /**
   * Source rectangles in the image, indexed by each cell's regionIndex; null until a parse
   * succeeds.
   */
  private SpriteRegion[] regions;
  
  /**
   * Four byte arrays; load replaces slots 0, 1 and 3 with length-prefixed data from the stream,
   * while slot 2 keeps its initial one-byte array.
   */
  private byte[][] extras = new byte[][] { new byte[1], new byte[1], new byte[1], new byte[1] };
  
  /**
   * Frame indices in playback order, one per step; update reads it at sequencePos to set
   * frameIndex.
   */
  private byte[] sequence;
  
  /**
   * Index into frames used by the drawCurrentFrame methods; only update changes it.
   */
  private byte frameIndex;
  
  /**
   * Current step in sequence; update lets it reach sequence.length, one past the last step, which
   * marks the end of a pass.
   */
  private byte sequencePos;
  
  /**
   * Set by update once a timed sprite's deadline has passed; nothing here clears it again.
   */
  public boolean expired;
  
  public long timer;
  
  /**
   * Key for both the static cache, as its decimal string, and ImageCache, cast to short.
   */
  int cacheKey = 0;
  
  /**
   * Added, like offsetY, to every drawn position after the cell's own offset.
   */
  private int offsetX;
  
  private int offsetY;
  
  /**
   * Passed with the key to ImageCache both when requesting and when looking up the image.
   */
  public int cacheType = 112;
  
  /**
   * Set only by the timed constructor; the other constructors leave it 0, so every isMode check
   * returns false for them.
   */
  private byte mode;
  
  /**
   * True only for sprites built with a deadline; it gates the expiry check in update.
   */
  private boolean timed;
  
  /**
   * Becomes true only after load has read the whole stream; any parse failure leaves it false so
   * ensureLoaded retries.
   */
  private boolean loaded;
  
  /**
   * Shared by all instances; created in the static initializer, replaced by initStatics and nulled
   * by clearStatics.
   */
  public static Cache cache;
  
  /**
   * Seconds, compared after multiplying by 1000; starts at 0 so the first restart of the sequence
   * is not held back.
   */
  private byte delay;
  
  /**
   * Clock.now() value at the last sequence restart; starting at 0 means the first wait has already
   * elapsed.
   */
  private long lastTick;
  
  /**
   * Absolute Clock.now() value after which update sets expired.
   */
  private long deadline;
  
  /**
   * Parses data immediately; null or empty data falls back to the cache as load describes.
   */
  public Sprite(byte[] data, short key, int offsetX, int offsetY) {
    this.cacheKey = key;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    load(data);
  }
  
  /**
   * Same as the four-argument constructor but marks the sprite timed, so update sets expired once
   * deadline passes, and stores mode for the isMode checks.
   */
  public Sprite(byte[] data, short key, int offsetX, int offsetY, long deadline, byte mode) {
    this.cacheKey = key;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    this.mode = mode;
    this.deadline = deadline;
    this.timed = true;
    load(data);
  }
  
  /**
   * Only stores the key; nothing is parsed until the first draw or update reaches ensureLoaded.
   */
  public Sprite(int key) {
    this.cacheKey = key;
  }
  /**
   * Returns true only when an earlier call already finished parsing. On the call that starts or
   * retries loading it returns false even if load(null) succeeds, so callers skip drawing once and
   * draw on their next call.
   */
  private boolean ensureLoaded() {
      if (this.loaded) return true;

        load(null);
      return false;
  }

  /**
   * Reads, in order: a byte region count with five unsigned bytes per region; a short frame count,
   * and per frame a byte cell count with seven bytes per cell; an unsigned byte sequence length
   * with a short per step; one discarded byte; then three byte-prefixed byte arrays. Any
   * exception, such as running out of bytes, is printed and leaves loaded false.
   */
  public final void load(byte[] data) {
    try {
      if (data == null || data.length == 0) {
        // Without data, reuse the cached bytes or register a new entry and request the image.
        CacheEntry entry = (CacheEntry)cache.get(this.cacheKey + "");
        // Stored bytes are used only when the entry has them; an entry with null data leaves data
        // null, so nothing is parsed and the next ensureLoaded call tries again.
        if (entry != null && entry.data != null)
          data = entry.data; 
        // First miss for this key: putting the entry in before requesting the image means later
        // misses find it and do not request the image again.
        if (entry == null) {
          entry = new CacheEntry();
          cache.put(this.cacheKey + "", entry);
          ImageCache.requestImage((short)this.cacheKey, this.cacheType);
          // Creation time in whole seconds, which purgeExpired compares against its own clock to
          // drop entries older than 60 seconds.
          entry.createdAt = (int)(Clock.now() / 1000L);
        } 
      }

      if (data != null && data.length > 0) {
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
        byte regionCount = dis.readByte();
        this.regions = new SpriteRegion[regionCount];
        // A fresh list, so a reload replaces earlier frames instead of appending to them.
        this.frames = new ItemList();
        for (int i = 0; i < regionCount; i++)
          this.regions[i] = new SpriteRegion(dis.readUnsignedByte(), dis.readUnsignedByte(), dis.readUnsignedByte(), dis.readUnsignedByte(), dis.readUnsignedByte()); 
        short frameCount = dis.readShort();
        for (int j = 0; j < frameCount; j++) {
          byte elementCount = dis.readByte();
          ItemList mainCells = new ItemList();
          ItemList altCells = new ItemList();
          for (int k = 0; k < elementCount; k++) {
            // Each cell takes seven bytes: two shorts and a byte for the constructor, then the
            // flip and layer bytes below.
            FrameCell cell = new FrameCell(dis.readShort(), dis.readShort(), dis.readByte());
            cell.flip = dis.readByte();
            cell.layer = dis.readByte();
            // Layer 0 cells go to the main list, all others to the alternate list.
            if (cell.layer == 0) {
              mainCells.add(cell);
              continue;
            } 
            altCells.add(cell);
          } 
          // Every frame gets a FrameSet even when its cell count is 0, so frame indices stay
          // aligned with the stream.
          this.frames.add(new FrameSet(mainCells, altCells));
        } 
        // The length is an unsigned byte, so a sequence holds 0 to 255 steps.
        short sequenceLength = (short)dis.readUnsignedByte();
        this.sequence = new byte[sequenceLength];
        // Each step is stored as a short but only its low byte is kept, e.g. 259 becomes frame 3.
        for (int m = 0; m < sequenceLength; m++)
          this.sequence[m] = (byte)dis.readShort();

        // This byte is read and discarded so the extra arrays start at the right offset.
        dis.readByte();
        // Each extra array is prefixed by its length as a signed byte.
        byte length = dis.readByte();
        this.extras[0] = new byte[length];
        for (int n = 0; n < length; n++)
          this.extras[0][n] = dis.readByte();

        length = dis.readByte();
        this.extras[1] = new byte[length];
        for (int n = 0; n < length; n++)
          this.extras[1][n] = dis.readByte();

        length = dis.readByte();
        // The third array goes to slot 3; slot 2 is never read from the stream.
        this.extras[3] = new byte[length];
        for (int n = 0; n < length; n++)
          this.extras[3][n] = dis.readByte();
        // Set last, so a parse that stops partway never counts as loaded.
        this.loaded = true;
      } 
    } catch (Exception ex) {
      ex.printStackTrace();
    } 
  }
  
  /**
   * Draws the cells with a non-zero layer for the frame update last selected, at (x, y) plus each
   * cell's offset and the sprite offset, with no direction mirroring.
   */
  public final void drawCurrentFrameAltCells(ScaledGraphics g, int x, int y) {
    if (!ensureLoaded()) return;
    // An index past the last frame draws nothing.
    if (this.frameIndex < this.frames.size()) {
      FrameSet frameSet = (FrameSet)this.frames.get(this.frameIndex);
      try {
        ImageHolder img = null;
        ItemList cells = frameSet.altCells;
        for (int j = 0; j < cells.size(); j++) {
          FrameCell cell = (FrameCell)cells.get(j);
          SpriteRegion region = this.regions[cell.regionIndex];
          // The image is looked up once per cell; while it is not yet available every cell is
          // skipped and the next call tries again.
          if ((img = ImageCache.getImage((short)this.cacheKey, this.cacheType)) != null && img.image != null) {
            short posX = cell.x;
            short posY = cell.y;
            int width = region.width;
            int height = region.height;
            short regionX = region.x;
            short regionY = region.y;
            // Image size is read per cell so clamping always follows the image currently held by
            // the cache.
            int imgWidth = ImageInfo.getWidth(img.image.handle);
            int imgHeight = ImageInfo.getHeight(img.image.handle);
            // Clamp the source rectangle to the image: an origin past the edge restarts at 0, and
            // a width or height running past the edge is cut, e.g. image width 100, region x 90
            // and width 20 give width 10.
            if (regionX > imgWidth)
              regionX = 0; 
            if (regionY > imgHeight)
              regionY = 0; 
            if (regionX + width > imgWidth)
              width = imgWidth - regionX;
            if (regionY + height > imgHeight)
              height = imgHeight - regionY; 
            // A flip value of 1 selects transform 2; any other value draws with transform 0.
            int transform = (cell.flip == 1) ? 2 : 0;
            // The target is x + cell.x + offsetX, e.g. x 50, cell.x -8 and offsetX 4 draw at 46; y
            // is built the same way.
            g.drawRegion(img.image, regionX, regionY, width, height, transform, x + posX + this.offsetX, y + posY + this.offsetY, 0);
          } 
        } 
      } catch (Exception e) {
        // A bad regionIndex or any other exception stops the remaining cells of this frame and is
        // printed.
        e.printStackTrace();
      } 
    } 
  }
  
  /**
   * Same steps as drawCurrentFrameAltCells but over the layer 0 cells of the frame that update
   * selected.
   */
  public final void drawCurrentFrameMainCells(ScaledGraphics g, int x, int y) {
    if (!ensureLoaded()) return;
    if (this.frameIndex < this.frames.size()) {
      FrameSet frameSet = (FrameSet)this.frames.get(this.frameIndex);
      try {
        ImageHolder img = null;
        ItemList cells = frameSet.mainCells;
        for (int j = 0; j < cells.size(); j++) {
          FrameCell cell = (FrameCell)cells.get(j);
          SpriteRegion region = this.regions[cell.regionIndex];
          if ((img = ImageCache.getImage((short)this.cacheKey, this.cacheType)) != null && img.image != null) {
            short posX = cell.x;
            short posY = cell.y;
            int width = region.width;
            int height = region.height;
            short regionX = region.x;
            short regionY = region.y;
            int imgWidth = ImageInfo.getWidth(img.image.handle);
            int imgHeight = ImageInfo.getHeight(img.image.handle);
            if (regionX > imgWidth)
              regionX = 0; 
            if (regionY > imgHeight)
              regionY = 0; 
            if (regionX + width > imgWidth)
              width = imgWidth - regionX;
            if (regionY + height > imgHeight)
              height = imgHeight - regionY; 
            int transform = (cell.flip == 1) ? 2 : 0;
            g.drawRegion(img.image, regionX, regionY, width, height, transform, x + posX + this.offsetX, y + posY + this.offsetY, 0);
          } 
        } 
      } catch (Exception e) {
        e.printStackTrace();
      } 
    } 
  }
  
  /**
   * Draws the layer 0 cells of frameIdx, mirrored about x when direction is 2 or 6; any other
   * direction draws cells as stored.
   */
  public final void drawFrame(ScaledGraphics g, int x, int y, int frameIdx, int direction) {
    if (!ensureLoaded()) return;
    // Unlike the drawCurrentFrame methods, the frame comes from the caller, so frameIndex and the
    // sequence are ignored.
    if (frameIdx < this.frames.size()) {
      FrameSet frame = (FrameSet)this.frames.get(frameIdx);
      try {
        ImageHolder img = null;
        ItemList cells = frame.mainCells;
        for (int j = 0; j < cells.size(); j++) {
          FrameCell cell = (FrameCell)cells.get(j);
          SpriteRegion region = this.regions[cell.regionIndex];
          if ((img = ImageCache.getImage((short)this.cacheKey, this.cacheType)) != null && img.image != null) {
            int posX = cell.x;
            int posY = cell.y;
            int width = region.width;
            int height = region.height;
            short regionX = region.x;
            short regionY = region.y;
            // Clamping happens before mirroring, so the reflection below uses the visible width.
            int imgWidth = ImageInfo.getWidth(img.image.handle);
            int imgHeight = ImageInfo.getHeight(img.image.handle);
            if (regionX > imgWidth)
              regionX = 0; 
            if (regionY > imgHeight)
              regionY = 0; 
            if (regionX + width > imgWidth)
              width = imgWidth - regionX;
            if (regionY + height > imgHeight)
              height = imgHeight - regionY; 
            int transform = (cell.flip == 1) ? 2 : 0;
            // Directions 2 and 6 mirror the cell horizontally.
            if (direction == 2 || direction == 6) {
              transform = (transform == 2) ? 0 : 2;
              // Reflects the cell about x: a cell at offset 5 with width 10, covering 5 to 15,
              // moves to -15, covering -15 to -5, and the transform toggle reverses its pixels
              // too.
              posX = -(posX + width);
            } 
            g.drawRegion(img.image, regionX, regionY, width, height, transform, x + posX + this.offsetX, y + posY + this.offsetY, 0);
          } 
        } 
      } catch (Exception e) {
        e.printStackTrace();
      } 
    } 
  }
  
  /**
   * Draws the layer 0 cells of frameIdx exactly as drawFrame does, including the mirroring for
   * direction 2 or 6.
   */
  public final void drawFrameAlt(ScaledGraphics g, int x, int y, int frameIdx, int direction) {
    if (!ensureLoaded()) return;
    if (frameIdx < this.frames.size()) {
      FrameSet frame = (FrameSet)this.frames.get(frameIdx);
      try {
        ImageHolder img = null;
        ItemList cells = frame.mainCells;
        for (int j = 0; j < cells.size(); j++) {
          FrameCell cell = (FrameCell)cells.get(j);
          SpriteRegion region = this.regions[cell.regionIndex];
          if ((img = ImageCache.getImage((short)this.cacheKey, this.cacheType)) != null && img.image != null) {
            int posX = cell.x;
            int posY = cell.y;
            int width = region.width;
            int height = region.height;
            short regionX = region.x;
            short regionY = region.y;
            int imgWidth = ImageInfo.getWidth(img.image.handle);
            int imgHeight = ImageInfo.getHeight(img.image.handle);
            if (regionX > imgWidth)
              regionX = 0; 
            if (regionY > imgHeight)
              regionY = 0; 
            if (regionX + width > imgWidth)
              width = imgWidth - regionX;
            if (regionY + height > imgHeight)
              height = imgHeight - regionY; 
            int transform = (cell.flip == 1) ? 2 : 0;
            if (direction == 2 || direction == 6) {
              transform = (transform == 2) ? 0 : 2;
              // With a region cut at the image edge, e.g. width 20 clamped to 10 and cell offset
              // 5, the mirrored offset is -15, not -25.
              posX = -(posX + width);
            }
            g.drawRegion(img.image, regionX, regionY, width, height, transform, x + posX + this.offsetX, y + posY + this.offsetY, 0);
          } 
        } 
      } catch (Exception e) {
        e.printStackTrace();
      } 
    } 
  }
  
  /**
   * Same steps and output as drawFrame: layer 0 cells of frameIdx, mirrored for direction 2 or 6.
   */
  public final void drawFrameRotated(ScaledGraphics g, int x, int y, int frameIdx, int direction) {
    if (!ensureLoaded()) return;
    if (frameIdx < this.frames.size()) {
      FrameSet frame = (FrameSet)this.frames.get(frameIdx);
      try {
        ImageHolder img = null;
        ItemList cells = frame.mainCells;
        for (int j = 0; j < cells.size(); j++) {
          FrameCell cell = (FrameCell)cells.get(j);
          SpriteRegion region = this.regions[cell.regionIndex];
          if ((img = ImageCache.getImage((short)this.cacheKey, this.cacheType)) != null && img.image != null) {
            // posX is an int here because the mirror step assigns an int expression to it, which a
            // short would not accept without a cast.
            int posX = cell.x;
            int posY = cell.y;
            int width = region.width;
            int height = region.height;
            short regionX = region.x;
            short regionY = region.y;
            int imgWidth = ImageInfo.getWidth(img.image.handle);
            int imgHeight = ImageInfo.getHeight(img.image.handle);
            if (regionX > imgWidth)
              regionX = 0; 
            if (regionY > imgHeight)
              regionY = 0; 
            if (regionX + width > imgWidth)
              width = imgWidth - regionX;
            if (regionY + height > imgHeight)
              height = imgHeight - regionY; 
            int transform = (cell.flip == 1) ? 2 : 0;
            if (direction == 2 || direction == 6) {
              transform = (transform == 2) ? 0 : 2;
              posX = -(posX + width);
            }
            g.drawRegion(img.image, regionX, regionY, width, height, transform, x + posX + this.offsetX, y + posY + this.offsetY, 0);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      } 
    } 
  }
  
  /**
   * Same steps and output as drawFrame: layer 0 cells of frameIdx, mirrored for direction 2 or 6.
   */
  public final void drawFrameRotatedAlt(ScaledGraphics g, int x, int y, int frameIdx, int direction) {
    if (!ensureLoaded()) return;
    if (frameIdx < this.frames.size()) {
      FrameSet frame = (FrameSet)this.frames.get(frameIdx);
      try {
        ImageHolder img = null;
        ItemList cells = frame.mainCells;
        for (int j = 0; j < cells.size(); j++) {
          FrameCell cell = (FrameCell)cells.get(j);
          SpriteRegion region = this.regions[cell.regionIndex];
          if ((img = ImageCache.getImage((short)this.cacheKey, this.cacheType)) != null && img.image != null) {
            int posX = cell.x;
            int posY = cell.y;
            int width = region.width;
            int height = region.height;
            short regionX = region.x;
            short regionY = region.y;
            int imgWidth = ImageInfo.getWidth(img.image.handle);
            int imgHeight = ImageInfo.getHeight(img.image.handle);
            if (regionX > imgWidth)
              regionX = 0; 
            if (regionY > imgHeight)
              regionY = 0; 
            if (regionX + width > imgWidth)
              width = imgWidth - regionX;
            if (regionY + height > imgHeight)
              height = imgHeight - regionY; 
            int transform = (cell.flip == 1) ? 2 : 0;
            // A flipped cell (transform 2) drawn for direction 2 or 6 ends up with transform 0, so
            // the two flips cancel.
            if (direction == 2 || direction == 6) {
              transform = (transform == 2) ? 0 : 2;
              posX = -(posX + width);
            } 
            g.drawRegion(img.image, regionX, regionY, width, height, transform, x + posX + this.offsetX, y + posY + this.offsetY, 0);
          } 
        } 
      } catch (Exception e) {
        e.printStackTrace();
      } 
    } 
  }
  
  /**
   * Same steps and output as drawFrame: layer 0 cells of frameIdx, mirrored for direction 2 or 6.
   */
  public final void drawFrameMirrored(ScaledGraphics g, int x, int y, int frameIdx, int direction) {
    if (!ensureLoaded()) return;
    if (frameIdx < this.frames.size()) {
      FrameSet frame = (FrameSet)this.frames.get(frameIdx);
      try {
        ImageHolder img = null;
        ItemList cells = frame.mainCells;
        for (int j = 0; j < cells.size(); j++) {
          FrameCell cell = (FrameCell)cells.get(j);
          SpriteRegion region = this.regions[cell.regionIndex];
          if ((img = ImageCache.getImage((short)this.cacheKey, this.cacheType)) != null && img.image != null) {
            int posX = cell.x;
            int posY = cell.y;
            int width = region.width;
            int height = region.height;
            short regionX = region.x;
            short regionY = region.y;
            int imgWidth = ImageInfo.getWidth(img.image.handle);
            int imgHeight = ImageInfo.getHeight(img.image.handle);
            if (regionX > imgWidth)
              regionX = 0; 
            if (regionY > imgHeight)
              regionY = 0; 
            if (regionX + width > imgWidth)
              width = imgWidth - regionX;
            if (regionY + height > imgHeight)
              height = imgHeight - regionY; 
            int transform = (cell.flip == 1) ? 2 : 0;
            // Only directions 2 and 6 mirror; for example direction 4 keeps posX and the cell's
            // own transform.
            if (direction == 2 || direction == 6) {
              transform = (transform == 2) ? 0 : 2;
              posX = -(posX + width);
            } 
            g.drawRegion(img.image, regionX, regionY, width, height, transform, x + posX + this.offsetX, y + posY + this.offsetY, 0);
          } 
        } 
      } catch (Exception e) {
        e.printStackTrace();
      } 
    } 
  }
  
  /**
   * Draws the layer 0 cells of frameIdx without mirroring; direction is accepted but never read.
   */
  public final void drawFrameNoFlip(ScaledGraphics g, int x, int y, int frameIdx, int direction) {
    if (!ensureLoaded()) return;
    if (frameIdx < this.frames.size()) {
      FrameSet frame = (FrameSet)this.frames.get(frameIdx);
      try {
        ImageHolder img = null;
        ItemList cells = frame.mainCells;
        for (int j = 0; j < cells.size(); j++) {
          FrameCell cell = (FrameCell)cells.get(j);
          SpriteRegion region = this.regions[cell.regionIndex];
          if ((img = ImageCache.getImage((short)this.cacheKey, this.cacheType)) != null && img.image != null) {
            // posX can stay a short here because no mirror step writes to it.
            short posX = cell.x;
            short posY = cell.y;
            int width = region.width;
            int height = region.height;
            short regionX = region.x;
            short regionY = region.y;
            int imgWidth = ImageInfo.getWidth(img.image.handle);
            int imgHeight = ImageInfo.getHeight(img.image.handle);
            if (regionX > imgWidth)
              regionX = 0; 
            if (regionY > imgHeight)
              regionY = 0; 
            if (regionX + width > imgWidth)
              width = imgWidth - regionX;
            if (regionY + height > imgHeight)
              height = imgHeight - regionY; 
            int transform = (cell.flip == 1) ? 2 : 0;
            g.drawRegion(img.image, regionX, regionY, width, height, transform, x + posX + this.offsetX, y + posY + this.offsetY, 0);
          } 
        } 
      } catch (Exception e) {
        e.printStackTrace();
      } 
    } 
  }
  
  /**
   * Draws the layer 0 cells of frameIdx with the same clamping and direction 2 or 6 mirroring as
   * drawFrame.
   */
  public final void drawFrameNoFlipAlt(ScaledGraphics g, int x, int y, int frameIdx, int direction) {
    if (!ensureLoaded()) return;
    if (frameIdx < this.frames.size()) {
      FrameSet frame = (FrameSet)this.frames.get(frameIdx);
      try {
        ImageHolder img = null;
        ItemList cells = frame.mainCells;
        for (int j = 0; j < cells.size(); j++) {
          FrameCell cell = (FrameCell)cells.get(j);
          SpriteRegion region = this.regions[cell.regionIndex];
          if ((img = ImageCache.getImage((short)this.cacheKey, this.cacheType)) != null && img.image != null) {
            // posX is widened to int for the mirror step, while posY stays a short since it is
            // never recomputed.
            int posX = cell.x;
            short posY = cell.y;
            int width = region.width;
            int height = region.height;
            short regionX = region.x;
            short regionY = region.y;
            int imgWidth = ImageInfo.getWidth(img.image.handle);
            int imgHeight = ImageInfo.getHeight(img.image.handle);
            if (regionX > imgWidth)
              regionX = 0; 
            if (regionY > imgHeight)
              regionY = 0; 
            if (regionX + width > imgWidth)
              width = imgWidth - regionX;
            if (regionY + height > imgHeight)
              height = imgHeight - regionY; 
            int transform = (cell.flip == 1) ? 2 : 0;
            if (direction == 2 || direction == 6) {
              transform = (transform == 2) ? 0 : 2;
              posX = -(posX + width);
            } 
            g.drawRegion(img.image, regionX, regionY, width, height, transform, x + posX + this.offsetX, y + posY + this.offsetY, 0);
          } 
        } 
      } catch (Exception e) {
        e.printStackTrace();
      } 
    } 
  }
  
  /**
   * Draws the cells with a non-zero layer of frameIdx, mirrored for direction 2 or 6; calling it
   * with drawFrame covers every cell of a frame.
   */
  public final void drawFrameAltCells(ScaledGraphics g, int x, int y, int frameIdx, int direction) {
    if (!ensureLoaded()) return;
    if (frameIdx < this.frames.size()) {
      FrameSet frame = (FrameSet)this.frames.get(frameIdx);
      try {
        ImageHolder img = null;
        // Cells with a layer other than 0 were put in altCells by load, whatever their layer
        // value.
        ItemList cells = frame.altCells;
        for (int j = 0; j < cells.size(); j++) {
          FrameCell cell = (FrameCell)cells.get(j);
          SpriteRegion region = this.regions[cell.regionIndex];
          if ((img = ImageCache.getImage((short)this.cacheKey, this.cacheType)) != null && img.image != null) {
            int posX = cell.x;
            int posY = cell.y;
            int width = region.width;
            int height = region.height;
            short regionX = region.x;
            short regionY = region.y;
            int imgWidth = ImageInfo.getWidth(img.image.handle);
            int imgHeight = ImageInfo.getHeight(img.image.handle);
            if (regionX > imgWidth)
              regionX = 0; 
            if (regionY > imgHeight)
              regionY = 0; 
            if (regionX + width > imgWidth)
              width = imgWidth - regionX;
            if (regionY + height > imgHeight)
              height = imgHeight - regionY; 
            int transform = (cell.flip == 1) ? 2 : 0;
            if (direction == 2 || direction == 6) {
              transform = (transform == 2) ? 0 : 2;
              posX = -(posX + width);
            } 
            g.drawRegion(img.image, regionX, regionY, width, height, transform, x + posX + this.offsetX, y + posY + this.offsetY, 0);
          } 
        } 
      } catch (Exception e) {
        e.printStackTrace();
      } 
    } 
  }
  
  /**
   * Same steps and output as drawFrameAltCells: non-zero-layer cells of frameIdx, mirrored for
   * direction 2 or 6.
   */
  public final void drawFrameAltCellsAlt(ScaledGraphics g, int x, int y, int frameIdx, int direction) {
    if (!ensureLoaded()) return;
    if (frameIdx < this.frames.size()) {
      FrameSet frame = (FrameSet)this.frames.get(frameIdx);
      try {
        ImageHolder img = null;
        ItemList cells = frame.altCells;
        for (int j = 0; j < cells.size(); j++) {
          FrameCell cell = (FrameCell)cells.get(j);
          SpriteRegion region = this.regions[cell.regionIndex];
          if ((img = ImageCache.getImage((short)this.cacheKey, this.cacheType)) != null && img.image != null) {
            int posX = cell.x;
            int posY = cell.y;
            int width = region.width;
            int height = region.height;
            short regionX = region.x;
            short regionY = region.y;
            int imgWidth = ImageInfo.getWidth(img.image.handle);
            int imgHeight = ImageInfo.getHeight(img.image.handle);
            if (regionX > imgWidth)
              regionX = 0; 
            if (regionY > imgHeight)
              regionY = 0; 
            if (regionX + width > imgWidth)
              width = imgWidth - regionX;
            if (regionY + height > imgHeight)
              height = imgHeight - regionY; 
            int transform = (cell.flip == 1) ? 2 : 0;
            if (direction == 2 || direction == 6) {
              transform = (transform == 2) ? 0 : 2;
              posX = -(posX + width);
            }
            g.drawRegion(img.image, regionX, regionY, width, height, transform, x + posX + this.offsetX, y + posY + this.offsetY, 0);
          } 
        } 
      } catch (Exception e) {
        e.printStackTrace();
      } 
    } 
  }
  
  /**
   * Same steps and output as drawFrameAltCells: non-zero-layer cells of frameIdx, mirrored for
   * direction 2 or 6.
   */
  public final void drawFrameAltCellsRotated(ScaledGraphics g, int x, int y, int frameIdx, int direction) {
    if (!ensureLoaded()) return;
    if (frameIdx < this.frames.size()) {
      FrameSet frame = (FrameSet)this.frames.get(frameIdx);
      try {
        ImageHolder img = null;
        ItemList cells = frame.altCells;
        for (int j = 0; j < cells.size(); j++) {
          FrameCell cell = (FrameCell)cells.get(j);
          SpriteRegion region = this.regions[cell.regionIndex];
          if ((img = ImageCache.getImage((short)this.cacheKey, this.cacheType)) != null && img.image != null) {
            int posX = cell.x;
            int posY = cell.y;
            int width = region.width;
            int height = region.height;
            short regionX = region.x;
            short regionY = region.y;
            int imgWidth = ImageInfo.getWidth(img.image.handle);
            int imgHeight = ImageInfo.getHeight(img.image.handle);
            if (regionX > imgWidth)
              regionX = 0; 
            if (regionY > imgHeight)
              regionY = 0; 
            if (regionX + width > imgWidth)
              width = imgWidth - regionX;
            if (regionY + height > imgHeight)
              height = imgHeight - regionY; 
            int transform = (cell.flip == 1) ? 2 : 0;
            if (direction == 2 || direction == 6) {
              transform = (transform == 2) ? 0 : 2;
              posX = -(posX + width);
            } 
            g.drawRegion(img.image, regionX, regionY, width, height, transform, x + posX + this.offsetX, y + posY + this.offsetY, 0);
          } 
        } 
      } catch (Exception e) {
        e.printStackTrace();
      } 
    } 
  }
  
  /**
   * Same steps and output as drawFrameAltCells: non-zero-layer cells of frameIdx, mirrored for
   * direction 2 or 6.
   */
  public final void drawFrameAltCellsMirrored(ScaledGraphics g, int x, int y, int frameIdx, int direction) {
    if (!ensureLoaded()) return;
    if (frameIdx < this.frames.size()) {
      FrameSet frame = (FrameSet)this.frames.get(frameIdx);
      try {
        ImageHolder img = null;
        ItemList cells = frame.altCells;
        for (int j = 0; j < cells.size(); j++) {
          FrameCell cell = (FrameCell)cells.get(j);
          SpriteRegion region = this.regions[cell.regionIndex];
          if ((img = ImageCache.getImage((short)this.cacheKey, this.cacheType)) != null && img.image != null) {
            int posX = cell.x;
            int posY = cell.y;
            int width = region.width;
            int height = region.height;
            short regionX = region.x;
            short regionY = region.y;
            int imgWidth = ImageInfo.getWidth(img.image.handle);
            int imgHeight = ImageInfo.getHeight(img.image.handle);
            if (regionX > imgWidth)
              regionX = 0; 
            if (regionY > imgHeight)
              regionY = 0; 
            if (regionX + width > imgWidth)
              width = imgWidth - regionX;
            if (regionY + height > imgHeight)
              height = imgHeight - regionY; 
            int transform = (cell.flip == 1) ? 2 : 0;
            if (direction == 2 || direction == 6) {
              transform = (transform == 2) ? 0 : 2;
              posX = -(posX + width);
            } 
            g.drawRegion(img.image, regionX, regionY, width, height, transform, x + posX + this.offsetX, y + posY + this.offsetY, 0);
          } 
        } 
      } catch (Exception e) {
        e.printStackTrace();
      } 
    } 
  }
  
  /**
   * Same steps and output as drawFrameAltCells: non-zero-layer cells of frameIdx, mirrored for
   * direction 2 or 6.
   */
  public final void drawFrameAltCellsFlipped(ScaledGraphics g, int x, int y, int frameIdx, int direction) {
    if (!ensureLoaded()) return;
    if (frameIdx < this.frames.size()) {
      FrameSet frame = (FrameSet)this.frames.get(frameIdx);
      try {
        ImageHolder img = null;
        ItemList cells = frame.altCells;
        for (int j = 0; j < cells.size(); j++) {
          FrameCell cell = (FrameCell)cells.get(j);
          SpriteRegion region = this.regions[cell.regionIndex];
          if ((img = ImageCache.getImage((short)this.cacheKey, this.cacheType)) != null && img.image != null) {
            int posX = cell.x;
            short posY = cell.y;
            int width = region.width;
            int height = region.height;
            short regionX = region.x;
            short regionY = region.y;
            int imgWidth = ImageInfo.getWidth(img.image.handle);
            int imgHeight = ImageInfo.getHeight(img.image.handle);
            if (regionX > imgWidth)
              regionX = 0; 
            if (regionY > imgHeight)
              regionY = 0; 
            if (regionX + width > imgWidth)
              width = imgWidth - regionX;
            if (regionY + height > imgHeight)
              height = imgHeight - regionY; 
            int transform = (cell.flip == 1) ? 2 : 0;
            if (direction == 2 || direction == 6) {
              transform = (transform == 2) ? 0 : 2;
              posX = -(posX + width);
            } 
            g.drawRegion(img.image, regionX, regionY, width, height, transform, x + posX + this.offsetX, y + posY + this.offsetY, 0);
          } 
        } 
      } catch (Exception e) {
        e.printStackTrace();
      } 
    } 
  }
  
  /**
   * Draws the non-zero-layer cells of frameIdx without mirroring; direction is accepted but never
   * read.
   */
  public final void drawFrameAltCellsNoFlip(ScaledGraphics g, int x, int y, int frameIdx, int direction) {
    if (!ensureLoaded()) return;
    if (frameIdx < this.frames.size()) {
      FrameSet frame = (FrameSet)this.frames.get(frameIdx);
      try {
        ImageHolder img = null;
        ItemList cells = frame.altCells;
        for (int j = 0; j < cells.size(); j++) {
          FrameCell cell = (FrameCell)cells.get(j);
          SpriteRegion region = this.regions[cell.regionIndex];
          if ((img = ImageCache.getImage((short)this.cacheKey, this.cacheType)) != null && img.image != null) {
            short posX = cell.x;
            int posY = cell.y;
            int width = region.width;
            int height = region.height;
            short regionX = region.x;
            short regionY = region.y;
            int imgWidth = ImageInfo.getWidth(img.image.handle);
            int imgHeight = ImageInfo.getHeight(img.image.handle);
            if (regionX > imgWidth)
              regionX = 0; 
            if (regionY > imgHeight)
              regionY = 0; 
            if (regionX + width > imgWidth)
              width = imgWidth - regionX;
            if (regionY + height > imgHeight)
              height = imgHeight - regionY; 
            int transform = (cell.flip == 1) ? 2 : 0;
            g.drawRegion(img.image, regionX, regionY, width, height, transform, x + posX + this.offsetX, y + posY + this.offsetY, 0);
          } 
        } 
      } catch (Exception e) {
        e.printStackTrace();
      } 
    } 
  }
  
  /**
   * Same steps and output as drawFrameAltCells: non-zero-layer cells of frameIdx, mirrored for
   * direction 2 or 6.
   */
  public final void drawFrameAltCellsNoFlipAlt(ScaledGraphics g, int x, int y, int frameIdx, int direction) {
    if (!ensureLoaded()) return;
    if (frameIdx < this.frames.size()) {
      FrameSet frame = (FrameSet)this.frames.get(frameIdx);
      try {
        ImageHolder img = null;
        ItemList cells = frame.altCells;
        for (int j = 0; j < cells.size(); j++) {
          FrameCell cell = (FrameCell)cells.get(j);
          SpriteRegion region = this.regions[cell.regionIndex];
          if ((img = ImageCache.getImage((short)this.cacheKey, this.cacheType)) != null && img.image != null) {
            int posX = cell.x;
            int posY = cell.y;
            int width = region.width;
            int height = region.height;
            short regionX = region.x;
            short regionY = region.y;
            int imgWidth = ImageInfo.getWidth(img.image.handle);
            int imgHeight = ImageInfo.getHeight(img.image.handle);
            if (regionX > imgWidth)
              regionX = 0; 
            if (regionY > imgHeight)
              regionY = 0; 
            if (regionX + width > imgWidth)
              width = imgWidth - regionX;
            if (regionY + height > imgHeight)
              height = imgHeight - regionY; 
            int transform = (cell.flip == 1) ? 2 : 0;
            if (direction == 2 || direction == 6) {
              transform = (transform == 2) ? 0 : 2;
              posX = -(posX + width);
            } 
            g.drawRegion(img.image, regionX, regionY, width, height, transform, x + posX + this.offsetX, y + posY + this.offsetY, 0);
          } 
        } 
      } catch (Exception e) {
        e.printStackTrace();
      } 
    } 
  }
  
  /**
   * True only when mode is 1; mode is set only by the timed constructor.
   */
  public final boolean isMode1() {
    if (this.mode == 1)
      return true; 
    return false;
  }
  
  /**
   * True only when mode is 2; sprites built without a deadline always answer false.
   */
  public final boolean isMode2() {
    if (this.mode == 2)
      return true; 
    return false;
  }
  
  /**
   * True only when mode is 17; sprites built without a deadline always answer false.
   */
  public final boolean isMode17() {
    if (this.mode == 17)
      return true; 
    return false;
  }
  
  /**
   * Advances the animation one step per call: checks expiry, moves sequencePos forward, restarts
   * the sequence once the wait is over, then copies that step's frame into frameIndex.
   */
  public final void update() {
    try {
      if (!ensureLoaded()) return;
      if (this.timed)
        if (this.deadline - Clock.now() < 0L)
          this.expired = true;  
      // sequencePos stops at sequence.length; while it waits there frameIndex keeps the last
      // step's frame.
      if (this.sequencePos < this.sequence.length)
        this.sequencePos = (byte)(this.sequencePos + 1);
      // After the sequence ends, wait a random 1-8 seconds before restarting it.
      if (this.sequencePos > this.sequence.length - 1 && Clock.now() - this.lastTick > (this.delay * 1000)) {
        // The wait is counted from the previous restart, not from the end of the pass, so a pass
        // longer than delay restarts as soon as it ends. With three steps and the initial zero
        // delay, calls show steps 1, 2 and then 0.
        this.sequencePos = 0;
        this.lastTick = Clock.now();
        // The new delay applies to the next restart and is counted from the lastTick just set.
        this.delay = (byte)Random.between(1, 8);
      } 
      // Skipped while sequencePos sits at sequence.length, so frameIndex holds its value during
      // the wait.
      if (this.sequencePos >= 0 && this.sequencePos < this.sequence.length)
        this.frameIndex = this.sequence[this.sequencePos]; 
    } catch (Exception ex) {
      // An exception in a step is logged and printed; the next call carries on from the current
      // fields.
      Clock.log("loi update me day");
      ex.printStackTrace();
    } 
  }
  
  /**
   * Removes each cache entry whose createdAt, in seconds, is more than 60 seconds behind
   * Timing.currentTime; a later load for that key registers a new entry and requests the image
   * again.
   */
  public static void purgeExpired() {

      Enumeration keys = cache.table.keys();
    while (keys.hasMoreElements()) {
          String key = (String)keys.nextElement();
          CacheEntry entry = (CacheEntry)cache.get(key);
          if (Timing.currentTime / 1000L - entry.createdAt > 60L)
              cache.remove(key);
      }
  }
  
  static {
    // Runs once when the class is initialized: calls Static.regClass(1), then creates the shared
    // cache.
    Static.regClass(1);
    initStatics();

  }
  
  /**
   * Replaces the shared cache with an empty one, dropping every stored entry.
   */
  public static void initStatics() {
    cache = new Cache();
  }
  
  /**
   * Afterwards, load without data and purgeExpired have no cache until initStatics runs again; in
   * load the resulting exception is caught and printed.
   */
  public static void clearStatics() {
    cache = null;
  }
}
