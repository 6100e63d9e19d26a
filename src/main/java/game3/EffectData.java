/*
 * Parses a binary effect description into source rectangles on a sprite sheet, frames made of
 * positioned cells, and eight byte sequences, then draws one frame by copying each cell's
 * rectangle from a sheet image. The constructor runs load once to fill rects, frames and
 * sequences. getFrame and getFrameValue pick a sequence through the static sequenceTable by facing
 * and action. draw looks up a frame by index and resolves each cell's layer number into rects. The
 * static block runs initStatics, which must happen before any lookup; clearStatics nulls the
 * table.
 */
package game3;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class EffectData
{
	private ObjectList			frames			= new ObjectList();	// one EffectLayer per frame
	private ObjectList			sequences			= new ObjectList();
	private CellRect[]			rects ;
	private byte[]				extraBytes ;
	private String				name				= "" ;
	// the first frame's lowest edge when it is 5 pixels or more above the anchor (the sprite flies), else 0
	public byte					bottom			= 0 ;

	/**
	 * Row is chosen by facing (0 or 1) and column by action (0 to 13); each value indexes
	 * sequences, so values 0 to 7 line up with the eight sequences load reads. Row 1 is row 0
	 * shifted by 4.
	 */
	private static byte[][]		sequenceTable ;

	static
	{
		Static.regClass(52);
		initStatics();
	}

	public static void initStatics ()
	{
		// set table fx
		EffectData.sequenceTable = new byte[ 2 ][];
		EffectData.sequenceTable[ 0 ] = new byte[]{ 0x0, 0x0, 0x1, 0x2, 0x3, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1 } ;
		EffectData.sequenceTable[ 1 ] = new byte[]{ 0x4, 0x4, 0x5, 0x6, 0x7, 0x5, 0x5, 0x5, 0x5, 0x5, 0x5, 0x5, 0x5, 0x5 } ;

		byte[] facingTab = { 0x0, 0x0, 0x1, 0x2, 0x3, 0x1, 0x1, 0x1, 0x1 } ;
	}

	public EffectData ( byte[] data, int length )
	{
		load( data );
	}

	private void load ( byte[] data )
	{
		ByteArrayInputStream is = null ;
		DataInputStream dis = null ;
		int frameCount ;
		frames.clear();
		sequences.clear();
		try
		{
			is = new ByteArrayInputStream( data );
			dis = new DataInputStream( is );
			// The count is a signed byte, so 128 or more reads as negative; the array allocation
			// then throws and the catch below ends parsing.
			byte nCells = dis.readByte();
			rects = new CellRect[ nCells ];
			for ( int i = 0 ; i < nCells ; i++ )
			{
				// Each rectangle is five unsigned bytes, so every value is 0 to 255; draw uses its
				// x, y, width and height.
				rects[ i ] = new CellRect(
						dis.readUnsignedByte(),
						dis.readUnsignedByte(),
						dis.readUnsignedByte(),
						dis.readUnsignedByte(),
						dis.readUnsignedByte() ) ;
			}
			// maxY tracks the lowest edge (y plus rectangle height) over the cells of frame 0
			// only, and starts far below any real value so the first cell always replaces it.
			int maxY = -1000000 ;
			frameCount = dis.readShort();
			for ( int i = 0 ; i < frameCount ; i++ )
			{
				byte cellCount = dis.readByte();
				ObjectList cells = new ObjectList( );
				for ( int j = 0 ; j < cellCount ; j++ )
				{
					EffectEntry cell = new EffectEntry( dis.readShort(),
							dis.readShort(),
							dis.readByte() );
					cell.flip = dis.readByte();
					cell.extra = dis.readByte();
					cells.add( cell );
					// cell.layer indexes rects, so it must be below nCells; a larger value throws,
					// and parsing stops with the later frames missing.
					if ( i == 0 && maxY < ( cell.y + rects[ cell.layer ].height ) )
					{
						maxY = cell.y + rects[ cell.layer ].height ;
					}
				}

				// Example: frame 0 cells with y = -40 and height 30 give maxY = -10, so bottom
				// becomes -10; a maxY of -3 leaves bottom at 0.
				if ( i == 0 && maxY <= -5 )
				{
					this.bottom = (byte) maxY ;
				}
				this.frames.add( new EffectLayer( cells, null ) );
			}
			int i ;
			// Each extra entry is stored in the data as a 16-bit value, and only its low byte is
			// kept.
			short nExtra = dis.readShort();
			extraBytes = new byte[ nExtra ];
			for ( i = 0 ; i < nExtra ; i++ )
			{
				extraBytes[ i ] = (byte) dis.readShort();
			}

			// Exactly eight sequences follow, each a length byte and then that many bytes,
			// matching the indices 0 to 7 used in sequenceTable.
			for ( int step = 0 ; step < 8 ; step++ )
			{
				byte sequenceLength = dis.readByte();
				byte[] sequence = new byte[ sequenceLength ];
				dis.read( sequence );
				FrameData frame = new FrameData( sequence );
				this.sequences.add( frame );
			}

			// Any trailing bytes form one byte plus two bytes per frame; they are read past and
			// nothing is stored.
			if ( dis.available() > 0 )
			{
				dis.readByte();
				for ( int j = 0 ; j < frameCount ; j++ )
				{
					this.frames.get( j );
					dis.readByte();
					dis.readByte();
				}
			}
		}
		catch ( Exception e )
		{
			// A parse error is printed and not rethrown, so the object keeps whatever was built
			// before the failure.
			e.printStackTrace();
		}
		finally
		{
			// Each close sits in its own try, so a null stream left by an early failure does not
			// skip the other close.
			try
			{
				dis.close();
			}
			catch ( Exception exception )
			{
			}
			try
			{
				is.close();
			}
			catch ( Exception exception )
			{
			}
		}
	}

	/**
	 * Example: facing 1 and action 3 select sequenceTable[1][3] = 7, the eighth sequence; an index
	 * past its end yields 0 rather than throwing.
	 */
	public final int getFrameValue ( int index, int action, int facing )
	{
		FrameData sequence = (FrameData) this.sequences.get( EffectData.sequenceTable[ facing ][ action ] );
		if ( index < sequence.frames.length )
		{
			return ( sequence.frames[ index ] );
		}
		else
		{
			return ( 0 );
		}
	}

	/**
	 * Without a sheet nothing is drawn. Each cell's rectangle is clipped to the sheet. Example: x
	 * = 100 and width 50 on a 120-pixel-wide sheet give dimx = 20.
	 */
	public final void draw ( ScaledGraphics g, int frame, int x, int y, int transform, Image sheet )
	{
		if ( sheet == null )
		{
			return ;
		}
		EffectLayer layer = (EffectLayer) this.frames.get( frame );
		if ( layer != null )
		{
			layer.getClass();
		}
		try
		{
			if ( layer != null )
			{
				for ( int i = 0 ; i < layer.base.size() ; i++ )
				{
					EffectEntry cell = (EffectEntry) layer.base.get( i );
					CellRect rect = rects[ cell.layer ];
					int offsetX = cell.x;

					int dimx = rect.width;
					int dimy = rect.height;

					short srcx = rect.x;
					short srcy = rect.y;

					if ( srcx > Image.getWidth( sheet.image ) )
					{
						srcx = 0 ;
					}
					if ( srcy > Image.getHeight( sheet.image ) )
					{
						srcy = 0 ;
					}
					if ( ( srcx + dimx ) > Image.getWidth( sheet.image ) )
					{
						dimx = Image.getWidth( sheet.image ) - srcx ;
					}
					if ( ( srcy + dimy ) > Image.getHeight( sheet.image ) )
					{
						dimy = Image.getHeight( sheet.image ) - srcy ;
					}

					// Mirroring the whole effect moves each cell to the other side of the anchor.
					// Example: cell x = 10 with dimx = 20 gives offsetX = -30.
					if ( transform == 2 )
					{
						offsetX = -offsetX - dimx ;
					}
					// A cell with flip 1 uses transform 2, or 0 when the whole effect is already
					// transform 2, so the two mirrorings cancel.
					g.drawRegion(
							sheet,
							cell.flip == 1 ? srcx : srcx,
							cell.flip == 1 ? srcy : srcy,
							cell.flip == 1 ? dimx : dimx,
							cell.flip == 1 ? dimy : dimy,
							cell.flip == 1 ? ( transform != 2 ? 2 : 0 ) : transform,
							x + offsetX,
							y + cell.y,
							0 );
				}
			}
		}
		catch ( Exception e )
		{
			// An exception on any cell prints the effect name and trace, and the remaining cells
			// of this frame are not drawn.
			System.out.println( new StringBuffer( "loi dataeff: " ).append( this.name ).toString() );
			e.printStackTrace();
		}
	}

	public final FrameData getFrame ( int action, int facing )
	{
		return ( (FrameData) sequences.get( sequenceTable[ facing ][ action ] ) );
	}

	/**
	 * After this call, getFrame and getFrameValue throw until initStatics runs again.
	 */
	public static void clearStatics ()
	{
		sequenceTable = null ;
	}
}
