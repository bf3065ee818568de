/*
 * Runs the game as a state machine stepped once per tick. checkPlatform builds the shared objects,
 * the first tick loads the tables and saved data, and later ticks move between menu, ready, play
 * and pause by the result codes the menu returns. Other classes reach the controller, save data
 * and sound through these static fields.
 */
package mygame;

import javax.microedition.lcdui.Graphics;

import ralreno.AppMain;
import ralreno.LoopCanvas;

import mygame.menu.MenuPanel;
import mygame.scene.GameController;
import mygame.scene.GameDataTable;

public final class GameMain extends LoopCanvas {
	
	/**
	 * Every state value is non-zero, so gameState 0 marks the time before checkPlatform or after
	 * release, and tick returns false in it.
	 */
	static final int kPlatform = 1;
	static final int kMenu = 2;
	static final int kStartGame = 3;
	static final int kReadyGame = 4;
	static final int kPlayGame = 5;
	static final int kPauseGame = 6;
	static final int kGameEnd = 7;

	public static int gameState = 0;
	
	public static MenuPanel menu = null;
	public static GameController controller = null;
	public static GameDataTable dataTable = null;
	public static SaveData saveData = null;
	public static SoundManager sound = null;
	
	public GameMain(AppMain app) {
		super(app);
	}

	public final boolean checkPlatform() {

		dataTable = new GameDataTable();
		menu = new MenuPanel();

		controller = new GameController();
		saveData = new SaveData();
		sound = new SoundManager();

		// Loading waits for the first tick, which calls dataTable.init and loadFromStorage before
		// moving to the menu.
		gameState = kPlatform;
		return true;
	}

	public final void release() {
			
		controller = null;
		menu = null;
		dataTable = null;
		
		sound.pause();
		sound = null;
		// hideNotify and showNotify test gameState, and the host may call them after this.
		gameState = 0;
		
	}

	public final boolean tick(int deltaTime) {

		if (gameState == kPlatform) {
			dataTable.init();
			saveData.loadFromStorage();
			gameState = kMenu;
			
			
		} else if (gameState == kMenu) {

			// Menu result 1 starts a game. Result 5 writes settings, scores and game data to
			// storage, then returns false to end the loop.
			int res = menu.handleKey(deltaTime);
			
			// 开始游戏
			if(res == 1) {
				gameState = kStartGame;
				
			// 退出
			}else if(res == 5) {
				saveData.saveToStorage();
				return false;
			}
			
			
		} else if (gameState == kStartGame) {
			
			// Saved money, day and stall data are pushed into the timer of the scene just
			// started.
			controller.start();
			gameState = kReadyGame;
			saveData.saveToGame();

		} else if (gameState == kReadyGame) {
			
			// Scene updates run only in kPlayGame; this state only waits for menu result 2.
			int res = menu.handleKey(deltaTime);
			if(res == 2) {
				gameState = kPlayGame;
			}

		} else if (gameState == kPlayGame) {
			
			int res = menu.handleKey(deltaTime);
			
			if(res == 2) {
				gameState = kPauseGame;
				
			// 返回菜单
			}else if(res == 4) {
				controller.release();
				gameState = kMenu;
				
			}else {
				
				// A result of 0 from the scene ends the game, and the next tick releases the
				// controller and returns to the menu.
				res = controller.update(deltaTime);
				
				if(res == 0) {
					gameState = kGameEnd;
					
				}
				
				
			}
			
		} else if (gameState == kPauseGame) {
			
			int res = menu.handleKey(deltaTime);
			
			if(res == 3) {
				gameState = kPlayGame;
			// 返回菜单
			}else if(res == 4) {
				controller.release();
				gameState = kMenu;
			}
			
		} else if (gameState == kGameEnd) {
			
			controller.release();
			gameState = kMenu;
			
		} else {
			return false;
		}

		return true;

	}

	public final void render(Graphics g) {

		g.setColor(0x00000000);
		g.fillRect(0, 0, screenWidth, screenHeight);
		
		if (gameState == kPlayGame) {
			controller.render(g);
		}
		
		// The menu is drawn after the scene on every frame, over a black clear of the whole
		// screen, so it stays on top.
		menu.draw(g, 0, 0);

	}

}
