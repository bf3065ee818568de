/*
 * Starts a run and checks that each of the four scenes loaded its map with two layers, two
 * entrances and its stall cell, that a bare Scene has no entrance, and that the customer manager
 * holds one set of frames per customer type.
 */
package mygame.scene;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;

import ralreno.Engine.ECommon.Point;
import ralreno.game.common.TiledLayer;

import mygame.GameMain;
import mygame.Host;
import mygame.npc.ActorFrames;

public class SceneLoadTest {

	@Test
	public void startingAGameLoadsTheFourScenesAndBuyerTables() throws Exception {
		Host.newRun();

		// stall cell and the way it faces, and the two entrances, of each map
		int[][] stalls = {{7, 8, 2}, {7, 10, 3}, {6, 9, 0}, {8, 9, 1}};
		int[][] entrances = {{0, 9, 14, 9}, {0, 9, 14, 9}, {7, 0, 7, 17}, {7, 0, 7, 17}};
		for (int i = 0; i < 4; i++) {
			Scene scene = GameMain.controller.sceneManager.getScene(i);
			assertTrue(scene.loaded);
			// Every map is 240 by 288 pixels.
			assertEquals(240, scene.tileMap.getPixelWidth());
			assertEquals(288, scene.tileMap.getPixelHeight());
			assertEquals(2, scene.tileMap.layers.size());

			assertEquals(2, scene.entrances.size());
			Point first = (Point) scene.entrances.elementAt(0);
			Point last = (Point) scene.entrances.elementAt(1);
			assertArrayEquals(entrances[i], new int[] {first.x, first.y, last.x, last.y});

			assertEquals(stalls[i][0], scene.stall.getGridX());
			assertEquals(stalls[i][1], scene.stall.getGridY());
			// The stall's map cell holds 20 plus the way it faces.
			assertEquals(20 + stalls[i][2], scene.tileMap.cellInfo.getCell(stalls[i][0], stalls[i][1]));
		}

		// a map without entrances gives buyers no way in
		Scene bare = new Scene();
		assertNull(bare.getEntrance());

		// an empty layer chunk before the animated layer: the flag stays with the layer it follows
		assertTrue(bare.tileMap.loadMap("/map/emptylayer.map", "/map/tiles.png"));
		assertEquals(2, ((TiledLayer) bare.tileMap.layers.elementAt(0)).getAnimatedCount());

		// frames is private, so it is read by reflection; each entry's id matches its index.
		Field field = GameMain.controller.customerManager.getClass().getDeclaredField("frames");
		field.setAccessible(true);
		ActorFrames[] frames = (ActorFrames[]) field.get(GameMain.controller.customerManager);
		for (int i = 0; i < 4; i++)
			assertEquals(i, frames[i].id);
	}
}
