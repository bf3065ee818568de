/*
 * Turns key events into per-frame bitmasks: keyDown and keyUp record events as they arrive, and
 * update, called once per frame, folds them into the static pressed and released masks. Events
 * between two updates accumulate, so a key tapped and released within one frame still shows in
 * pressed for that frame.
 */
package ralreno.Engine.EIO;

import javax.microedition.lcdui.Canvas;

public final class KeyState
{
	/**
	 * Static, so all instances share one pair of masks.
	 */
	static int pressed = 0;

	/**
	 * Bits in pressed that were not held at the previous update, so a held key appears here for
	 * one frame only.
	 */
	static int released = 0;

	int pressedKeys = 0;

	int releasedKeys = 0;

	/**
	 * Keys held right now, kept across updates; becomes prevState at each update.
	 */
	int pendingState = 0;

	int prevState = 0;

	public KeyState() {
		reset();
	}

	public final void reset() {
		pressed = released = 0;
		pressedKeys = releasedKeys = pendingState = prevState = 0;
	}

	public final void update() {
		// Bits 0x0800 and 0x0400 are dropped from the held state every frame, so those keys count
		// only in the frame their keyDown arrived.
		releasedKeys |= 0x0800;
		pendingState &= ~0x0800;
		releasedKeys |= 0x0400;
		pendingState &= ~0x0400;
		pressed = prevState & ~releasedKeys;
		pressed |= pressedKeys;
		// E.g. key 5 held since the last update: prevState 0x0010 gives pressed 0x0010 and
		// released 0.
		released = pressed & ~prevState;
		prevState = pendingState;
		releasedKeys = pressedKeys = 0;
	}

	public static int pressed() {
		return pressed;
	}

	public static int released() {
		return released;
	}

	public final void keyDown(int key) {
		switch (key) {
		case Canvas.KEY_NUM8:
		case -2:
			pressedKeys |= 0x0002;
			pendingState |= 0x0002;
			break;
		case Canvas.KEY_NUM5:
		case -5:
			pressedKeys |= 0x0010;
			pendingState |= 0x0010;
			break;
		case Canvas.KEY_NUM4:
		case -3:
			pressedKeys |= 0x0004;
			pendingState |= 0x0004;
			break;
		case Canvas.KEY_NUM6:
		case -4:
			pressedKeys |= 0x0008;
			pendingState |= 0x0008;
			break;
		case Canvas.KEY_NUM2:
		case -1:
			pressedKeys |= 0x0001;
			pendingState |= 0x0001;
			break;
		case -7:
			pressedKeys |= 0x0400;
			pendingState |= 0x0400;
			break;
		case -6:
			pressedKeys |= 0x0800;
			pendingState |= 0x0800;
			break;
		case Canvas.KEY_NUM3:
			pressedKeys |= 0x0200;
			pendingState |= 0x0200;
			break;
		case Canvas.KEY_NUM1:
			pressedKeys |= 0x0100;
			pendingState |= 0x0100;
			break;
		default:
			pressedKeys |= 0x1000;
			pendingState |= 0x1000;
			break;
		}
	}

	public final void keyUp(int key) {
		switch (key) {
		case Canvas.KEY_NUM8:
		case -2:
			releasedKeys |= 0x0002;
			pendingState &= ~0x0002;
			break;
		case Canvas.KEY_NUM5:
		case -5:
			releasedKeys |= 0x0010;
			pendingState &= ~0x0010;
			break;
		case Canvas.KEY_NUM4:
		case -3:
			releasedKeys |= 0x0004;
			pendingState &= ~0x0004;
			break;
		case Canvas.KEY_NUM6:
		case -4:
			releasedKeys |= 0x0008;
			pendingState &= ~0x0008;
			break;
		case Canvas.KEY_NUM2:
		case -1:
			releasedKeys |= 0x0001;
			pendingState &= ~0x0001;
			break;
		case -7:
			releasedKeys |= 0x0400;
			pendingState &= ~0x0400;
			break;
		case -6:
			releasedKeys |= 0x0800;
			pendingState &= ~0x0800;
			break;
		case Canvas.KEY_NUM3:
			releasedKeys |= 0x0200;
			pendingState &= ~0x0200;
			break;
		case Canvas.KEY_NUM1:
			releasedKeys |= 0x0100;
			pendingState &= ~0x0100;
			break;
		default:
			releasedKeys |= 0x1000;
			pendingState &= ~0x1000;
			break;
		}
	}
}
