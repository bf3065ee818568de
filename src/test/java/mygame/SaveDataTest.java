package mygame;

import static org.junit.Assert.*;

import org.junit.Test;

public class SaveDataTest {

	@Test
	public void theStoreKeepsEverySavedValue() throws Exception {
		Host.boot();
		SaveData saved = new SaveData();
		saved.resetSceneData();
		saved.isSoundOn = false;
		saved.addScore(40);
		saved.addScore(900);
		saved.moneyKee = 2345;
		saved.level = 6;
		SceneSlot slot = saved.scenesData[3];
		slot.state = 2;
		slot.itemsLv = new int[] {11, 12, 13, 14};
		slot.bonusCount = new int[] {1, 0, 2, 3};
		slot.ranks = new int[] {3, 1, 4};
		slot.openDate = 15;
		slot.specials = new int[] {1, 0, 0, 1, 0, 0, 0, 1};
		slot.medals = new int[] {0, 1, 1, 0};
		slot.maxTimeKee = 1000;
		saved.saveToStorage();

		SaveData loaded = new SaveData();
		loaded.loadFromStorage();
		assertFalse(loaded.isSoundOn);
		assertArrayEquals(saved.scoreBorad, loaded.scoreBorad);
		assertEquals(2345, loaded.moneyKee);
		assertEquals(6, loaded.level);
		SceneSlot back = loaded.scenesData[3];
		assertEquals(2, back.state);
		assertArrayEquals(slot.itemsLv, back.itemsLv);
		assertArrayEquals(slot.bonusCount, back.bonusCount);
		assertArrayEquals(slot.ranks, back.ranks);
		assertEquals(15, back.openDate);
		assertArrayEquals(slot.specials, back.specials);
		assertArrayEquals(slot.medals, back.medals);
		assertEquals(1000, back.maxTimeKee);
		assertEquals(-1, loaded.scenesData[1].state);
	}

	@Test
	public void aScoreGoesAfterItsEqualsAndTheLastDropsOff() {
		SaveData data = new SaveData();
		assertFalse(data.addScore(0));
		for (int i = 0; i < 10; i++)
			assertTrue(data.addScore(100 - i * 10));
		assertTrue(data.addScore(50));
		assertArrayEquals(new int[] {100, 90, 80, 70, 60, 50, 50, 40, 30, 20}, data.scoreBorad);
		assertFalse(data.addScore(20));
	}
}
