/*
 * Base for drawable layers: it keeps a position, a non-negative size and a visibility flag, and
 * leaves drawing to subclasses through paint. In the subclasses shown, paint adds its x and y to
 * the layer position.
 */
package ralreno.game.common;

import javax.microedition.lcdui.Graphics;

import ralreno.Engine.ECommon.CommonUtil;

public abstract class Layer {
	public int posX;
	public int posY;
	public int width;
	public int height;
	public boolean visible = true;
	/**
	 * Set by LayerManager.appendLayer; removeLayer reads it to find which group holds the layer.
	 */
	byte layerType;

	public Layer(int width, int height) {
		setWidth(width);
		setHeight(height);
	}

	public final void setPosition(int x, int y) {
		posX = x;
		posY = y;
	}

	public abstract void paint(Graphics g, int x, int y);

	final void setWidth(int width) {
		// checking argument
		if (width < 0) {
			CommonUtil.print("layer width must >= 0.");
			throw new IllegalArgumentException();
		}

		this.width = width;
	}

	final void setHeight(int height) {
		// checking argument
		if (height < 0) {
			CommonUtil.print("layer height must >= 0.");
			throw new IllegalArgumentException();
		}

		this.height = height;
	}
}
