/*
 * MIDlet entry point: the constructor builds the game, startApp starts it, and exit stops the
 * game, clears it through destroyApp and then reports destruction to the platform.
 */
package ralreno;

import javax.microedition.midlet.MIDlet;

import ralreno.Engine.ECommon.CommonUtil;
import mygame.GameMain;

public class AppMain extends MIDlet
{
	GameMain game;
	
	public AppMain()
	{
		CommonUtil.print("init......");
		game = new GameMain(this);
	}

	public void startApp()
	{
		CommonUtil.print("start......");
		game.start();
	}

	public void destroyApp(boolean unconditional)
	{
		CommonUtil.print("destroy......");
		game = null;
		System.gc();
	}

	public void pauseApp() {
		CommonUtil.print("pause......");
	}
	
	public final void exit()
	{
		if(game != null) game.stop();
		destroyApp(false);
		notifyDestroyed();
	}
}
