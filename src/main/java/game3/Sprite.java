/*
 * Loads a framed sprite animation from a packed byte stream and draws it from cells cut out of one
 * shared image. The bytes come either from a constructor or from a static cache keyed by the
 * sprite id. When the cache has no entry, one is registered and EffectImageCache is asked for the
 * data, and later paint or update calls retry through ensureLoaded until parsing succeeds. Each
 * frame holds two lists of placed cells, one for entries with layer 0 and one for the rest, and
 * the paint methods draw one of these lists at a position plus the sprite's anchor, some of them
 * mirrored horizontally for draw modes 2 and 6. update steps a position through the frame
 * sequence, pauses a random number of seconds at the end, and marks timed sprites finished once
 * their expiry time passes, while purgeExpired drops cache entries older than a minute so their
 * data is requested again.
 */
package game3;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;

/**
 * All instances share the static cache; the instance fields describing frames are only filled once
 * loadData has parsed a full stream.
 */
public final class Sprite {
   /**
    * Cell rectangles inside the shared image; each EffectEntry picks one by rectIndex, and an
    * index past the array makes the paint loop throw, which ends drawing for the rest of that
    * frame.
    */
   private CellRect[] rects;
   /**
    * One EffectLayer per frame, in stream order; frameSequence values and the paint methods'
    * frameIndex are indexes into this list. It is public, and replaced by an empty list when
    * parsing fails.
    */
   public ObjectList frames = new ObjectList();
   /**
    * Four groups of frame bytes, each starting as a one-element array; loadData replaces slots 0,
    * 1 and 3 and leaves slot 2 at its one-byte default. Nothing in this class reads them after
    * loading.
    */
   private byte[][] frameGroups = new byte[][]{new byte[1], new byte[1], new byte[1], new byte[1]};
   /**
    * Frame indexes in play order; update copies one of them into currentFrame per call.
    */
   private byte[] frameSequence;
   /**
    * Byte position in frameSequence; update increments it on every call, including while waiting
    * out the pause, and as a byte it wraps from 127 to -128, which update's range check treats as
    * out of range.
    */
   private byte sequencePos;
   /**
    * Index into frames used by paintFrameFront and paintFrameBack; starts at 0 until update
    * assigns a sequence entry.
    */
   private byte currentFrame;
   /**
    * Set when a timed sprite passes its expiry or when its data fails to parse; this class never
    * clears it.
    */
   public boolean finished;
   public long timer;
   /**
    * Key into the static cache, as its decimal string, and the id passed to EffectImageCache for
    * both the data request and the image lookup.
    */
   int spriteId;
   /**
    * Added, together with anchorY, to every destination position in the paint methods.
    */
   private int anchorX;
   private int anchorY;
   public int imageType;
   /**
    * Only the timed constructor sets this; for the other constructors it stays 0, so every isState
    * check returns false.
    */
   private byte state;
   /**
    * True only for sprites built with an expire time; update marks only these sprites finished.
    */
   private boolean timed;
   /**
    * Set only after a complete successful parse; while it is false, ensureLoaded calls loadData
    * again on each paint or update.
    */
   private boolean loaded;
   /**
    * Shared by all sprites, keyed by the id as a string, holding CacheEntry objects with the raw
    * bytes and a request timestamp in seconds.
    */
   public static ItemTable cache;
   /**
    * Seconds to wait after the sequence ends before restarting; it starts at 0, so the first time
    * the end is passed the sequence restarts at once.
    */
   private byte pauseSeconds;
   /**
    * Time of the last restart as returned by ArrayUtil.now(); starts at 0.
    */
   private long lastCycleTime;
   /**
    * Compared directly with ArrayUtil.now() in update, so the timed constructor must receive an
    * absolute time, not a duration.
    */
   private long expireTime;

   static {
      // Registers the class with Static, then creates the cache so any sprite built after class
      // loading finds a table to use.
      Static.regClass(1);
      initStatics();
   }

   /**
    * Replaces the cache with an empty table, dropping every cached entry; it is also what must run
    * after clearStatics before sprites can load from the cache again.
    */
   public static void initStatics() {
      cache = new ItemTable();
   }

   /**
    * Parses the given bytes at once; a null or empty array falls back to the cache lookup in
    * loadData, which may leave the sprite unloaded until later calls.
    */
   public Sprite(byte[] data, short spriteId, int offsetX, int offsetY) {
      this.spriteId = imageType;
      this.imageType = EffectImageCache.EFFECT;
      // The id and imageType must both be in place before loadData runs, because the cache key and
      // the data request use them.
      this.spriteId = spriteId;
      this.anchorX = offsetX;
      this.anchorY = offsetY;
      // Called last, so the anchor, id and type that parsing and the cache lookup rely on are
      // already set.
      this.loadData(data);
   }

   /**
    * Works like the first constructor but makes the sprite timed: update marks it finished once
    * ArrayUtil.now() passes expireTime, and state feeds the isState checks.
    */
   public Sprite(byte[] data, short spriteId, int offsetX, int offsetY, long expireTime, byte state) {
      this.spriteId = imageType;
      this.imageType = EffectImageCache.EFFECT;
      this.spriteId = spriteId;
      this.anchorX = offsetX;
      this.anchorY = offsetY;
      this.state = state;
      this.expireTime = expireTime;
      // Without this flag update never tests expireTime.
      this.timed = true;
      this.loadData(data);
   }

   /**
    * Does no loading; the first paint or update call goes through ensureLoaded, which starts the
    * cache lookup and the data request.
    */
   public Sprite(int spriteId) {
      this.spriteId = imageType;
      this.imageType = EffectImageCache.EFFECT;
      this.spriteId = spriteId;
   }

   /**
    * Returns false on the very call that loads, even when the parse succeeds, so a sprite whose
    * data has just arrived draws nothing and does not advance until the next call.
    */
   private boolean ensureLoaded() {
      if (this.loaded) {
         return true;
      } else {
         // A null argument makes loadData take its bytes from the cache or request them.
         this.loadData((byte[])null);
         return false;
      }
   }

   /**
    * Parses the stream in a fixed order: rectangle count and rectangles, frame count and frames
    * with their entries, sequence length and sequence, one skipped byte, then groups 0, 1 and 3.
    * Each count sets how many records follow, so a wrong count shifts every later read. Frames are
    * appended to the existing list rather than replacing it.
    */
   public final void loadData(byte[] data) {
      try {
         // Bytes passed in take priority; the cache is consulted only when none were given.
         if (data == null || data.length == 0) {
            CacheEntry entry = (CacheEntry)cache.fetch("" + this.spriteId);
            // An entry whose data is still null means a request is already outstanding; no new
            // request is sent, and the check below returns.
            if (entry != null && entry.data != null) {
               data = entry.data;
            }

            // nothing cached yet: register an entry and request the data
            if (entry == null) {
               CacheEntry item = new CacheEntry();
               // The entry is stored before the request goes out, so repeated calls while waiting
               // find it and do not request the same id again.
               cache.put("" + this.spriteId, item);
               EffectImageCache.requestData((short)this.spriteId, this.imageType);
               // Stored in seconds; purgeExpired multiplies it back by 1000 before comparing it
               // with Game.time.
               item.timestamp = (int)(ArrayUtil.now() / 1000L);
            }
         }

         // Covers both a fresh request and a cache entry still waiting for its bytes; loaded stays
         // false, so ensureLoaded will try again later.
         if (data == null || data.length <= 0) {
            return;
         }

         DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));
         // Read as a signed byte: a count above 127 comes out negative, the array allocation
         // throws, and the catch below marks the sprite finished.
         byte rectCount = stream.readByte();
         this.rects = new CellRect[rectCount];

         int frameCount;
         for(frameCount = 0; frameCount < rectCount; ++frameCount) {
            // Five unsigned bytes per rectangle, each in 0..255, passed to CellRect in stream
            // order.
            this.rects[frameCount] = new CellRect(stream.readUnsignedByte(), stream.readUnsignedByte(), stream.readUnsignedByte(), stream.readUnsignedByte(), stream.readUnsignedByte());
         }

         // Frame count as a signed 16-bit value; the loop counter variable is reused from the
         // rectangle loop.
         short count = stream.readShort();

         for(frameCount = 0; frameCount < count; ++frameCount) {
            // Signed byte, so a value above 127 reads as negative and the entry loop below runs
            // zero times for this frame.
            byte entryCount = stream.readByte();
            ObjectList base = new ObjectList();
            ObjectList extra = new ObjectList();

            for(int k = 0; k < entryCount; ++k) {
               // Each entry takes seven bytes: two shorts and a byte for the constructor, then a
               // flip byte and a layer byte.
               EffectEntry frame = new EffectEntry(stream.readShort(), stream.readShort(), stream.readByte());
               frame.flip = stream.readByte();
               frame.layer = stream.readByte();
               // Layer 0 entries go to base, which paintFrameBack and the base-drawing paint
               // methods use; any other layer value goes to extra.
               if (frame.layer == 0) {
                  base.add(frame);
               } else {
                  extra.add(frame);
               }
            }

            this.frames.add(new EffectLayer(base, extra));
         }

         // Read unsigned, so the sequence holds 0 to 255 entries.
         frameCount = stream.readUnsignedByte();
         this.frameSequence = new byte[frameCount];

         for(int l = 0; l < frameCount; ++l) {
            // Each index is stored in the stream as 16 bits but only its low byte is kept, e.g.
            // 300 becomes 44.
            this.frameSequence[l] = (byte)stream.readShort();
         }

         // This byte is read and at once replaced by the next read, so it only advances the
         // stream.
         count = stream.readByte();
         count = stream.readByte();
         // The group length comes from a signed byte, so a value above 127 is negative and the
         // allocation throws into the catch.
         this.frameGroups[0] = new byte[count];

         for(frameCount = 0; frameCount < count; ++frameCount) {
            this.frameGroups[0][frameCount] = stream.readByte();
         }

         count = stream.readByte();
         this.frameGroups[1] = new byte[count];

         for(frameCount = 0; frameCount < count; ++frameCount) {
            this.frameGroups[1][frameCount] = stream.readByte();
         }

         count = stream.readByte();
         // The stream carries no bytes for group 2; the third group read goes to slot 3.
         this.frameGroups[3] = new byte[count];

         for(frameCount = 0; frameCount < count; ++frameCount) {
            this.frameGroups[3][frameCount] = stream.readByte();
         }

         // Set only after every field has been read, so a failure part-way leaves loaded false and
         // the partly filled fields in place.
         this.loaded = true;
      } catch (Exception e) {
         // After a failure loaded stays false, so later ensureLoaded calls parse the same cached
         // bytes again.
         e.printStackTrace();
         // data it cannot read: its frames so far dropped, and it plays no more
         this.frames = new ObjectList();
         this.finished = true;
      }

   }

   /**
    * Draws the extra-layer entries of currentFrame, the frame chosen by update, at (x, y) plus the
    * anchor. Nothing is drawn until the data is loaded or when currentFrame is not below the frame
    * count.
    */
   public final void paintFrameFront(ScaledGraphics g, int x, int y) {
      if (!this.ensureLoaded()) {
         return;
      }
      // Keeps a sequence index that names a frame not present in the parsed data from being drawn.
      if (this.currentFrame >= this.frames.size()) {
         return;
      }

      EffectLayer layer = (EffectLayer)this.frames.get(this.currentFrame);

      try {
         ObjectList entries = layer.extra;

         for(int n = 0; n < entries.size(); ++n) {
            EffectEntry effect = (EffectEntry)entries.get(n);
            // A rectIndex outside rects throws; the catch below then ends drawing for the rest of
            // this frame.
            CellRect rect = this.rects[effect.rectIndex];

           // Looked up per entry with the same id and type; while the image is missing the entry
           // is skipped and the loop goes on.
           CachedImage img = EffectImageCache.getImage((short)this.spriteId, this.imageType);
           if (img == null || img.image == null) continue;

           short imgX = effect.x;
           short imgY = effect.y;
           int spriteW = rect.width;
           int spriteH = rect.height;
           short spriteOffX = rect.x;
           short spriteOffY = rect.y;
           int borderW = Image.getWidth(img.image.image);
           int borderH = Image.getHeight(img.image.image);
           // Clamps the source cell to the image bounds. With image width 100, x 90 and width 20
           // give width 10; x 120 is reset to 0, and width 20 then fits unchanged.
           if (spriteOffX > borderW) spriteOffX = 0;
           if (spriteOffY > borderH) spriteOffY = 0;
           if (spriteOffX + spriteW > borderW) spriteW = borderW - spriteOffX;
           if (spriteOffY + spriteH > borderH) spriteH = borderH - spriteOffY;

           // Transform 2 is used for entries whose flip byte is 1, otherwise 0; the destination is
           // the call position plus the entry offset plus the anchor.
           g.drawRegion(img.image, spriteOffX, spriteOffY, spriteW, spriteH,
                 effect.flip == 1 ? 2 : 0, x + imgX + this.anchorX, y + imgY + this.anchorY, 0);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Same drawing as paintFrameFront, but for the base entries (layer 0) of currentFrame.
    */
   public final void paintFrameBack(ScaledGraphics g, int x, int y) {
      if (!this.ensureLoaded()) {
         return;
      }
      if (this.currentFrame >= this.frames.size()) {
         return;
      }

      EffectLayer layer = (EffectLayer)this.frames.get(this.currentFrame);

      try {
         ObjectList entries = layer.base;

         for(int n = 0; n < entries.size(); ++n) {
            EffectEntry effect = (EffectEntry)entries.get(n);
            CellRect rect = this.rects[effect.rectIndex];

            CachedImage img = EffectImageCache.getImage((short)this.spriteId, this.imageType);
            if (img == null || img.image == null) continue;

            short imgX = effect.x;
            short imgY = effect.y;
            int spriteW = rect.width;
            int spriteH = rect.height;
            short spriteOffX = rect.x;
            short spriteOffY = rect.y;
            int borderW = Image.getWidth(img.image.image);
            int borderH = Image.getHeight(img.image.image);
            if (spriteOffX > borderW) spriteOffX = 0;
            if (spriteOffY > borderH) spriteOffY = 0;
            if (spriteOffX + spriteW > borderW) spriteW = borderW - spriteOffX;
            if (spriteOffY + spriteH > borderH) spriteH = borderH - spriteOffY;

            g.drawRegion(img.image, spriteOffX, spriteOffY, spriteW, spriteH,
                  effect.flip == 1 ? 2 : 0, x + imgX + this.anchorX, y + imgY + this.anchorY, 0);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Draws the base entries of the frame given by frameIndex, not currentFrame, at the offset plus
    * the anchor. For draw modes 2 and 6 the frame is mirrored horizontally; any other mode value
    * draws it as stored.
    */
   public final void paintFrameFlipA(ScaledGraphics g, int offsetX, int offsetY, int frameIndex, int drawMode) {
      if (!this.ensureLoaded()) {
         return;
      }
      // A frameIndex at or past the frame count draws nothing.
      if (frameIndex >= this.frames.size()) {
         return;
      }

      EffectLayer layer = (EffectLayer)this.frames.get(frameIndex);

      try {
         ObjectList entries = layer.base;

         for(int n = 0; n < entries.size(); ++n) {
            EffectEntry effect = (EffectEntry)entries.get(n);
            CellRect rect = this.rects[effect.rectIndex];

            CachedImage img = EffectImageCache.getImage((short)this.spriteId, this.imageType);

            if (img != null && img.image != null) {
               int imgX = effect.x;
               int imgY = effect.y;
               int spriteW = rect.width;
               int spriteH = rect.height;
               short spriteOffX = rect.x;
               short spriteOffY = rect.y;
               int borderW = Image.getWidth(img.image.image);
               int borderH = Image.getHeight(img.image.image);
               if (spriteOffX > borderW) {
                  spriteOffX = 0;
               }

               if (spriteOffY > borderH) {
                  spriteOffY = 0;
               }

               if (spriteOffX + spriteW > borderW) {
                  spriteW = borderW - spriteOffX;
               }

               if (spriteOffY + spriteH > borderH) {
                  spriteH = borderH - spriteOffY;
               }

               // Starts from the entry's own flip, which mirrored modes then invert below.
               int flipPos = effect.flip == 1 ? 2 : 0;
               // mirrored modes invert the flip and mirror the x offset
               if (drawMode == 2 || drawMode == 6) {
                  if (flipPos == 2) {
                     flipPos = 0;
                  } else {
                     flipPos = 2;
                  }

                  // Mirrors the cell about the anchor column: with offset 5 and width 20 the cell
                  // spans 5..25 before and -25..-5 after.
                  imgX = -(imgX + spriteW);
               }

               // An entry flipped in the data and drawn in a mirrored mode ends with transform 0,
               // so the two flips cancel.
               g.drawRegion(img.image, spriteOffX, spriteOffY, spriteW, spriteH, flipPos, offsetX + imgX + this.anchorX, offsetY + imgY + this.anchorY, 0);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Same drawing as paintFrameFlipA: base entries of frameIndex, mirrored for draw modes 2 and 6.
    */
   public final void paintFrameFlipB(ScaledGraphics g, int offsetX, int offsetY, int frameIndex, int drawMode) {
      if (!this.ensureLoaded()) {
         return;
      }
      if (frameIndex >= this.frames.size()) {
         return;
      }

      EffectLayer layer = (EffectLayer)this.frames.get(frameIndex);

      try {
         ObjectList entries = layer.base;

         for(int n = 0; n < entries.size(); ++n) {
            EffectEntry effect = (EffectEntry)entries.get(n);
            CellRect rect = this.rects[effect.rectIndex];

            CachedImage img = EffectImageCache.getImage((short)this.spriteId, this.imageType);

            if (img != null && img.image != null) {
               int imgX = effect.x;
               int imgY = effect.y;
               int spriteW = rect.width;
               int spriteH = rect.height;
               short spriteOffX = rect.x;
               short spriteOffY = rect.y;
               int borderW = Image.getWidth(img.image.image);
               int borderH = Image.getHeight(img.image.image);
               if (spriteOffX > borderW) spriteOffX = 0;
               if (spriteOffY > borderH) spriteOffY = 0;
               if (spriteOffX + spriteW > borderW) spriteW = borderW - spriteOffX;
               if (spriteOffY + spriteH > borderH) spriteH = borderH - spriteOffY;

               int flipPos = effect.flip == 1 ? 2 : 0;
               if (drawMode == 2 || drawMode == 6) {
                  if (flipPos == 2) {
                     flipPos = 0;
                  } else {
                     flipPos = 2;
                  }

                  imgX = -(imgX + spriteW);
               }

               g.drawRegion(img.image, spriteOffX, spriteOffY, spriteW, spriteH, flipPos, offsetX + imgX + this.anchorX, offsetY + imgY + this.anchorY, 0);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Same drawing as paintFrameFlipA: base entries of frameIndex, mirrored for draw modes 2 and 6.
    */
   public final void paintFrameFlipC(ScaledGraphics g, int offsetX, int offsetY, int frameIndex, int drawMode) {
      if (!this.ensureLoaded()) {
         return;
      }
      if (frameIndex >= this.frames.size()) {
         return;
      }

      EffectLayer layer = (EffectLayer)this.frames.get(frameIndex);

      try {
         ObjectList entries = layer.base;

         for(int n = 0; n < entries.size(); ++n) {
            EffectEntry effect = (EffectEntry)entries.get(n);
            CellRect rect = this.rects[effect.rectIndex];

            CachedImage img = EffectImageCache.getImage((short)this.spriteId, this.imageType);

            if (img != null && img.image != null) {
               int imgX = effect.x;
               int imgY = effect.y;
               int spriteW = rect.width;
               int spriteH = rect.height;
               short spriteOffX = rect.x;
               short spriteOffY = rect.y;
               int borderW = Image.getWidth(img.image.image);
               int borderH = Image.getHeight(img.image.image);
               if (spriteOffX > borderW) spriteOffX = 0;
               if (spriteOffY > borderH) spriteOffY = 0;
               if (spriteOffX + spriteW > borderW) spriteW = borderW - spriteOffX;
               if (spriteOffY + spriteH > borderH) spriteH = borderH - spriteOffY;

               int flipPos = effect.flip == 1 ? 2 : 0;
               if (drawMode == 2 || drawMode == 6) {
                  if (flipPos == 2) {
                     flipPos = 0;
                  } else {
                     flipPos = 2;
                  }

                  imgX = -(imgX + spriteW);
               }

               g.drawRegion(img.image, spriteOffX, spriteOffY, spriteW, spriteH, flipPos, offsetX + imgX + this.anchorX, offsetY + imgY + this.anchorY, 0);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Same drawing as paintFrameFlipA: base entries of frameIndex, mirrored for draw modes 2 and 6.
    */
   public final void paintFrameFlipD(ScaledGraphics g, int offsetX, int offsetY, int frameIndex, int drawMode) {
      if (!this.ensureLoaded()) {
         return;
      }
      if (frameIndex >= this.frames.size()) {
         return;
      }

      EffectLayer layer = (EffectLayer)this.frames.get(frameIndex);

      try {
         ObjectList entries = layer.base;

         for(int n = 0; n < entries.size(); ++n) {
            EffectEntry effect = (EffectEntry)entries.get(n);
            CellRect rect = this.rects[effect.rectIndex];

            CachedImage img = EffectImageCache.getImage((short)this.spriteId, this.imageType);

            if (img != null && img.image != null) {
               int imgX = effect.x;
               int imgY = effect.y;
               int spriteW = rect.width;
               int spriteH = rect.height;
               short spriteOffX = rect.x;
               short spriteOffY = rect.y;
               int borderW = Image.getWidth(img.image.image);
               int borderH = Image.getHeight(img.image.image);
               if (spriteOffX > borderW) spriteOffX = 0;
               if (spriteOffY > borderH) spriteOffY = 0;
               if (spriteOffX + spriteW > borderW) spriteW = borderW - spriteOffX;
               if (spriteOffY + spriteH > borderH) spriteH = borderH - spriteOffY;

               int flipPos = effect.flip == 1 ? 2 : 0;
               if (drawMode == 2 || drawMode == 6) {
                  if (flipPos == 2) {
                     flipPos = 0;
                  } else {
                     flipPos = 2;
                  }

                  imgX = -(imgX + spriteW);
               }

               g.drawRegion(img.image, spriteOffX, spriteOffY, spriteW, spriteH, flipPos, offsetX + imgX + this.anchorX, offsetY + imgY + this.anchorY, 0);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Same drawing as paintFrameFlipA: base entries of frameIndex, mirrored for draw modes 2 and 6.
    */
   public final void paintFrameFlipE(ScaledGraphics g, int offsetX, int offsetY, int frameIndex, int drawMode) {
      if (!this.ensureLoaded()) {
         return;
      }
      if (frameIndex >= this.frames.size()) {
         return;
      }

      EffectLayer layer = (EffectLayer)this.frames.get(frameIndex);

      try {
         ObjectList entries = layer.base;

         for(int n = 0; n < entries.size(); ++n) {
            EffectEntry effect = (EffectEntry)entries.get(n);
            CellRect rect = this.rects[effect.rectIndex];

            CachedImage img = EffectImageCache.getImage((short)this.spriteId, this.imageType);

            if (img != null && img.image != null) {
               int imgX = effect.x;
               int imgY = effect.y;
               int spriteW = rect.width;
               int spriteH = rect.height;
               short spriteOffX = rect.x;
               short spriteOffY = rect.y;
               int borderW = Image.getWidth(img.image.image);
               int borderH = Image.getHeight(img.image.image);
               if (spriteOffX > borderW) spriteOffX = 0;
               if (spriteOffY > borderH) spriteOffY = 0;
               if (spriteOffX + spriteW > borderW) spriteW = borderW - spriteOffX;
               if (spriteOffY + spriteH > borderH) spriteH = borderH - spriteOffY;

               int flipPos = effect.flip == 1 ? 2 : 0;
               if (drawMode == 2 || drawMode == 6) {
                  if (flipPos == 2) {
                     flipPos = 0;
                  } else {
                     flipPos = 2;
                  }

                  imgX = -(imgX + spriteW);
               }

               g.drawRegion(img.image, spriteOffX, spriteOffY, spriteW, spriteH, flipPos, offsetX + imgX + this.anchorX, offsetY + imgY + this.anchorY, 0);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Draws the base entries of frameIndex as stored; drawMode is accepted but not read, so modes 2
    * and 6 are not mirrored here.
    */
   public final void paintFrameNoFlipA(ScaledGraphics g, int x, int y, int frameIndex, int drawMode) {
      if (!this.ensureLoaded()) {
         return;
      }
      if (frameIndex >= this.frames.size()) {
         return;
      }

      EffectLayer layer = (EffectLayer)this.frames.get(frameIndex);

      try {
         ObjectList entries = layer.base;

         for(int n = 0; n < entries.size(); ++n) {
            EffectEntry effect = (EffectEntry)entries.get(n);
            CellRect rect = this.rects[effect.rectIndex];

            CachedImage img = EffectImageCache.getImage((short)this.spriteId, this.imageType);

            if (img != null && img.image != null) {
               short imgX = effect.x;
               short imgY = effect.y;
               int spriteW = rect.width;
               int spriteH = rect.height;
               short spriteOffX = rect.x;
               short spriteOffY = rect.y;
               int borderW = Image.getWidth(img.image.image);
               int borderH = Image.getHeight(img.image.image);
               if (spriteOffX > borderW) {
                  spriteOffX = 0;
               }

               if (spriteOffY > borderH) {
                  spriteOffY = 0;
               }

               if (spriteOffX + spriteW > borderW) {
                  spriteW = borderW - spriteOffX;
               }

               if (spriteOffY + spriteH > borderH) {
                  spriteH = borderH - spriteOffY;
               }

               // Only the entry's own flip byte picks the transform in this method.
               int flipPos = effect.flip == 1 ? 2 : 0;
               g.drawRegion(img.image, spriteOffX, spriteOffY, spriteW, spriteH, flipPos, x + imgX + this.anchorX, y + imgY + this.anchorY, 0);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Same drawing as paintFrameFlipA: base entries of frameIndex, mirrored for draw modes 2 and 6.
    */
   public final void paintFrameFlipF(ScaledGraphics g, int offsetX, int offsetY, int frameIndex, int drawMode) {
      if (!this.ensureLoaded()) {
         return;
      }
      if (frameIndex >= this.frames.size()) {
         return;
      }

      EffectLayer layer = (EffectLayer)this.frames.get(frameIndex);

      try {
         ObjectList entries = layer.base;

         for(int n = 0; n < entries.size(); ++n) {
            EffectEntry effect = (EffectEntry)entries.get(n);
            CellRect rect = this.rects[effect.rectIndex];

            CachedImage img = EffectImageCache.getImage((short)this.spriteId, this.imageType);

            if (img != null && img.image != null) {
               int imgX = effect.x;
               int imgY = effect.y;
               int spriteW = rect.width;
               int spriteH = rect.height;
               short spriteOffX = rect.x;
               short spriteOffY = rect.y;
               int borderW = Image.getWidth(img.image.image);
               int borderH = Image.getHeight(img.image.image);
               if (spriteOffX > borderW) spriteOffX = 0;
               if (spriteOffY > borderH) spriteOffY = 0;
               if (spriteOffX + spriteW > borderW) spriteW = borderW - spriteOffX;
               if (spriteOffY + spriteH > borderH) spriteH = borderH - spriteOffY;

               int flipPos = effect.flip == 1 ? 2 : 0;
               if (drawMode == 2 || drawMode == 6) {
                  if (flipPos == 2) {
                     flipPos = 0;
                  } else {
                     flipPos = 2;
                  }

                  imgX = -(imgX + spriteW);
               }

               g.drawRegion(img.image, spriteOffX, spriteOffY, spriteW, spriteH, flipPos, offsetX + imgX + this.anchorX, offsetY + imgY + this.anchorY, 0);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Like paintFrameFlipA but draws the extra entries (layer not 0) of frameIndex, mirrored for
    * draw modes 2 and 6.
    */
   public final void paintFrameFlipG(ScaledGraphics g, int offsetX, int offsetY, int frameIndex, int drawMode) {
      if (!this.ensureLoaded()) {
         return;
      }
      if (frameIndex >= this.frames.size()) {
         return;
      }

      EffectLayer layer = (EffectLayer)this.frames.get(frameIndex);

      try {
         ObjectList entries = layer.extra;

         for(int n = 0; n < entries.size(); ++n) {
            EffectEntry effect = (EffectEntry)entries.get(n);
            CellRect rect = this.rects[effect.rectIndex];

            CachedImage img = EffectImageCache.getImage((short)this.spriteId, this.imageType);

            if (img != null && img.image != null) {
               int imgX = effect.x;
               int imgY = effect.y;
               int spriteW = rect.width;
               int spriteH = rect.height;
               short spriteOffX = rect.x;
               short spriteOffY = rect.y;
               int borderW = Image.getWidth(img.image.image);
               int borderH = Image.getHeight(img.image.image);
               if (spriteOffX > borderW) spriteOffX = 0;
               if (spriteOffY > borderH) spriteOffY = 0;
               if (spriteOffX + spriteW > borderW) spriteW = borderW - spriteOffX;
               if (spriteOffY + spriteH > borderH) spriteH = borderH - spriteOffY;

               int flipPos = effect.flip == 1 ? 2 : 0;
               if (drawMode == 2 || drawMode == 6) {
                  if (flipPos == 2) {
                     flipPos = 0;
                  } else {
                     flipPos = 2;
                  }

                  // Same mirroring as the base-layer methods, so both layers of a mirrored frame
                  // stay aligned about the anchor.
                  imgX = -(imgX + spriteW);
               }

               g.drawRegion(img.image, spriteOffX, spriteOffY, spriteW, spriteH, flipPos, offsetX + imgX + this.anchorX, offsetY + imgY + this.anchorY, 0);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Same drawing as paintFrameFlipG: extra entries of frameIndex, mirrored for draw modes 2 and
    * 6.
    */
   public final void paintFrameFlipH(ScaledGraphics g, int offsetX, int offsetY, int frameIndex, int drawMode) {
      if (!this.ensureLoaded()) {
         return;
      }
      if (frameIndex >= this.frames.size()) {
         return;
      }

      EffectLayer layer = (EffectLayer)this.frames.get(frameIndex);

      try {
         ObjectList entries = layer.extra;

         for(int n = 0; n < entries.size(); ++n) {
            EffectEntry effect = (EffectEntry)entries.get(n);
            CellRect rect = this.rects[effect.rectIndex];

            CachedImage img = EffectImageCache.getImage((short)this.spriteId, this.imageType);

            if (img != null && img.image != null) {
               int imgX = effect.x;
               int imgY = effect.y;
               int spriteW = rect.width;
               int spriteH = rect.height;
               short spriteOffX = rect.x;
               short spriteOffY = rect.y;
               int borderW = Image.getWidth(img.image.image);
               int borderH = Image.getHeight(img.image.image);
               if (spriteOffX > borderW) spriteOffX = 0;
               if (spriteOffY > borderH) spriteOffY = 0;
               if (spriteOffX + spriteW > borderW) spriteW = borderW - spriteOffX;
               if (spriteOffY + spriteH > borderH) spriteH = borderH - spriteOffY;

               int flipPos = effect.flip == 1 ? 2 : 0;
               if (drawMode == 2 || drawMode == 6) {
                  if (flipPos == 2) {
                     flipPos = 0;
                  } else {
                     flipPos = 2;
                  }

                  imgX = -(imgX + spriteW);
               }

               g.drawRegion(img.image, spriteOffX, spriteOffY, spriteW, spriteH, flipPos, offsetX + imgX + this.anchorX, offsetY + imgY + this.anchorY, 0);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Same drawing as paintFrameFlipG: extra entries of frameIndex, mirrored for draw modes 2 and
    * 6.
    */
   public final void paintFrameFlipI(ScaledGraphics g, int offsetX, int offsetY, int frameIndex, int drawMode) {
      if (!this.ensureLoaded()) {
         return;
      }
      if (frameIndex >= this.frames.size()) {
         return;
      }

      EffectLayer layer = (EffectLayer)this.frames.get(frameIndex);

      try {
         ObjectList entries = layer.extra;

         for(int n = 0; n < entries.size(); ++n) {
            EffectEntry effect = (EffectEntry)entries.get(n);
            CellRect rect = this.rects[effect.rectIndex];

            CachedImage img = EffectImageCache.getImage((short)this.spriteId, this.imageType);

            if (img != null && img.image != null) {
               int imgX = effect.x;
               int imgY = effect.y;
               int spriteW = rect.width;
               int spriteH = rect.height;
               short spriteOffX = rect.x;
               short spriteOffY = rect.y;
               int borderW = Image.getWidth(img.image.image);
               int borderH = Image.getHeight(img.image.image);
               if (spriteOffX > borderW) spriteOffX = 0;
               if (spriteOffY > borderH) spriteOffY = 0;
               if (spriteOffX + spriteW > borderW) spriteW = borderW - spriteOffX;
               if (spriteOffY + spriteH > borderH) spriteH = borderH - spriteOffY;

               int flipPos = effect.flip == 1 ? 2 : 0;
               if (drawMode == 2 || drawMode == 6) {
                  if (flipPos == 2) {
                     flipPos = 0;
                  } else {
                     flipPos = 2;
                  }

                  imgX = -(imgX + spriteW);
               }

               g.drawRegion(img.image, spriteOffX, spriteOffY, spriteW, spriteH, flipPos, offsetX + imgX + this.anchorX, offsetY + imgY + this.anchorY, 0);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Same drawing as paintFrameFlipG: extra entries of frameIndex, mirrored for draw modes 2 and
    * 6.
    */
   public final void paintFrameFlipJ(ScaledGraphics g, int offsetX, int offsetY, int frameIndex, int drawMode) {
      if (!this.ensureLoaded()) {
         return;
      }
      if (frameIndex >= this.frames.size()) {
         return;
      }

      EffectLayer layer = (EffectLayer)this.frames.get(frameIndex);

      try {
         ObjectList entries = layer.extra;

         for(int n = 0; n < entries.size(); ++n) {
            EffectEntry effect = (EffectEntry)entries.get(n);
            CellRect rect = this.rects[effect.rectIndex];

            CachedImage img = EffectImageCache.getImage((short)this.spriteId, this.imageType);

            if (img != null && img.image != null) {
               int imgX = effect.x;
               int imgY = effect.y;
               int spriteW = rect.width;
               int spriteH = rect.height;
               short spriteOffX = rect.x;
               short spriteOffY = rect.y;
               int borderW = Image.getWidth(img.image.image);
               int borderH = Image.getHeight(img.image.image);
               if (spriteOffX > borderW) spriteOffX = 0;
               if (spriteOffY > borderH) spriteOffY = 0;
               if (spriteOffX + spriteW > borderW) spriteW = borderW - spriteOffX;
               if (spriteOffY + spriteH > borderH) spriteH = borderH - spriteOffY;

               int flipPos = effect.flip == 1 ? 2 : 0;
               if (drawMode == 2 || drawMode == 6) {
                  if (flipPos == 2) {
                     flipPos = 0;
                  } else {
                     flipPos = 2;
                  }

                  imgX = -(imgX + spriteW);
               }

               g.drawRegion(img.image, spriteOffX, spriteOffY, spriteW, spriteH, flipPos, offsetX + imgX + this.anchorX, offsetY + imgY + this.anchorY, 0);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Same drawing as paintFrameFlipG: extra entries of frameIndex, mirrored for draw modes 2 and
    * 6.
    */
   public final void paintFrameFlipK(ScaledGraphics g, int offsetX, int offsetY, int frameIndex, int drawMode) {
      if (!this.ensureLoaded()) {
         return;
      }
      if (frameIndex >= this.frames.size()) {
         return;
      }

      EffectLayer layer = (EffectLayer)this.frames.get(frameIndex);

      try {
         ObjectList entries = layer.extra;

         for(int n = 0; n < entries.size(); ++n) {
            EffectEntry effect = (EffectEntry)entries.get(n);
            CellRect rect = this.rects[effect.rectIndex];

            CachedImage img = EffectImageCache.getImage((short)this.spriteId, this.imageType);

            if (img != null && img.image != null) {
               int imgX = effect.x;
               int imgY = effect.y;
               int spriteW = rect.width;
               int spriteH = rect.height;
               short spriteOffX = rect.x;
               short spriteOffY = rect.y;
               int borderW = Image.getWidth(img.image.image);
               int borderH = Image.getHeight(img.image.image);
               if (spriteOffX > borderW) spriteOffX = 0;
               if (spriteOffY > borderH) spriteOffY = 0;
               if (spriteOffX + spriteW > borderW) spriteW = borderW - spriteOffX;
               if (spriteOffY + spriteH > borderH) spriteH = borderH - spriteOffY;

               int flipPos = effect.flip == 1 ? 2 : 0;
               if (drawMode == 2 || drawMode == 6) {
                  if (flipPos == 2) {
                     flipPos = 0;
                  } else {
                     flipPos = 2;
                  }

                  imgX = -(imgX + spriteW);
               }

               g.drawRegion(img.image, spriteOffX, spriteOffY, spriteW, spriteH, flipPos, offsetX + imgX + this.anchorX, offsetY + imgY + this.anchorY, 0);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Draws the extra entries of frameIndex as stored; like paintFrameNoFlipA, it never reads
    * drawMode.
    */
   public final void paintFrameNoFlipB(ScaledGraphics g, int x, int y, int frameIndex, int drawMode) {
      if (!this.ensureLoaded()) {
         return;
      }
      if (frameIndex >= this.frames.size()) {
         return;
      }

      EffectLayer layer = (EffectLayer)this.frames.get(frameIndex);

      try {
         ObjectList entries = layer.extra;

         for(int n = 0; n < entries.size(); ++n) {
            EffectEntry effect = (EffectEntry)entries.get(n);
            CellRect rect = this.rects[effect.rectIndex];

            CachedImage img = EffectImageCache.getImage((short)this.spriteId, this.imageType);

            if (img != null && img.image != null) {
               short imgX = effect.x;
               short imgY = effect.y;
               int spriteW = rect.width;
               int spriteH = rect.height;
               short spriteOffX = rect.x;
               short spriteOffY = rect.y;
               int borderW = Image.getWidth(img.image.image);
               int borderH = Image.getHeight(img.image.image);
               if (spriteOffX > borderW) {
                  spriteOffX = 0;
               }

               if (spriteOffY > borderH) {
                  spriteOffY = 0;
               }

               if (spriteOffX + spriteW > borderW) {
                  spriteW = borderW - spriteOffX;
               }

               if (spriteOffY + spriteH > borderH) {
                  spriteH = borderH - spriteOffY;
               }

               int flipPos = effect.flip == 1 ? 2 : 0;
               g.drawRegion(img.image, spriteOffX, spriteOffY, spriteW, spriteH, flipPos, x + imgX + this.anchorX, y + imgY + this.anchorY, 0);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Same drawing as paintFrameFlipG: extra entries of frameIndex, mirrored for draw modes 2 and
    * 6.
    */
   public final void paintFrameFlipL2(ScaledGraphics g, int offsetX, int offsetY, int frameIndex, int drawMode) {
      if (!this.ensureLoaded()) {
         return;
      }
      if (frameIndex >= this.frames.size()) {
         return;
      }

      EffectLayer layer = (EffectLayer)this.frames.get(frameIndex);

      try {
         ObjectList entries = layer.extra;

         for(int n = 0; n < entries.size(); ++n) {
            EffectEntry effect = (EffectEntry)entries.get(n);
            CellRect rect = this.rects[effect.rectIndex];

           CachedImage img = EffectImageCache.getImage((short)this.spriteId, this.imageType);

            if (img != null && img.image != null) {
               int imgX = effect.x;
               int imgY = effect.y;
               int spriteW = rect.width;
               int spriteH = rect.height;
               short spriteOffX = rect.x;
               short spriteOffY = rect.y;
               int borderW = Image.getWidth(img.image.image);
               int borderH = Image.getHeight(img.image.image);
               if (spriteOffX > borderW) {
                  spriteOffX = 0;
               }

               if (spriteOffY > borderH) {
                  spriteOffY = 0;
               }

               if (spriteOffX + spriteW > borderW) {
                  spriteW = borderW - spriteOffX;
               }

               if (spriteOffY + spriteH > borderH) {
                  spriteH = borderH - spriteOffY;
               }

               int flipPos = effect.flip == 1 ? 2 : 0;
              if (drawMode == 2 || drawMode == 6) {
                  if (flipPos == 2) {
                     flipPos = 0;
                  } else {
                     flipPos = 2;
                  }

                  imgX = -(imgX + spriteW);
               }

               g.drawRegion(img.image, spriteOffX, spriteOffY, spriteW, spriteH, flipPos, offsetX + imgX + this.anchorX, offsetY + imgY + this.anchorY, 0);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * True only for sprites built by the timed constructor with state 1.
    */
   public final boolean isStateOne() {
      return this.state == 1;
   }

   /**
    * True only for sprites built by the timed constructor with state 2.
    */
   public final boolean isStateTwo() {
      return this.state == 2;
   }

   /**
    * True only for sprites built by the timed constructor with state 17.
    */
   public final boolean isStateSeventeen() {
      return this.state == 17;
   }

   /**
    * Advances the animation one step per call: it checks expiry, moves sequencePos, restarts after
    * a pause once past the end, and copies the sequence entry into currentFrame for
    * paintFrameFront and paintFrameBack.
    */
   public final void update() {
      try {
         if (!this.ensureLoaded()) {
            return;
         }

         // A timed sprite past its expiry is marked finished but still advances below; stopping it
         // is up to the caller.
         if (this.timed && this.expireTime - ArrayUtil.now() < 0L) {
            this.finished = true;
         }

         // Incremented before anything is read, so with more than one sequence entry the first
         // update after loading shows entry 1, not entry 0.
         ++this.sequencePos;
         // past the end of the sequence: restart after a random pause of 1..8 seconds
         if (this.sequencePos > this.frameSequence.length - 1 && ArrayUtil.now() - this.lastCycleTime > this.pauseSeconds * 1000) {
            this.sequencePos = 0;
            this.lastCycleTime = ArrayUtil.now();
            this.pauseSeconds = (byte)RandomUtil.range(1, 8);
         }

         // While waiting out the pause the position is past the end, so currentFrame keeps the
         // last entry shown; an empty sequence also stops here on every call.
         if (this.sequencePos < 0 || this.sequencePos >= this.frameSequence.length) {
            return;
         }

         this.currentFrame = this.frameSequence[this.sequencePos];
      } catch (Exception e) {
         // The error is logged and printed, and the fields keep whatever values they had when it
         // happened.
         ArrayUtil.log("loi update me day");
         e.printStackTrace();
      }

   }

   /**
    * Removes cache entries whose request timestamp is more than 60 whole seconds older than
    * Game.time; a removed id is requested again the next time a sprite with that id loads from the
    * cache.
    */
   public static void purgeExpired() {
      Enumeration keys = cache.table.keys();

      while(keys.hasMoreElements()) {
         String key = (String)keys.nextElement();
         CacheEntry entry = (CacheEntry)cache.fetch(key);
         // timestamp holds seconds and Game.time is treated as milliseconds; an age of 60999 ms
         // divides to 60 and is kept, while 61000 ms gives 61 and is removed.
         long age = Game.time - entry.timestamp * 1000L;

         if (age / 1000L > 60L) {
            cache.remove(key);
         }
      }

   }

   /**
    * After this, cache lookups in loadData throw into its catch and mark the sprite finished, and
    * purgeExpired throws; initStatics must run before sprites are used again.
    */
   public static void clearStatics() {
      cache = null;
   }
}
