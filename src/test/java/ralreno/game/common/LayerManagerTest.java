/*
 * Paints layers, a sprite and a number display into small offscreen images and compares pixels.
 * Each test builds its own manager or widget; only the emulator boot is shared, so Image and
 * Graphics work.
 */
package ralreno.game.common;

import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import ralreno.game.EWindow.NumberDisplay;

import mygame.Host;

public class LayerManagerTest {

	static final int RED = 0xFF0000, BLUE = 0x0000FF;

	@BeforeClass
	public static void boot() throws Exception {
		Host.boot();
	}

	static int[] pixels(Image screen) {
		int[] rgb = new int[screen.getWidth() * screen.getHeight()];
		screen.getRGB(rgb, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
		for (int i = 0; i < rgb.length; i++)
			rgb[i] &= 0xFFFFFF;
		return rgb;
	}

	/**
	 * A 1 by 1 layer that fills blue at the paint offset plus its position.
	 */
	static Layer block(int x, int y) {
		Layer block = new Layer(1, 1) {
			public void paint(Graphics g, int px, int py) {
				g.setColor(BLUE);
				g.fillRect(px + posX, py + posY, width, height);
			}
		};
		block.setPosition(x, y);
		return block;
	}

	@Test
	public void eachLayerInTheViewIsDrawn() {
		LayerManager manager = new LayerManager();
		manager.setViewWindow(0, 0, 2, 2);
		manager.setSortedMode(true);
		// the sprite, drawn first, narrows the clip to its own cell
		manager.appendLayer(new Sprite(Image.createRGBImage(new int[] {0xFF000000 | RED}, 1, 1, false), 1, 1), 1);
		manager.appendLayer(block(1, 1), 1);
		Image screen = Image.createImage(2, 2);
		manager.paint(screen.getGraphics(), 0, 0);
		// Pixel 3 of a 2-wide image is (1, 1), the block's cell.
		assertEquals(BLUE, pixels(screen)[3]);

		// drawn lower on the screen, the view still shows its own top row
		manager = new LayerManager();
		manager.setViewWindow(0, 0, 2, 2);
		manager.appendLayer(block(0, 0), 0);
		screen = Image.createImage(2, 4);
		manager.paint(screen.getGraphics(), 0, 2);
		// Pixel 4 of a 2-wide image is (0, 2), the view's top row drawn at y 2.
		assertEquals(BLUE, pixels(screen)[4]);
	}

	@Test
	public void aTurnedSpriteIsDrawnTurned() {
		Sprite sprite = new Sprite(Image.createRGBImage(new int[] {0xFF000000 | RED, 0xFF000000 | BLUE}, 2, 1, false), 2, 1);
		sprite.setTransform(3);
		sprite.setPosition(0, 0);
		Image screen = Image.createImage(2, 1);
		sprite.paint(screen.getGraphics(), 0, 0);
		// The two pixels come out swapped, blue before red.
		assertArrayEquals(new int[] {BLUE, RED}, pixels(screen));
	}

	@Test
	public void aNumberStaysAlignedWhenItDropsToZero() {
		// twelve glyphs of 2 px each
		int[] strip = new int[24];
		Arrays.fill(strip, 0xFF000000 | RED);
		NumberDisplay number = new NumberDisplay(null, 0, 0, 6, 1, Image.createRGBImage(strip, 24, 1, false));
		// Drawing -55 first takes more glyphs; after 0 the single glyph must still land in the
		// last two pixels.
		number.setAlignment(1);
		number.setValue(-55);
		number.setValue(0);
		Image screen = Image.createImage(6, 1);
		number.paint(screen.getGraphics(), 0, 0);
		assertArrayEquals(new int[] {0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, RED, RED}, pixels(screen));
	}
}
