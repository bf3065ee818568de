/*
 * Window that draws one icon over its normal content, at a fixed x and at a y taken from a
 * percentage.
 */
package mygame.menu;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ralreno.game.EWindow.ContainerWindow;

/**
 * 图像指示器窗口：根据百分比在垂直方向改变指示图标的位置
 */
public final class ImageIndicator extends ContainerWindow
{
	Image icon;
	
	int iconX;
	int iconY;
	int baseY;
	int range;	

	public ImageIndicator(ContainerWindow parent, int x, int y, int w, int h, Image texture)
	{
		super(parent, x, y, w, h, texture);		
	}
	
	/**
	 * startX is the icon's fixed x offset. The icon travels range pixels down from startY.
	 */
	final void setRange(int startX, int startY, int range)
	{
		this.iconX = startX;
		this.baseY = startY;
		this.range = range;
	}
	
	final void setPercent(int percent)
	{
		percent = percent < 0 ? 0 : percent > 100 ? 100 : percent;
		// The percent is clamped to 0..100 first; range 50 at 30 percent puts the icon 15 pixels
		// below baseY.
		iconY = baseY + range * percent/100;			
	}
	
	protected final void paintContent(Graphics g, int x, int y)
	{
		super.paintContent(g, x, y);
		
		if (icon != null)
			g.drawImage(icon, x + iconX, y + iconY, Graphics.TOP | Graphics.LEFT);		
	}
}
