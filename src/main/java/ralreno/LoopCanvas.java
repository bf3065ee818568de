/*
 * Full-screen canvas that runs the game loop on its own thread: each frame of about 100 ms updates
 * key state, calls the subclass tick, then repaints through render. The state field steers the
 * loop: 1 after a passing platform check, 2 while running, 3 to request exit, 4 after stop; the
 * loop lasts while thread still refers to the running thread.
 */
package ralreno;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import ralreno.Engine.EIO.KeyState;
import mygame.GameMain;

public abstract class LoopCanvas extends Canvas implements Runnable
{
	// 手机屏幕宽高
	public static int screenWidth = 240;
	public static int screenHeight = 320;

	// 上一帧渲染的时间
	public static long lastFrameTime;

	private AppMain midlet;

	private Display display;

	private Thread thread = null;

	int state = 0;

	private KeyState keyHandler = null;

	public LoopCanvas(AppMain midlet) {

		display = Display.getDisplay(midlet);
		this.midlet = midlet;
		this.setFullScreenMode(true);

		keyHandler = new KeyState();
		// A failed check sets state 3, so start returns at once.
		state = checkPlatform() ? 1 : 3;
	}

	public final void start() {
		if (state == 3) {
			return;
		}

		display.setCurrent(this);
		keyHandler.reset();
		state = 2;
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
		repaint();

		lastFrameTime = System.currentTimeMillis();
	}

	public final void stop() {
		// Clearing thread ends run at its next loop test.
		thread = null;
		keyHandler = null;
		state = 4;

		release();
	}

	protected void showNotify() {
		if (thread == null) {
			thread = new Thread(this);
			thread.start();

			if (GameMain.gameState >= 2) {
				if (GameMain.saveData.isSoundOn && GameMain.menu.page >= 2)
					GameMain.sound.playTrack(1);
			}
		}
	}

	protected void hideNotify() {
		// Clearing thread stops the loop while hidden; showNotify starts a fresh one.
		thread = null;

		if (GameMain.gameState >= 2) {
			if (GameMain.saveData.isSoundOn)
				GameMain.sound.pause();
		}
	}

	public void run() {
		Thread thisThread = Thread.currentThread();
		final int SLEEP_TIME = 100;
		while (thisThread == thread) {
			if (state == 2) {
				keyHandler.update();
				if (tick(SLEEP_TIME)) {
					repaint();
					serviceRepaints();

					Thread.yield();

					// E.g. a 30 ms frame sleeps 70 ms; a frame of 100 ms or more does not sleep.
					int elapsed = (int) (System.currentTimeMillis() - lastFrameTime);
					if ((SLEEP_TIME - elapsed) > 0) {
						try {
							Thread.sleep(SLEEP_TIME - elapsed);
						} catch (Exception error) {
							error.printStackTrace();
						}
					}
					lastFrameTime = System.currentTimeMillis();
				} else {
					// The next pass takes the state-3 branch and asks the MIDlet to exit.
					state = 3;
					continue;
				}
			} else if (state == 3) {
				midlet.exit();
			} else {
				try {
					Thread.sleep(SLEEP_TIME);
				} catch (Exception error) {
					error.printStackTrace();
				}
			}
		}
	}

	public void paint(Graphics g) {
		if (state != 2) {
			return;
		}

		g.setClip(0, 0, screenWidth, screenHeight);
		render(g);
	}

	public void keyPressed(int key) {
		// stop sets keyHandler to null, so later key events are dropped.
		if (keyHandler != null) {
			keyHandler.keyDown(key);
		}
	}

	public void keyReleased(int key) {
		if (keyHandler != null) {
			keyHandler.keyUp(key);
		}
	}

	public abstract boolean checkPlatform();

	public abstract void release();

	public abstract boolean tick(int deltaTime);

	public abstract void render(Graphics g);

}
