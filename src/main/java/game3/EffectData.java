package game3;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class EffectData
{
	private ObjectList			frameGroups			= new ObjectList();	// one EffectLayer per frame
	private ObjectList			frameList			= new ObjectList();
	private CellRect[]			layers ;
	private byte[]				extraBytes ;
	private String				name				= "" ;
	public byte					priority			= 0 ;

	private static byte[][]		tables ;

	static
	{
		Static.regClass(52);
		initStatics();
	}

	public static void initStatics ()
	{
		// set table fx
		EffectData.tables = new byte[ 2 ][];
		EffectData.tables[ 0 ] = new byte[]{ 0x0, 0x0, 0x1, 0x2, 0x3, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1 } ;
		EffectData.tables[ 1 ] = new byte[]{ 0x4, 0x4, 0x5, 0x6, 0x7, 0x5, 0x5, 0x5, 0x5, 0x5, 0x5, 0x5, 0x5, 0x5 } ;

		byte[] facingTab = { 0x0, 0x0, 0x1, 0x2, 0x3, 0x1, 0x1, 0x1, 0x1 } ;
	}

	public EffectData ( byte[] fxdata, int len )
	{
		load( fxdata );
	}

	private void load ( byte[] data )
	{
		ByteArrayInputStream is = null ;
		DataInputStream dis = null ;
		int frames ;
		frameGroups.clear();
		frameList.clear();
		try
		{
			is = new ByteArrayInputStream( data );
			dis = new DataInputStream( is );
			byte nCells = dis.readByte();
			layers = new CellRect[ nCells ];
			for ( int i = 0 ; i < nCells ; i++ )
			{
				layers[ i ] = new CellRect(
						dis.readUnsignedByte(),
						dis.readUnsignedByte(),
						dis.readUnsignedByte(),
						dis.readUnsignedByte(),
						dis.readUnsignedByte() ) ;
			}
			int maxY = -1000000 ;
			frames = dis.readShort();
			for ( int i = 0 ; i < frames ; i++ )
			{
				byte nT = dis.readByte();
				ObjectList v = new ObjectList( );
				for ( int j = 0 ; j < nT ; j++ )
				{
					EffectEntry frm = new EffectEntry( dis.readShort(),
							dis.readShort(),
							dis.readByte() );
					frm.flip = dis.readByte();
					frm.extra = dis.readByte();
					v.add( frm );
					if ( i == 0 && maxY < ( frm.y + layers[ frm.layer ].height ) )
					{
						maxY = frm.y + layers[ frm.layer ].height ;
					}
				}

				if ( i == 0 && maxY <= -5 )
				{
					this.priority = (byte) maxY ;
				}
				this.frameGroups.add( new EffectLayer( v, null ) );
			}
			int i ;
			short nExtra = dis.readShort();
			extraBytes = new byte[ nExtra ];
			for ( i = 0 ; i < nExtra ; i++ )
			{
				extraBytes[ i ] = (byte) dis.readShort();
			}

			for ( int step = 0 ; step < 8 ; step++ )
			{
				byte nFrame1 = dis.readByte();
				byte[] frame1 = new byte[ nFrame1 ];
				dis.read( frame1 );
				FrameData frame = new FrameData( frame1 );
				this.frameList.add( frame );
			}

			if ( dis.available() > 0 )
			{
				dis.readByte();
				for ( int j = 0 ; j < frames ; j++ )
				{
					this.frameGroups.get( j );
					dis.readByte();
					dis.readByte();
				}
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		finally
		{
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

	public final int getFrameValue ( int frame_, int frame___, int type )
	{
		FrameData frame_1 = (FrameData) this.frameList.get( EffectData.tables[ type ][ frame___ ] );
		if ( frame_ < frame_1.frames.length )
		{
			return ( frame_1.frames[ frame_ ] );
		}
		else
		{
			return ( 0 );
		}
	}

	public final void draw ( ScaledGraphics g, int frame, int x, int y, int playerLevel, Image sprite_ )
	{
		if ( sprite_ == null )
		{
			return ;
		}
		EffectLayer cLayer = null ;
		cLayer = (EffectLayer) this.frameGroups.get( frame );
		if ( cLayer != null )
		{
			cLayer.getClass();
		}
		try
		{
			if ( cLayer != null )
			{
				for ( int i = 0 ; i < cLayer.base.size() ; i++ )
				{
					EffectEntry oFrame = (EffectEntry) cLayer.base.get( i );
					CellRect oLayer = layers[ oFrame.layer ];
					int oBiasX = oFrame.x;

					int dimx = oLayer.width;
					int dimy = oLayer.height;

					short srcx = oLayer.x;
					short srcy = oLayer.y;

					if ( srcx > Image.getWidth( sprite_.image ) )
					{
						srcx = 0 ;
					}
					if ( srcy > Image.getHeight( sprite_.image ) )
					{
						srcy = 0 ;
					}
					if ( ( srcx + dimx ) > Image.getWidth( sprite_.image ) )
					{
						dimx = Image.getWidth( sprite_.image ) - srcx ;
					}
					if ( ( srcy + dimy ) > Image.getHeight( sprite_.image ) )
					{
						dimy = Image.getHeight( sprite_.image ) - srcy ;
					}

					if ( playerLevel == 2 )
					{
						oBiasX = -oBiasX - dimx ;
					}
					g.drawRegion(
							sprite_,
							oFrame.flip == 1 ? srcx : srcx,
							oFrame.flip == 1 ? srcy : srcy,
							oFrame.flip == 1 ? dimx : dimx,
							oFrame.flip == 1 ? dimy : dimy,
							oFrame.flip == 1 ? ( playerLevel != 2 ? 2 : 0 ) : playerLevel,
							x + oBiasX,
							y + oFrame.y,
							0 );
				}
			}
		}
		catch ( Exception e )
		{
			System.out.println( new StringBuffer( "loi dataeff: " ).append( this.name ).toString() );
			e.printStackTrace();
		}
	}

	public final FrameData getFrame ( int frame, int type )
	{
		return ( (FrameData) frameList.get( tables[ type ][ frame ] ) );
	}

	public static void clearStatics ()
	{
		tables = null ;
	}
}
