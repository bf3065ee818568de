/*
 * Loads a binary tile map into tiled layers, animated-tile frame lists and a per-cell info grid,
 * and then keeps the animated tiles cycling. loadMap reads a header and then a series of typed
 * chunks. Each layer chunk becomes a TiledLayer that is kept in layers and handed to the scene.
 * The animation chunk fills Animations, and the cell chunk builds cellInfo and reports stall and
 * entrance cells to the scene. advanceTimer is then fed elapsed time, and every 200 units while
 * this map's scene is active it steps every animation and writes the new tiles into each layer
 * that has animated tiles.
 */
package mygame.map;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import ralreno.Engine.ECommon.CommonUtil;
import ralreno.game.GFile.FileBase;
import ralreno.game.GResource.ImageLoader;
import ralreno.game.common.TiledLayer;

import mygame.GameMain;
import mygame.scene.Scene;

/**
 * 地图场景类：加载二进制地图文件，管理图层与动画
 */
public final class GameMap 
{   
	Scene scene;	
	
	/**
	 * Compared with the first four bytes of the file; these chars are plain ASCII, so each one
	 * equals its byte value.
	 */
	static final char[] signature = {'j','c','m','p'};
	/**
	 * Time added up by advanceTimer since the last animation step; it is set back to 0 on each
	 * step.
	 */
	int timer;		
	int pixelWidth;	
	int pixelHeight;	
	

	int columns;
	int rows;
	int tileWidth;
	int tileHeight;
	public Vector layers;

	Animations animations;
	public CellInfoMap cellInfo;
		
	public GameMap(Scene scene)
	{
		this.scene = scene;
		
		layers = new Vector();
		animations = new Animations();
	
		cellInfo = null;  // partition info, load by loadMap()
	}
	
	/**
	 * frames[i] holds the tile numbers that animation i cycles through, and indices[i] holds the
	 * position it shows now.
	 */
	class Animations 
	{
		private final GameMap map;
		int count;
		int[][] frames;
		int[] indices;
		
		Animations() { map = GameMap.this; count = 0; }  
		
		final void setCount(int count)
		{
			this.count = count;
			if (this.count <= 0)
				return;
			
			frames = new int[this.count][];
			indices = new int[this.count];
			for (int i = 0; i < this.count; i ++)
			{
				frames[i] = null;
				indices[i] = 0;
			}
		}
		
		final void setFrameNums(int ani_index, int frame_nums) 
		{						
			if (ani_index < 0 || ani_index >= count)
			{
				CommonUtil.print("MapAnimate::setAniFrameNums : argument ani_index illegal");
				throw new IllegalArgumentException();
			}
			else if (frame_nums <= 0)
			{
				CommonUtil.print("MapAnimate::setAniFrameNums : argument frame_nums illegal");
				throw new IllegalArgumentException();			
			}
			
			frames[ani_index] = new int[frame_nums];			
		}
		
		final void advance()
		{  
			if (count <= 0)
				return;
			
			for (int i = 0; i < count; i ++)
			{
				indices[i] ++;
				// Each animation wraps on its own length, so a 3-frame animation shows 0, 1, 2, 0.
				if (indices[i] >= frames[i].length)
					indices[i] = 0;
			}
			
			TiledLayer layer;	
			for (int i = 0; i < map.layers.size(); i ++)
			{
				layer = (TiledLayer)map.layers.elementAt(i);
				if (layer.getAnimatedCount() <= 0)
					continue;
				
				// Animation j goes to animated tile -j-1, which pairs with the j-th
				// createAnimatedTile call that loadMap made for this layer.
				for (int j = 0; j < count; j++)
					layer.setAnimatedTile(-j-1, frames[j][indices[j]]);
			}
		}
	};
	
	public final int getTileWidth() 
	{ return tileWidth; }

	public final int getTileHeight()
	{ return tileHeight; }
	
	public final int getColumns() 
	{ return columns; }

	public final int getPixelWidth() 
	{ return pixelWidth; }
	
	public final int getPixelHeight() 
	{ return pixelHeight; }
	
	
	private void appendLayer(TiledLayer layer, boolean first)
	{
		if (layer == null)
		{
			CommonUtil.print("CMap::append: layer null pointer.");
			throw new NullPointerException();
		}
		
		layers.addElement(layer);
		if (first)
		{
			scene.addLayer(layer, 2);
		}
		else
		{
			scene.addLayer(layer, 0);
		}
	}
	
	
	private int getLayerCount()
	{ return layers.size(); }
	
	
	private TiledLayer getLayer(int index)
	{
		if (index < 0 || index >= layers.size())
		{
			CommonUtil.print("CMap::getLayer: index illegal.");
			throw new IllegalArgumentException();
		}
		return (TiledLayer)layers.elementAt(index);
	}

	
	public final void advanceTimer(int delta)
	{
		int curID = GameMain.controller.sceneManager.getActiveScene();
		Scene curScene = GameMain.controller.sceneManager.getScene(curID);
		// Only the active scene's map animates; other maps keep their timer and frame positions
		// frozen.
		if (scene != curScene) return;
		
		this.timer += delta;		
		// Time past 200 is dropped: steps of 70 give 70, 140, 210, then one advance, and the timer
		// restarts at 0.
		if (timer >= 200)
		{	
			timer = 0;		
			animations.advance();
		}
	}
	
	
	/**
	 * File layout: signature, version int (must be 3), one skipped int, columns, rows, tile width,
	 * tile height, another skipped int. Then come (type, size) chunks until type 0x63. Any read or
	 * format error stops loading at that point, is printed and returns false; whatever was read
	 * before it is kept.
	 */
	public final boolean loadMap(String name, String path)
	{
		Image image = ImageLoader.getCachedImage(path);
		DataInputStream stream = FileBase.openDataStream(name);	
		
		try
		{
			byte[] sig = new byte[4];
			int rb = stream.read(sig, 0, 4);
			if (rb != 4)
				throw new Exception();
			
			if (sig[0] != GameMap.signature[0] 
			    || sig[1] != GameMap.signature[1]
				|| sig[2] != GameMap.signature[2] 
				|| sig[3] != GameMap.signature[3]
			    )
				throw new Exception();
			
			int version = stream.readInt();
			if (version != 3)
				throw new Exception();
			
			stream.readInt();
			columns = stream.readInt();   // columns
			rows = stream.readInt();      // rows
			tileWidth = stream.readInt();
			tileHeight = stream.readInt();
			// Pixel size of the whole map; for example, 20 columns of 16-pixel tiles give 320.
			pixelWidth = columns*tileWidth;
			pixelHeight = rows*tileHeight;
			
			stream.readInt();
			
			int type = stream.readInt();  // data type
			int dataSize = stream.readInt();
			
			int aniLayers[] = {0, 0, 0, 0, 0, 0, 0, 0};
			int layerIdx = 0;
			// dataSize is never used to skip bytes. A chunk with size 0 reads nothing; otherwise
			// the bytes read follow from columns, rows and the counts inside the chunk.
			while (type != 0x63)
			{
				if (type == 0xB)
				{
					if (dataSize > 0)
					{
						TiledLayer layer = new TiledLayer(columns, rows, image, tileWidth, tileHeight);
						for (int row = 0; row < rows; row++)
							for (int col = 0; col < columns; ++col)
							{
								byte tileID;
								if ((tileID = stream.readByte()) != 0) // not null
									layer.setCell(col, row, tileID);
							}
						
						// layerIdx counts every layer chunk, empty ones included, so from the
						// third layer chunk on, layers go to scene level 2 and earlier ones go to
						// level 0.
						appendLayer(layer, layerIdx >= 2);
						// One int per stored layer flags whether it uses animated tiles; aniLayers
						// has eight slots, so a ninth stored layer throws and the load returns
						// false.
						aniLayers[getLayerCount() - 1] = stream.readInt();  // animation layer
					}
					layerIdx ++;
				}
				else if (type == 0xC)
				{
					if (dataSize > 0)
					{
						// Counts are signed bytes. A count of 0 or below leaves animations empty,
						// and a frame count of 0 or below makes setFrameNums throw, which ends the
						// load.
						byte aniCount = stream.readByte(); // total animation count
						animations.setCount(aniCount);  // frame_table init frame table
						
						for (int i = 0; i < animations.count; i ++)
						{
							byte frameNums = stream.readByte();
							
							animations.setFrameNums(i, frameNums);
							for (int j = 0; j < frameNums; ++j)
								animations.frames[i][j] = stream.readByte();
						}
					}
				}
				else if (type == 0xD)
				{
					if (dataSize > 0)
					{
						// Built only when a cell chunk appears; until then cellInfo stays null.
						cellInfo = new CellInfoMap(columns, rows, tileWidth, tileHeight);
						for (int row = 0 ; row < rows ; row++) 
							for (int col = 0 ; col < columns ; col++) 
							{
								byte info;
								// Info 20 and above marks the stall's cell, facing info - 20. Info 10 is
								// an entrance.
								if ((info = stream.readByte()) != 0) // not null
									cellInfo.setCell(col, row, info);
								
								if (info >= 20)
									scene.stall.setPosition(col, row, info - 20);
								else if (info == 10)
									scene.addEntrance(col, row);								
							}						
					}
				}
				else
					throw new Exception();
				
				// The header of the next chunk; type 0x63 ends the loop, and any type other than
				// 0xB, 0xC and 0xD throws.
				type = stream.readInt();  // data type
				dataSize = stream.readInt();
			}
			
			// Each flagged layer gets one animated tile per animation, starting on that
			// animation's first frame, in animation order, so advance can address them as -1, -2
			// and so on.
			if (animations.count > 0)
			for (int i = 0; i < getLayerCount(); ++i) 
			{
				if (aniLayers[i] == 0) continue;	
				
				TiledLayer layer = getLayer(i);
				for (int j = 0; j < animations.count; ++j) 
					layer.createAnimatedTile(animations.frames[j][0]);
			}
		}
		catch(Exception e) 
		{
			CommonUtil.print("loadMap error :" + name);
			e.printStackTrace();
			return false;
		}
		finally
		{
			// The stream is closed on success and on failure alike.
			try { if (stream != null) stream.close(); } catch(Exception e) {}
		}
		
		return true;
	}
}
