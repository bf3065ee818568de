/*
 * Keeps one frame table per customer type and recycles Buyer actors through a pool. load must run
 * before spawn. spawn takes a pooled or new actor, lists it as active, adds it to the scene at
 * level 1 and calls enter. update ticks every active actor and returns any whose started flag has
 * dropped to 0 to the pool, removing it from its scene.
 */
package mygame.npc;

import java.util.Vector;

import ralreno.Engine.ECommon.CommonUtil;
import ralreno.Engine.ECommon.ObjectQueue;
import ralreno.game.GResource.ImageLoader;

import mygame.scene.GameController;
import mygame.scene.GameDataTable;
import mygame.scene.Scene;

/**
 * 顾客生成管理器：管理 NPC 池、动态加载图像资源并在指定位置创建实例
 */
public final class NpcManager 
{
	/**
	 * One table per customer type, indexed by type.
	 */
	ActorFrames[] frames;
	
	ObjectQueue pool;
	Vector activeList;	
	
	public NpcManager(GameController controller)
	{
		frames = new ActorFrames[GameDataTable.customerCount];
		
		pool = new ObjectQueue();
		activeList = new Vector();		
	}
		
	public final boolean load()
	{		
		String[] npcImages = { "/npc/lnpc01.png", "/npc/lnpc02.png", "/npc/lnpc03.png", "/npc/lnpc04.png" };
		
		for (int i = 0; i < GameDataTable.customerCount; i ++)
		{
			frames[i] = new ActorFrames();
			frames[i].id = i;
			frames[i].setSpeed(GameDataTable.npcSpeeds[i]);
			
			frames[i].image = ImageLoader.getCachedImage(npcImages[i]); 
		}
		
		return true;
	}		
	
	
	/**
	 * Reuses a pooled actor or makes a new 16x26 one. setFrames then swaps in the image for the
	 * requested type and resets its state. type must be in range, and load() must have
	 * run.
	 */
	private Buyer takeIdle(int type)
	{		
		Buyer idleActor = null;
		try
		{
			idleActor = (Buyer)pool.pop();
			if (idleActor == null)
			{
				idleActor = new Buyer(frames[0].image, 16, 26);
			}
			
			idleActor.setFrames(frames[type]);
		}
		catch (Exception e)
		{
			CommonUtil.print("CActorManager::getIdleNpc: error.");
		}
		
		return idleActor;
	}
	
	
	public final Buyer spawn(int type, Scene source, int col, int row)
	{
		Buyer actor = takeIdle(type);
		activeList.addElement(actor);
		
		source.addLayer(actor, 1);
		
		actor.enter(col, row, source);	
		
		return actor;
	}
	
	
	private void release(Buyer actor)
	{ 
		activeList.removeElement(actor);
		pool.push(actor);
		// Uses the actor's own scene, so actors spawned into any scene are released correctly.
		actor.scene.removeLayer(actor);		
	}
	
	public final int update(int delta)
	{
		for (int i = 0; i < activeList.size(); i ++)
		{
			Buyer actor = (Buyer)activeList.elementAt(i);			
			actor.update(delta);
			
			if (actor.started == 0)
			{
				release(actor);
				// Stepping back means the actor that shifted into slot i is not skipped.
				i --;
			}
		}
		
		return 0;
	}	
	
	
	public final void removeAll()
	{
		while (0 < activeList.size())
			release((Buyer)activeList.elementAt(0));
	}
	
	public final void reset()
	{
		// Unlike removeAll, this drops active actors without removeLayer and nulls the tables, so
		// load must run again before the next spawn.
		pool.clear();
		activeList.removeAllElements();
		
		for (int i = 0; i < GameDataTable.customerCount; i++)
			frames[i] = null;
	}
}
