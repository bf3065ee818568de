/*
 * Boots the game and checks that the game canvas is current and that the static and per-row table
 * values match the shipped config files. The values are read both from GameDataTable's statics and
 * from the rows GameMain.dataTable returns.
 */
package mygame;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

import mygame.scene.GameDataTable;

public class StartTest {

	@Test
	public void startsOnTheCanvasWithTheShippedTables() throws Exception {
		Host.boot();
		// The MIDlet shows the game's own canvas, not another displayable.
		assertTrue(Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof GameMain);

		// game.cfg
		assertEquals(60, GameDataTable.dayLength);
		assertEquals(1500, GameDataTable.startMoney);
		assertEquals(15, GameDataTable.saleIncome);
		assertArrayEquals(new int[] {2, 2, 2}, GameDataTable.defaultRatio);
		assertEquals(3, GameDataTable.walkFrameCount);
		assertArrayEquals(new int[] {2, 2, 3, 3}, GameDataTable.npcSpeeds);
		assertEquals(100, GameDataTable.renqiMin);
		assertEquals(50, GameDataTable.renqiBadCup);

		GameDataTable data = GameMain.dataTable;
		// Per-row tables are read through the game's loaded instance, not statics.
		assertEquals(60, data.getSceneData(3).base);
		assertEquals(70, data.getSceneData(3).boost);
		assertArrayEquals(new int[] {10, 10, 50, 30}, data.getSceneData(2).ratio);
		assertEquals(9, data.getCustomerData(3).minPrice);
		assertEquals(8000, data.getCustomerData(1).maxWait);
		assertEquals(2, data.getCustomerData(0).tolerances[2]);
		assertEquals(10, data.getStockData(3).count);
		assertEquals(1500, data.getStallData(2).cost);
		assertArrayEquals(new int[] {120, 120, 120, 60}, data.getStallData(1).capacity);
		assertEquals(3, data.getToolData(7).type);
		assertEquals(200, data.getToolData(7).price);
		assertEquals(150, data.getAdvertData(3).cost);
		// Descriptions come from the table as text, shown by the stall page's desc box.
		assertEquals("TV: the most buyers.", data.getAdvertData(3).desc);
		// the top stock price is 30
		assertEquals(33, data.priceFactor);
	}
}
