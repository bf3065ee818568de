package mygame;

import javax.microedition.lcdui.Graphics;

import ralreno.AppMain;
import ralreno.LoopCanvas;

import mygame.menu.MenuPanel;
import mygame.scene.GameController;
import mygame.scene.GameDataTable;

/**
 * Top-level state machine: tick() advances one step per frame and render() draws the current
 * state.
 */
public final class GameMain extends LoopCanvas {
	
	static final int kPlatform = 1;
	static final int kMenu = 2;
	static final int kReadyGame = 3;
	static final int kPlayGame = 4;
	static final int kPauseGame = 5;
	static final int kTimeUpGame = 6;
	static final int kGameEnd = 7;

	/**
	 * Stays 0 until checkPlatform() runs; tick() returns false for 0 or any unknown state, which
	 * ends the loop.
	 */
	public static int state2 = 0;
	
	public static MenuPanel menu = null;
	public static GameController gameScene = null;
	public static GameDataTable titleScene = null;
	public static SaveData saveData = null;
	public static SoundManager sound = null;
	
	public GameMain(AppMain app) {
		super(app);
	}

	public final boolean checkPlatform() {

		titleScene = new GameDataTable();
		menu = new MenuPanel();

		gameScene = new GameController();
		saveData = new SaveData();
		sound = new SoundManager();

		state2 = kPlatform;
		return true;
	}

	/**
	 * Needs checkPlatform() to have run first, or sound is null here; saveData is kept.
	 */
	public final void release() {
			
		gameScene = null;
		menu = null;
		titleScene = null;
		
		sound.pause();
		sound = null;
		// hideNotify and showNotify test state2, and the host may call them after this.
		state2 = 0;
		
	}

	public final boolean tick(int key) {

		// loadFromStorage() resets every slot to defaults before reading, so a missing store still
		// leaves usable data.
		if (state2 == kPlatform) {
			titleScene.init();
			saveData.loadFromStorage();
			state2 = kMenu;
			
			
		} else if (state2 == kMenu) {

			// Result 1 starts a game and 5 saves and exits; any other result keeps the menu open.
			int res = menu.handleKey(key);
			
			// 开始游戏
			if(res == 1) {
				state2 = kReadyGame;
				
			// 退出
			}else if(res == 5) {
				saveData.saveToStorage();
				return false;
			}
			
			
		} else if (state2 == kReadyGame) {
			
			// Saved money, level and stall data are pushed into the timer of the scene just
			// started.
			gameScene.start();
			state2 = kPlayGame;
			saveData.saveToGame();

		} else if (state2 == kPlayGame) {
			
			// Scene updates run only in kPauseGame; this state only waits for menu result 2.
			int res = menu.handleKey(key);
			if(res == 2) {
				state2 = kPauseGame;
			}

		} else if (state2 == kPauseGame) {
			
			int res = menu.handleKey(key);
			
			if(res == 2) {
				state2 = kTimeUpGame;
				
			// 返回菜单
			}else if(res == 4) {
				gameScene.release();
				state2 = kMenu;
				
			}else {
				
				// Reached when the menu returns neither 2 nor 4; an update result of 0 ends the
				// game.
				res = gameScene.update(key);
				
				if(res == 0) {
					state2 = kGameEnd;
					
				}
				
				
			}
			
		} else if (state2 == kTimeUpGame) {
			
			int res = menu.handleKey(key);
			
			if(res == 3) {
				state2 = kPauseGame;
			// 返回菜单
			}else if(res == 4) {
				gameScene.release();
				state2 = kMenu;
			}
			
		} else if (state2 == kGameEnd) {
			
			// Nothing is saved here before returning to the menu.
			gameScene.release();
			state2 = kMenu;
			
		} else {
			return false;
		}

		return true;

	}

	public final void render(Graphics g) {

		// The whole screen is cleared each frame, so each state must draw everything it shows.
		g.setColor(0x00000000);
		g.fillRect(0, 0, screenWidth, screenHeight);
		
		if (state2 == kPauseGame) {
			gameScene.render(g);
		}
		
		// The menu is drawn last, so it sits on top of the scene.
		menu.draw(g, 0, 0);

	}

}
