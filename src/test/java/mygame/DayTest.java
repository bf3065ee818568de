/*
 * Plays whole days through the real menu with GameDataTable.dayLength cut to 15, then checks
 * money, sales, income and stock once the day closes. Each test starts a new run, so money and the
 * school stall begin at their defaults.
 */
package mygame;

import static mygame.Host.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import mygame.scene.GameDataTable;
import mygame.scene.SceneRunData;

public class DayTest {

	@BeforeClass
	public static void shortDays() throws Exception {
		boot();
		GameDataTable.dayLength = 15;
	}

	/**
	 * On the stall page of school's stall: one pack of each stock, then start the day.
	 */
	static void orderAndStart() throws Exception {
		tap(DOWN, DOWN, DOWN, DOWN, RIGHT, DOWN, RIGHT, DOWN, RIGHT, DOWN, RIGHT);
		tap(DOWN, DOWN, DOWN, DOWN, FIRE);
		assertEquals(6, GameMain.menu.page);
	}

	@Test
	public void aDayRunsToItsEndAndShowsWhatItSold() throws Exception {
		newRun();
		SceneRunData timer = GameMain.controller.timer;
		Stall stall = timer.getStall(0);
		orderAndStart();
		// the day's costs: school 20, small stall 30, the packs 30 + 20 + 10 + 10
		assertEquals(1500 - 120, timer.money);

		waitFor(() -> GameMain.menu.page == 7);
		assertEquals(2, GameMain.controller.state);
		waitFor(() -> stall.soldToday > 0);
		tap(FIRE);

		assertEquals(8, GameMain.menu.page);
		assertEquals(0, GameMain.controller.state);
		assertEquals(1, timer.tickCount);
		// Each cup earns 15, the configured sale income.
		assertEquals(stall.soldToday * 15, stall.incomeToday);
		assertEquals(1500 - 120 + stall.incomeToday, timer.money);
		// One pack gives 20 pearls and each cup takes the default ratio of 2.
		assertEquals(20 - 2 * stall.soldToday, stall.stockCounts[0]);

		tap(FIRE);
		assertEquals(5, GameMain.menu.page);
	}

	@Test
	public void aSecondDayStillSells() throws Exception {
		newRun();
		Stall stall = GameMain.controller.timer.getStall(0);
		// the first day with no stock sells nothing
		tap(UP, FIRE);
		waitFor(() -> GameMain.menu.page == 7);
		// The first FIRE closes the day, the second leaves the result page.
		tap(FIRE, FIRE);
		assertEquals(0, stall.soldToday);

		orderAndStart();
		waitFor(() -> stall.soldToday > 0);
	}
}
