/*
 * Drives the menu with taps and checks the run data after each step. Comments on taps follow the
 * stall page's line numbers from MenuPanel.line, starting from focus 0, the scene line.
 */
package mygame;

import static mygame.Host.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

import mygame.scene.SceneRunData;

public class MenuTest {

	@Test
	public void mainMenuTogglesSoundShowsScoresAndStarts() throws Exception {
		boot();
		home();
		boolean sound = GameMain.saveData.isSoundOn;
		tap(DOWN, FIRE);
		assertEquals(!sound, GameMain.saveData.isSoundOn);
		tap(FIRE);
		assertEquals(sound, GameMain.saveData.isSoundOn);

		tap(DOWN, FIRE);
		assertEquals(3, GameMain.menu.page);
		tap(FIRE);
		assertEquals(2, GameMain.menu.page);

		tap(FIRE);
		waitFor(() -> GameMain.gameState == GameMain.kReadyGame);
		assertEquals(4, GameMain.menu.page);
		tap(FIRE);
		assertEquals(GameMain.kPlayGame, GameMain.gameState);
		assertEquals(5, GameMain.menu.page);
	}

	@Test
	public void buyingAStallNeedsTheMoneyAndSellingRefundsHalf() throws Exception {
		newRun();
		SceneRunData timer = GameMain.controller.timer;
		assertEquals(1500, timer.money);

		// home has no stall: buy a middle one for 1000
		tap(RIGHT, DOWN, RIGHT, FIRE);
		assertEquals(1, timer.getStall(1).buyingId);
		assertEquals(500, timer.money);

		// trade: 500 is too little for another
		tap(UP, RIGHT, DOWN, FIRE);
		assertEquals(2, GameMain.controller.sceneManager.getActiveScene());
		assertEquals(-1, timer.getStall(2).buyingId);
		assertEquals(500, timer.money);

		// back at home, sell the stall
		tap(UP, LEFT, UP, UP, FIRE);
		assertEquals(-1, timer.getStall(1).buyingId);
		assertEquals(1000, timer.money);
	}

	@Test
	public void preparingAStallSetsWhatTheDayCosts() throws Exception {
		newRun();
		SceneRunData timer = GameMain.controller.timer;
		Stall stall = timer.getStall(0);
		// school's 20 and the small stall's 30
		assertEquals(50, stall.dayCost);

		tap(DOWN, RIGHT);
		tap(DOWN, DOWN, DOWN, RIGHT, RIGHT);
		// an order goes back to none, not below
		tap(DOWN, RIGHT, LEFT, LEFT);
		// four packs of cups, more than the small stall holds
		tap(DOWN, DOWN, RIGHT, RIGHT, RIGHT, RIGHT);
		// the ice box, 50, and posters, 40 a day
		tap(DOWN, FIRE);
		tap(DOWN, RIGHT, FIRE);

		assertArrayEquals(new int[] {3, 2, 2}, stall.stuffRatio);
		assertArrayEquals(new int[] {2, 0, 0, 4}, stall.stockChanges);
		assertTrue(stall.goodsOwned[0]);
		assertTrue(stall.advertOwned[1]);
		assertEquals(1450, timer.money);
		assertEquals(50 + 2 * 30 + 4 * 10 + 40, stall.dayCost);

		tap(DOWN, DOWN, FIRE);
		assertEquals(6, GameMain.menu.page);
		assertEquals(1450 - 190, timer.money);
		// the cups are held to the stall's 30
		assertArrayEquals(new int[] {40, 0, 5, 30}, stall.stockCounts);
	}

	@Test
	public void pauseResumesAndTheMainMenuSavesTheRunAndScore() throws Exception {
		newRun();
		Arrays.fill(GameMain.saveData.scoreBoard, 0);
		// UP from the scene line wraps to Start the day.
		tap(UP, FIRE);
		assertEquals(6, GameMain.menu.page);

		tap(LEFT_SOFT);
		assertEquals(GameMain.kPauseGame, GameMain.gameState);
		assertEquals(9, GameMain.menu.page);
		tap(FIRE);
		assertEquals(GameMain.kPlayGame, GameMain.gameState);
		assertEquals(6, GameMain.menu.page);

		// Pause, then Main menu, which saves the run and adds the score.
		tap(LEFT_SOFT, DOWN, FIRE);
		assertEquals(GameMain.kMenu, GameMain.gameState);
		assertEquals(2, GameMain.menu.page);
		int money = GameMain.controller.timer.money;
		// 1500 less the day cost of 50.
		assertEquals(1450, money);
		assertEquals(money, GameMain.saveData.money);
		assertEquals(0, GameMain.saveData.scenesData[0].buyingId);
		assertEquals(-1, GameMain.saveData.scenesData[1].buyingId);
		assertEquals(money, GameMain.saveData.scoreBoard[0]);
		assertEquals(0, GameMain.saveData.scoreBoard[1]);
	}

	@Test
	public void aSavedAndRestoredRunKeepsItsStock() throws Exception {
		newRun();
		// the ice box adds 5 ice
		tap(UP, UP, UP, UP, FIRE);
		tap(LEFT_SOFT, DOWN, FIRE);
		int[] stock = GameMain.controller.timer.getStall(0).stockCounts.clone();
		assertArrayEquals(new int[] {0, 0, 5, 0}, stock);

		// Start and past the ready page, which reloads the run from the saved slots.
		tap(FIRE, FIRE);
		waitFor(() -> GameMain.menu.page == 5);
		assertArrayEquals(stock, GameMain.controller.timer.getStall(0).stockCounts);
		assertTrue(GameMain.controller.timer.getStall(0).goodsOwned[0]);
	}
}
