/*
 * Parses a binary effect description into tile rectangles, groups of positioned frames and eight
 * byte blocks, then draws one group's frames from a FrameSet image and looks up values per frame.
 * The constructor runs readData once. drawEffects reads entries and effectLists. lookupValue and
 * getBlock choose among dataBlocks through the static defaultTables, so initStatics must have run
 * (the static initializer does this), and after clearStatics both lookups have no table. baseLevel
 * is set while parsing, from the first group's frames.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class EffectData
{
	/**
	 * Set from group 0's lowest frame bottom only when that value is -5 or less; otherwise it
	 * stays 0.
	 */
	public byte baseLevel;
	/**
	 * Tile rectangles indexed by EffectFrame.tile; drawEffects reads their x, y, width and height
	 * as the source region in the image.
	 */
	private TileEntry entries[];
	/**
	 * Holds one EffectGroup per group read, in file order, so the group argument of drawEffects is
	 * the group's position in the data.
	 */
	private ObjectList effectLists;
	/**
	 * Eight ByteBlocks after a full parse, indexed 0 to 7 by the values in defaultTables.
	 */
	private ObjectList dataBlocks;
	private byte indexTable[];
	private String name;
	/**
	 * Two rows of 14 block indices: the row is the facing (0 or 1) and the column is the pose.
	 */
	private static byte[][] defaultTables;

	/**
	 * The lists must exist before readData runs, because readData clears them and then fills them.
	 */
	public EffectData(byte data[], int i)
    {
        effectLists = new ObjectList();
        dataBlocks = new ObjectList();
        name = "";
        baseLevel = 0;
        readData(data);
        return;
    }
	
	 /**
	  * Reads the layout in this order: a tile count byte and five unsigned bytes per tile; a group
	  * count short, then for each group a frame count byte and, per frame, two shorts and a byte
	  * for EffectFrame, then flip and layer bytes; an index count short and that many shorts;
	  * eight length-prefixed blocks; and an optional tail. On any exception it prints the stack
	  * trace and stops, keeping whatever was filled so far.
	  */
	 private void readData(byte data[])
	    {
	        ByteArrayInputStream bytearrayinputstream = null;
	        DataInputStream datainputstream = null;
	        effectLists.clear();
	        dataBlocks.clear();
	        try
	        {
	            bytearrayinputstream = new ByteArrayInputStream(data);
	            datainputstream = new DataInputStream(bytearrayinputstream);
	            byte entryCount = datainputstream.readByte();
	            entries = new TileEntry[entryCount];
	            int entry = 0;
	            do
	            {
	                if(entry >= entryCount)
	                    break;
	                entries[entry] = new TileEntry(datainputstream.readUnsignedByte(), datainputstream.readUnsignedByte(), datainputstream.readUnsignedByte(), datainputstream.readUnsignedByte(), datainputstream.readUnsignedByte());
	                entry++;
	            } while(true);
	            // lowest bottom edge of the first group's frames
	            int maxBottom = -1000000;
	            short groupCount = datainputstream.readShort();
	            int group = 0;
	            do
	            {
	                if(group >= groupCount)
	                    break;
	                byte frameCount = datainputstream.readByte();
	                ObjectList frameList = new ObjectList();
	                for(int frame = 0; frame < frameCount; frame++)
	                {
	                    EffectFrame effectframe;
	                    (effectframe = new EffectFrame(datainputstream.readShort(), datainputstream.readShort(), datainputstream.readByte())).flip = datainputstream.readByte();
	                    effectframe.layer = datainputstream.readByte();
	                    frameList.add(effectframe);
	                    // Example: frames at y -40 and -30 on tiles 20 high give bottoms of -20
	                    // and -10, so maxBottom ends at -10.
	                    if(group == 0 && maxBottom < effectframe.y + entries[effectframe.tile].height)
	                        maxBottom = effectframe.y + entries[effectframe.tile].height;
	                }

	                // This check runs after every group's loop, but only group 0 passes it. In the
	                // example, -10 <= -5, so baseLevel becomes -10; a bottom of -3 would leave it
	                // at 0.
	                if(group == 0 && maxBottom <= -5)
	                    baseLevel = (byte)maxBottom;
	                effectLists.add(new EffectGroup(frameList, null));
	                group++;
	            } while(true);
	            short indexCount = datainputstream.readShort();
	            indexTable = new byte[indexCount];
	            for(int index = 0; index < indexCount; index++)
	            {
	                // Each short is narrowed to its low byte.
	                indexTable[index] = (byte)datainputstream.readShort();
	            }

	            // Eight blocks follow, each a signed length byte and then that many bytes; the
	            // order in which they are added fixes the indices 0 to 7 that defaultTables points
	            // at.
	            byte length1 = datainputstream.readByte();
	            byte bytes1[] = new byte[length1];
	            datainputstream.read(bytes1);
	            ByteBlock byteblock = new ByteBlock(bytes1);
	            dataBlocks.add(byteblock);
	            byte length2 = datainputstream.readByte();
	            byte bytes2[] = new byte[length2];
	            datainputstream.read(bytes2);
	            byteblock = new ByteBlock(bytes2);
	            dataBlocks.add(byteblock);
	            byte length3 = datainputstream.readByte();
	            byte bytes3[] = new byte[length3];
	            datainputstream.read(bytes3);
	            byteblock = new ByteBlock(bytes3);
	            dataBlocks.add(byteblock);
	            byte length4 = datainputstream.readByte();
	            byte bytes4[] = new byte[length4];
	            datainputstream.read(bytes4);
	            byteblock = new ByteBlock(bytes4);
	            dataBlocks.add(byteblock);
	            byte length5 = datainputstream.readByte();
	            byte bytes5[] = new byte[length5];
	            datainputstream.read(bytes5);
	            byteblock = new ByteBlock(bytes5);
	            dataBlocks.add(byteblock);
	            byte length6 = datainputstream.readByte();
	            byte bytes6[] = new byte[length6];
	            datainputstream.read(bytes6);
	            byteblock = new ByteBlock(bytes6);
	            dataBlocks.add(byteblock);
	            byte length7 = datainputstream.readByte();
	            byte bytes7[] = new byte[length7];
	            datainputstream.read(bytes7);
	            byteblock = new ByteBlock(bytes7);
	            dataBlocks.add(byteblock);
	            byte length8 = datainputstream.readByte();
	            byte bytes8[] = new byte[length8];
	            datainputstream.read(bytes8);
	            byteblock = new ByteBlock(bytes8);
	            dataBlocks.add(byteblock);
	            // When bytes remain, the trailing section (one byte, then two per group) is
	            // consumed; none of it is stored.
	            if(datainputstream.available() > 0)
	            {
	                datainputstream.readByte();
	                for(int i = 0; i < groupCount; i++)
	                {
	                    effectLists.get(i);
	                    datainputstream.readByte();
	                    datainputstream.readByte();
	                }
	            }
	        }
	        catch(Exception exception)
	        {
	            exception.printStackTrace();
	            return;
	        }
			finally{
			try {		
				if (datainputstream != null)
					datainputstream.close();
			} catch (Exception e) {
			}
			try {		
				if (bytearrayinputstream != null)
					bytearrayinputstream.close();
			} catch (Exception e) {
			}
		}	
	        return;
	    }
	
	/**
	 * Picks the block at defaultTables[facing][pose] and returns its value for the frame, or 0
	 * when the frame is past the block's end. Example: facing 1, pose 3 maps to block 6; if that
	 * block holds 4 values, frame 4 or higher returns 0.
	 */
	public final int lookupValue(int frame, int pose, int facing)
    {
        ByteBlock byteblock = (ByteBlock)dataBlocks.get(defaultTables[facing][pose]);
        if(frame < byteblock.values.length)
        {
            return byteblock.values[frame];
        } else
        {
            return 0;
        }
    }
	
	/**
	 * Draws every frame of the chosen group at (x, y) plus the frame's offset, cutting each tile's
	 * source rectangle from frameSet's image; flipFlag 2 mirrors the placement horizontally. An
	 * exception prints name and stops drawing the rest of the group.
	 */
	public final void drawEffects(GameGraphics graphics2, int group, int x, int y, int flipFlag, FrameSet frameSet)
    {
		if (frameSet == null)
			return;
		EffectGroup effectgroup = (EffectGroup)effectLists.get(group);
        
        try{
        if(effectgroup != null)
            for(int l = 0; l < effectgroup.front.size(); l++)
            {
                EffectFrame effectframe = (EffectFrame)effectgroup.front.get(l);
                TileEntry tileentry = entries[effectframe.tile];
                int xOffset = effectframe.x;
                int width = tileentry.width;
                int height = tileentry.height;
                short srcX = tileentry.x;
                short srcY = tileentry.y;
				// Clamps the source rectangle to the image: an origin past an edge resets to 0,
				// and a region that runs past the edge is shortened. Example: an image 100 wide
				// with srcX 90 and width 20 gives width 10.
				if(srcX > FrameSet.getWidth(frameSet.platformImage))
                    srcX = 0;
				if(srcY > FrameSet.getHeight(frameSet.platformImage))
                    srcY = 0;
				if(srcX + width > FrameSet.getWidth(frameSet.platformImage))
                    width = FrameSet.getWidth(frameSet.platformImage) - srcX;
				if(srcY + height > FrameSet.getHeight(frameSet.platformImage))
                    height = FrameSet.getHeight(frameSet.platformImage) - srcY;
                // Mirrors the offset around x so the tile's right edge lands where its left edge
                // was: an offset of 5 with width 20 becomes -25.
                if(flipFlag == 2)
                    xOffset = -xOffset - width;
				
                // A frame with flip 1 inverts the group transform: 2 becomes 0 and any other value
                // becomes 2. Other frames use flipFlag as given.
                graphics2.drawRegion(frameSet, srcX, srcY, width, height, effectframe.flip != 1 ? flipFlag : flipFlag != 2 ? 2 : 0, x + xOffset, y + effectframe.y, 0);
            }
			
		}catch(Exception exception)
        {
            System.out.println("loi dataeff: "+name);
            exception.printStackTrace();
        }
        return;
    }
		
	/**
	 * Uses the same table lookup as lookupValue but returns the whole block.
	 */
	public final ByteBlock getBlock(int pose, int facing)
    {
        return (ByteBlock)dataBlocks.get(defaultTables[facing][pose]);
    }

	/**
	 * After this call, lookupValue and getBlock fail until initStatics runs again.
	 */
	public static void clearStatics()
    {
        defaultTables = null;
        return;
    }
	 static
    {
        Static.regClass(52);
		initStatics();
    }
	
	public static void  initStatics(){

		byte bytes[][];
        bytes = new byte[2][];
        // Row 0 maps poses 0 and 1 to block 0, poses 2 to 4 to blocks 1 to 3, and every later pose
        // to block 1. Row 1 is the same, shifted by 4.
        bytes[0] = (new byte[] {
            0, 0, 1, 2, 3, 1, 1, 1, 1, 1, 
            1, 1, 1, 1
        });
        bytes[1] = (new byte[] {
            4, 4, 5, 6, 7, 5, 5, 5, 5, 5, 
            5, 5, 5, 5
        });
        defaultTables = bytes;
		}
}
