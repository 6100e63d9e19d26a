/*
 * Decodes a binary effect description into sprite regions, per-frame lists of positioned parts, an
 * index map and eight value sequences, then draws a frame by copying each part's region out of a
 * caller-supplied image. The constructor runs parse once. draw reads frames and regions, while
 * getSequence and getFrameValue pick one of the eight sequences through the static sequenceIndex
 * table, indexed by row then column. That table is built by initStatics and is null after
 * clearStatics.
 */
package game2;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class EffectData {
   private ObjectList frames;
   private ObjectList sequences;
   /**
    * Source rectangles inside the effect image; each FramePart.region is an index into this array.
    */
   private SpriteRegion[] regions;
   private byte[] indexMap;
   private String label;
   public byte baseLevel;
   /**
    * Two rows of 14 columns mapping a (row, column) pair to one of the eight parsed sequences: row
    * 0 uses slots 0 to 3, row 1 slots 4 to 7.
    */
   private static byte[][] sequenceIndex;

   static {
      Static.regClass(52);
      initStatics();
   }

   /**
    * Unset entries of the first row stay 0, so row 0 reads 0,0,1,2,3,1,1,... and row 1 reads
    * 4,4,5,6,7,5,5,...; column 3 gives slot 2 in row 0 and slot 6 in row 1.
    */
   public static void initStatics() {
      byte[] first;
      (first = new byte[14])[2] = 1;
      first[3] = 2;
      first[4] = 3;
      first[5] = 1;
      first[6] = 1;
      first[7] = 1;
      first[8] = 1;
      first[9] = 1;
      first[10] = 1;
      first[11] = 1;
      first[12] = 1;
      first[13] = 1;
      sequenceIndex = new byte[][]{first, {4, 4, 5, 6, 7, 5, 5, 5, 5, 5, 5, 5, 5, 5}};
   }

   public EffectData(byte[] data, int id) {
      this.frames = new ObjectList();
      this.sequences = new ObjectList();
      this.label = "";
      this.baseLevel = 0;
      this.parse(data);
   }

   /**
    * Reads, in order: regions, frames with their parts, the index map, eight sequences and an
    * optional trailer. Clearing both lists first keeps a repeated call from appending to earlier
    * frames.
    */
   private void parse(byte[] data) {
      ByteArrayInputStream byteStream = null;
      DataInputStream in = null;
      this.frames.clear();
      this.sequences.clear();

      try {
         byteStream = new ByteArrayInputStream(data);
         in = new DataInputStream(byteStream);
         // Read as a signed byte, so only counts up to 127 give a usable array.
         byte regionCount = in.readByte();
         this.regions = new SpriteRegion[regionCount];

         for(int i = 0; i < regionCount; ++i) {
            this.regions[i] = new SpriteRegion(in.readUnsignedByte(), in.readUnsignedByte(), in.readUnsignedByte(), in.readUnsignedByte(), in.readUnsignedByte());
         }

         short frameCount = in.readShort();
         int maxBottom = -1000000;

         int frame;
         byte count;
         ObjectList parts;
         FramePart part;
         for(frame = 0; frame < frameCount; ++frame) {
            count = in.readByte();
            parts = new ObjectList();

            for(int k = 0; k < count; ++k) {
               (part = new FramePart(in.readShort(), in.readShort(), in.readByte())).flip = in.readByte();
               part.flags = in.readByte();
               parts.add(part);
               // Only frame 0 is measured: maxBottom becomes the largest part.y plus region
               // height, e.g. parts at y -40 and -20 with heights 30 and 10 give -10.
               if (frame == 0 && maxBottom < part.y + this.regions[part.region].height) {
                  maxBottom = part.y + this.regions[part.region].height;
               }
            }

            // The bottom is kept only when it lies at least 5 above the origin; -10 becomes
            // baseLevel, while a bottom of -3 leaves it at 0.
            if (frame == 0 && maxBottom <= -5) {
               this.baseLevel = (byte)maxBottom;
            }

            this.frames.add(new FrameLayer(parts, null));
         }

         int indexCount = in.readShort();
         this.indexMap = new byte[indexCount];

         for(int k = 0; k < indexCount; ++k) {
            this.indexMap[k] = (byte)in.readShort();
         }

         // Each sequence is a byte count followed by that many bytes; this read order fixes the
         // slots 0 to 7 that sequenceIndex refers to.
         count = in.readByte();
         byte[] buf = new byte[count];
         in.read(buf);
         FrameSequence sequence = new FrameSequence(buf);
         this.sequences.add(sequence);
         count = in.readByte();
         buf = new byte[count];
         in.read(buf);
         sequence = new FrameSequence(buf);
         this.sequences.add(sequence);
         count = in.readByte();
         buf = new byte[count];
         in.read(buf);
         sequence = new FrameSequence(buf);
         this.sequences.add(sequence);
         count = in.readByte();
         buf = new byte[count];
         in.read(buf);
         sequence = new FrameSequence(buf);
         this.sequences.add(sequence);
         count = in.readByte();
         buf = new byte[count];
         in.read(buf);
         sequence = new FrameSequence(buf);
         this.sequences.add(sequence);
         count = in.readByte();
         buf = new byte[count];
         in.read(buf);
         sequence = new FrameSequence(buf);
         this.sequences.add(sequence);
         count = in.readByte();
         buf = new byte[count];
         in.read(buf);
         sequence = new FrameSequence(buf);
         this.sequences.add(sequence);
         count = in.readByte();
         buf = new byte[count];
         in.read(buf);
         sequence = new FrameSequence(buf);
         this.sequences.add(sequence);
         // Data after the eighth sequence is consumed as one byte plus a per-frame block and then
         // discarded.
         if (in.available() > 0) {
            in.readByte();

            // two trailing bytes per frame are read and skipped
            for(int k = 0; k < frameCount; ++k) {
               this.frames.get(k);
               in.readByte();
               in.readByte();
            }
         }
      } catch (Exception e) {
         // A read error is only printed; regions, frames and sequences already read stay in place.
         e.printStackTrace();
      } finally {
         try {
            in.close();
         } catch (Exception e) {
         }

         try {
            byteStream.close();
         } catch (Exception e) {
         }

      }

   }

   /**
    * Returns the value at index in the (row, column) sequence, or 0 once index reaches its length;
    * a 4-value sequence gives 0 for index 4 and up.
    */
   public final int getFrameValue(int index, int column, int row) {
      FrameSequence sequence = (FrameSequence)this.sequences.get(sequenceIndex[row][column]);
      return index < sequence.values.length ? sequence.values[index] : 0;
   }

   public final void draw(ScaledGraphics graphics, int frame, int x, int y, int transform, Image image) {
      if (image != null) {
         FrameLayer layer = (FrameLayer)this.frames.get(frame);

         try {
            if (layer != null) {
               int count = layer.elements.size();

               for(int k = 0; k < count; ++k) {
                  FramePart part = (FramePart)layer.elements.get(k);
                  SpriteRegion region = this.regions[part.region];
                  int dx = part.x;
                  int w = region.width;
                  int h = region.height;
                  short srcX = region.srcX;
                  short srcY = region.srcY;
                  // Source rectangles are clamped to the image: an origin past the edge falls back
                  // to 0 and the size is cut to fit, e.g. image width 100, srcX 90 and width 20
                  // draw only 10 columns.
                  if (srcX > Image.widthOf(image.data)) {
                     srcX = 0;
                  }

                  if (srcY > Image.heightOf(image.data)) {
                     srcY = 0;
                  }

                  if (srcX + w > Image.widthOf(image.data)) {
                     w = Image.widthOf(image.data) - srcX;
                  }

                  if (srcY + h > Image.heightOf(image.data)) {
                     h = Image.heightOf(image.data) - srcY;
                  }

                  // Mirrors the part's offset about x: part.x 5 with width 10 covers 5..15
                  // normally and -15..-5 here.
                  if (transform == 2) {
                     dx = -dx - w;
                  }

                  int partTransform = 0;
                  // A flipped part inverts the frame transform: drawn plain under transform 2 and
                  // with transform 2 otherwise, so other transform values are replaced for flipped
                  // parts.
                  if (part.flip == 1) {
                     if (transform == 2) {
                        partTransform = 0;
                     } else {
                        partTransform = 2;
                     }
                  } else {
                     partTransform = transform;
                  }

                  graphics.drawRegion(image, srcX, srcY, w, h, partTransform, x + dx, y + part.y, 0);
               }
            }
         } catch (Exception e) {
            System.out.println("loi dataeff: " + this.label);
            e.printStackTrace();
         }

      }
   }

   public final FrameSequence getSequence(int column, int row) {
      return (FrameSequence)this.sequences.get(sequenceIndex[row][column]);
   }

   /**
    * After this, getSequence and getFrameValue throw until initStatics runs again.
    */
   public static void clearStatics() {
      sequenceIndex = null;
   }
}
