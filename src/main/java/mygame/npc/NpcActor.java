/*
 * Customer sprite that walks a tile grid in four directions. setFrames must run first: it installs
 * the frame table and image and sets started. Each update applies the act and direction requested
 * on the previous tick and steps the feet if walking. It then turns getInput's code into the next
 * request, maps the feet to a tile and reads that tile's cell info.
 */
package mygame.npc;

import javax.microedition.lcdui.Image;

import ralreno.Engine.ECommon.CommonUtil;
import ralreno.game.common.Sprite;

import mygame.scene.Scene;

/**
 * 顾客精灵类：管理客人的动作、方向与所在地图单元
 */
public class NpcActor extends Sprite 
{
	Scene scene;
	/**
	 * Stays 0 until resetOrigin sets it to 1; update does nothing while it is 0, and NpcManager
	 * releases actors that read 0 after an update.
	 */
	int started;
	
	
	ActorFrames frames;	
	
	protected int curAct;
	protected int curDir;
	/**
	 * Pending values that applyState copies into curAct and curDir at the start of the next
	 * update.
	 */
	protected int nextAct;
	protected int nextDir; 
	protected int speed;
	protected int footX;
	protected int footY;
	
	protected int tileCol;
	protected int tileRow;
	protected int cellFlag;
	
	int lastX;
	int lastY;
	/**
	 * True only during the update in which the feet crossed into another tile.
	 */
	boolean tileChanged;
	
	public NpcActor(Image img, int width, int height)
	{
		super(img, width, height);
		
		started = 0;
		frames = null;		
		
		// The reference pixel sits at the feet: centred, 2 pixels above the bottom. footX and
		// footY track this point.
		setRefPixel(this.frameWidth/2, this.frameHeight - 2);		
	}
	
	private void resetOrigin()
	{
		curAct = 0;
		nextAct = curAct;
		curDir = 1;
		nextDir = curDir;
		
		footX = 0;
		footY = 0;
		tileCol = 0;
		tileRow = 0;
		cellFlag = 0;
		lastX = footX;
		lastY = footY;
		tileChanged = false;
		setFrameSequence(frames.frameTable[curAct][curDir]);
		setTransform(0);
		visible = true;
		started = 1;
	}
	
	
	public final void setFrames(ActorFrames table) 
	{
		this.frames = table;
		
		setImage(frames.image);		
		resetOrigin();
		
		// Base walking speed is the table's speed, shifted by randomInt(3) - 1 so actors
		// sharing a table can differ.
		this.speed = frames.speed + (CommonUtil.randomInt(3) - 1);
		
	}
	
	
	public final void setScene(Scene source) 
	{
		this.scene = source;
	}

	public final void setAct(int action) 
	{
		if (action < 0 || action >= 2)
		{
			CommonUtil.print("CActor::changeToAct: act illegal.");
			throw new IllegalArgumentException();
		}
		
		this.nextAct = action;
	}	

	public final void setDir(int dir) 
	{
		if (dir < 0 || dir >= 4)
		{
			CommonUtil.print("CActor::changeToDir: dir out of bounds.");
			throw new ArrayIndexOutOfBoundsException();
		}
		
		this.nextDir = dir;
	}
	
	
	public final void update(int delta) 
	{
		if (started == 0) return;
		
		applyState();
		
		int input = getInput(delta);		
		// Requests made by applyInput take effect only in the next update's applyState.
		applyInput(input);
		
		if (lastX != footX || lastY != footY)
			setFootPosition(footX, footY);
		
		updateTile();
	}
	
	protected final void applyState() 
	{		
		if (curAct != nextAct || curDir != nextDir) 
		{
			setFrameSequence(frames.frameTable[nextAct][nextDir]);
			// Left and right share frame numbers in ActorFrames, so the transform tells them
			// apart: 2 for direction 0, 0 otherwise.
			if (curDir != nextDir)
				setTransform(nextDir == 0 ? 2 : 0);
					
			curAct = nextAct;
			curDir = nextDir;
		}
		
		nextFrame();
		
		if (curAct == 1) 
		{
			if (curDir == 0)
				footX -= speed;
			else if (curDir == 1) 
				footX += speed;
			else if (curDir == 2) 
				footY -= speed;
			else if (curDir == 3) 
				footY += speed;
		}
	}
	
	protected final boolean setFootPosition(int x, int y) 
	{
		footX = x;
		footY = y;
		return true;
	}

	protected int getInput(int delta) 
	{
		// The base actor gets code 0, so it never starts walking.
		return 0;
	}

	protected final void applyInput(int input_index) 
	{
		// Codes are 0 for none, 1 left, 2 right, 3 up and 4 down. While standing, the current
		// facing starts a walk and another direction only turns the actor. While walking, 0 stops
		// and a direction turns.
		if (curAct == 0)  // stand
		{  
			if (input_index == 1) 
			{
				if (curDir == 0)   // left
					setAct(1);  // begin move
				else
					setDir(0);  // turn to left
			}
			else if (input_index == 2) 
			{
				if (curDir == 1)   // right
					setAct(1);  // begin move
				else
					setDir(1);  // turn to right
			} 
			else if (input_index == 3) 
			{
				if (curDir == 2)   // up
					setAct(1);  // begin move
				else
					setDir(2);  // turn up
			}
			else if (input_index == 4) 
			{
				if (curDir == 3)   // down
					setAct(1);  // begin move
				else
					setDir(3);  // turn down
			}
		}
		else if (curAct == 1)  // move
		{  
			if (input_index == 0)
			{
				setAct(0);  // stand
			}
			else 
			{
				if (input_index == 1) 
					setDir(0);  // turn to left
				else if (input_index == 2) 
					setDir(1);  // turn to right
				else if (input_index == 3) 
					setDir(2); 
				else if (input_index == 4) 
					setDir(3); 
			}
		}
	}
	
	public final int getTileCol() 
	{ return tileCol; }

	public final int getTileRow() 
	{ return tileRow; }
	
	public final void setTile(int col, int row) 
	{
		// Values outside the grid are clamped to the edge, and the feet go to the tile's centre:
		// column 3 of 16-pixel tiles gives 48 + 8 = 56.
		col = (col < 0) ? 0 : (col >= scene.tileMap.cellInfo.getColumns()) ? 
				scene.tileMap.cellInfo.getColumns() - 1 : col;
						
		row = (row < 0) ? 0 : (row >= scene.tileMap.cellInfo.getRows()) ? 
				scene.tileMap.cellInfo.getRows() - 1 : row;
						
    	footX = col * scene.tileMap.cellInfo.getTileWidth() + 
    			scene.tileMap.cellInfo.getTileWidth() / 2;
    	
    	footY = row * scene.tileMap.cellInfo.getTileHeight() + 
    			scene.tileMap.cellInfo.getTileHeight() / 2;
    	
    	
    	updateTile();
    }
	
	protected final void updateTile() 
	{
		tileChanged = false;
		if (footX != lastX || footY != lastY) 
		{
			int prevCol = tileCol;
			int prevRow = tileRow;
			
			// footX 40 with 16-pixel tiles gives column 2; truncation toward zero also puts small
			// negative positions in column 0.
			tileCol = footX / this.scene.tileMap.cellInfo.getTileWidth();
			tileRow = footY / this.scene.tileMap.cellInfo.getTileHeight();
			setRefPixelPosition(footX, footY);
			
			lastX = footX; 
			lastY = footY;
			if (prevCol != tileCol || prevRow != tileRow)
				tileChanged = true;			
		}		
		
		// Read on every update; a tile outside the grid reads 0x7F.
		cellFlag = this.scene.tileMap.cellInfo.getCell(tileCol, tileRow);
	}
}
