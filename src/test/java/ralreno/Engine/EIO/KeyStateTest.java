/*
 * Drives KeyState directly with keyDown, keyUp and update, the per-frame call that sets what
 * released and pressed report.
 */
package ralreno.Engine.EIO;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class KeyStateTest {

	@Test
	public void aTapBetweenFramesShowsOnceAndAHeldKeyOnlyAtFirst() {
		KeyState keys = new KeyState();
		// Down and up both before one update still count as a release in that frame.
		keys.keyDown(-5);
		keys.keyUp(-5);
		keys.update();
		assertEquals(0x0010, KeyState.released());
		keys.update();
		assertEquals(0, KeyState.released());

		// 8 and the down arrow are one key; held, it is reported on its first frame alone
		keys.keyDown(Canvas.KEY_NUM8);
		keys.update();
		assertEquals(0x0002, KeyState.released());
		keys.update();
		assertEquals(0x0002, KeyState.pressed());
		assertEquals(0, KeyState.released());
		// Releasing -2 releases the key held as KEY_NUM8, since both are the one key.
		keys.keyUp(-2);
		keys.update();
		assertEquals(0, KeyState.pressed());

		// the soft keys are never held
		keys.keyDown(-6);
		keys.update();
		assertEquals(0x0800, KeyState.released());
		keys.update();
		assertEquals(0, KeyState.pressed());
	}
}
