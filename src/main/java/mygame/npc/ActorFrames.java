package mygame.npc;

import javax.microedition.lcdui.Image;

import mygame.scene.GameDataTable;

/**
 * NPC 精灵帧动画数据表：定义行走动作的帧索引、方向与显示帧
 */
public final class ActorFrames 
{
	public int id;
	/**
	 * Indexed [act][dir]. Act 0 is stand and 1 is move; dir 0 is left, 1 right, 2 up, 3 down.
	 */
	int[][][] frameTable = new int[2][4][];
	int speed;
	Image image;
	
	public ActorFrames()
	{	
		// 第一状态：站立状态
		for (int i = 0; i < 4; ++i)
			frameTable[0][i] = new int[1];  // 行索引(0~1)和列索引(0~3)对应的一维数组
		// Left and right share a frame; NpcActor mirrors it for left.
		frameTable[0][0][0] = 0;  // act = 0(stand), dir = 0(left)
		frameTable[0][1][0] = 0;  // act = 0(stand), dir = 1(right)
		frameTable[0][2][0] = 6;  // act = 0(stand), dir = 2(up)
		frameTable[0][3][0] = 3;  // act = 0(stand), dir = 3(down)
		
		// 第二状态：行走状态
		for (int i = 0; i < 4; ++i)
			frameTable[1][i] = new int[2*GameDataTable.walkFrameCount];  // 行索引(0~1)和列索引(0~3)对应的一维数组	

		for (int i = 0; i < GameDataTable.walkFrameCount; i++)
		{
			frameTable[1][0][i] = 1;  // act=1(move), dir=0(left)
			frameTable[1][0][GameDataTable.walkFrameCount+i] = 2;  // act=1(move), dir=0(left)
			
			frameTable[1][1][i] = 1;  // act=1(move), dir=1(right)
			frameTable[1][1][GameDataTable.walkFrameCount+i] = 2;  // act=1(move), dir=1(right)
			
			frameTable[1][2][i] = 7;  // act=1(move), dir=2(up)
			frameTable[1][2][GameDataTable.walkFrameCount+i] = 8;  // act=1(move), dir=2(up)
			
			frameTable[1][3][i] = 4;  // act=1(move), dir=3(down)
			frameTable[1][3][GameDataTable.walkFrameCount+i] = 5;  // act=1(move), dir=3(down)
		}
	}
	
	/**
	 * NpcActor.setFrames uses this as the base walking speed.
	 */
	public final void setSpeed(int speed) 
	{
		this.speed = speed;
	}
}
