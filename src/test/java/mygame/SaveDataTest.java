/*
 * Round-trips a SaveData through record storage and checks every field comes back, then checks how
 * addScore ranks entries on a board of ten.
 */
package mygame;

import static org.junit.Assert.*;

import org.junit.Test;

public class SaveDataTest {

	@Test
	public void theStoreKeepsEverySavedValue() throws Exception {
		Host.boot();
		SaveData saved = new SaveData();
		// Only slot 3 is changed, so slot 1 must come back at its default of -1.
		saved.resetSceneData();
		saved.isSoundOn = false;
		saved.addScore(40);
		saved.addScore(900);
		saved.money = 2345;
		saved.tickCount = 6;
		SceneSlot slot = saved.scenesData[3];
		slot.buyingId = 2;
		slot.stockCounts = new int[] {11, 12, 13, 14};
		slot.stockChanges = new int[] {1, 0, 2, 3};
		slot.stuffRatio = new int[] {3, 1, 4};
		slot.saleIncome = 15;
		// Owned flags are kept in the slots as ints, one per goods or advert.
		slot.goodsOwned = new int[] {1, 0, 0, 1, 0, 0, 0, 1};
		slot.advertOwned = new int[] {0, 1, 1, 0};
		slot.satisfaction = 1000;
		saved.saveToStorage();

		SaveData loaded = new SaveData();
		loaded.loadFromStorage();
		assertFalse(loaded.isSoundOn);
		assertArrayEquals(saved.scoreBoard, loaded.scoreBoard);
		assertEquals(2345, loaded.money);
		assertEquals(6, loaded.tickCount);
		SceneSlot back = loaded.scenesData[3];
		assertEquals(2, back.buyingId);
		assertArrayEquals(slot.stockCounts, back.stockCounts);
		assertArrayEquals(slot.stockChanges, back.stockChanges);
		assertArrayEquals(slot.stuffRatio, back.stuffRatio);
		assertEquals(15, back.saleIncome);
		assertArrayEquals(slot.goodsOwned, back.goodsOwned);
		assertArrayEquals(slot.advertOwned, back.advertOwned);
		assertEquals(1000, back.satisfaction);
		assertEquals(-1, loaded.scenesData[1].buyingId);
	}

	@Test
	public void aScoreGoesAfterItsEqualsAndTheLastDropsOff() {
		SaveData data = new SaveData();
		// Zero does not enter the empty board.
		assertFalse(data.addScore(0));
		for (int i = 0; i < 10; i++)
			assertTrue(data.addScore(100 - i * 10));
		// 50 goes after the existing 50, and 10 drops off the end.
		assertTrue(data.addScore(50));
		assertArrayEquals(new int[] {100, 90, 80, 70, 60, 50, 50, 40, 30, 20}, data.scoreBoard);
		// 20 equals the last entry, would go after it, so it drops off and the call returns false.
		assertFalse(data.addScore(20));
	}
}
