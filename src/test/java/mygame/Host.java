/*
 * Tests share one emulator and one game, so each puts the game where it needs it (home, newRun)
 * rather than relaunching it.
 */
package mygame;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import ralreno.LoopCanvas;

/**
 * Boots MicroEmulator headless once per JVM with the game's MIDlet, then drives the game as a
 * player does: key codes into the canvas, one frame at a time.
 */
public final class Host {
	/**
	 * The platform's negative key codes; KeyStateTest shows -5 read as fire, -2 as down and -6 as
	 * the soft key.
	 */
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6;

	public static GameMain canvas;

	public static synchronized GameMain boot() throws Exception {
		if (canvas == null) {
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "ralreno.AppMain"});
			// Returns only once the main menu has shown, so a test's first taps reach a built
			// page.
			waitFor(() -> GameMain.gameState == GameMain.kMenu && GameMain.menu.page == 2);
			canvas = (GameMain) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
		}
		return canvas;
	}

	public interface Condition {
		boolean holds();
	}

	public static void waitFor(Condition condition) throws Exception {
		// Two minutes at most, then the test fails.
		long end = System.currentTimeMillis() + 120000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(10);
		}
	}

	/**
	 * Returns once a whole frame has run after this call: the loop stamps lastFrameTime at the end
	 * of each frame, so the second stamp closes a frame that began after the first.
	 */
	public static void frames(int count) throws Exception {
		for (int i = 0; i < count * 2; i++) {
			long last = LoopCanvas.lastFrameTime;
			waitFor(() -> LoopCanvas.lastFrameTime != last);
		}
	}

	public static void tap(int... keys) throws Exception {
		for (int key : keys) {
			// Press and release both arrive before the frame, so that frame's released() reports
			// the key.
			canvas.keyPressed(key);
			canvas.keyReleased(key);
			frames(1);
		}
	}

	/**
	 * From wherever the last test left the game, back to the main menu through the pause page.
	 */
	public static void home() throws Exception {
		// At most ten taps, so a page that never leads home ends the loop instead of spinning.
		for (int i = 0; i < 10 && GameMain.gameState != GameMain.kMenu; i++) {
			int page = GameMain.menu.page;
			// The stall page or HUD pauses on the soft key; on the pause page DOWN, FIRE picks
			// Main menu; other pages move on with FIRE.
			if (page == 5 || page == 6)
				tap(LEFT_SOFT);
			else if (page == 9)
				tap(DOWN, FIRE);
			else
				tap(FIRE);
		}
	}

	/**
	 * A new run from the main menu: the save slots hold the defaults, then Start and past the
	 * ready page onto the stall page.
	 */
	public static void newRun() throws Exception {
		boot();
		home();
		// Reset before Start, so the run loads the default slots.
		GameMain.saveData.resetSceneData();
		// Start on the main menu, then past the ready page.
		tap(FIRE, FIRE);
		waitFor(() -> GameMain.gameState == GameMain.kPlayGame && GameMain.menu.page == 5);
		// One more frame so the stall page is built before the test's taps.
		frames(1);
	}
}
