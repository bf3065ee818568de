/*
 * Grid of cells, each holding a tile index into an image cut into equal tiles; paint draws only
 * the cells the current clip touches. Index 0 marks an empty cell, positive indexes are static
 * tiles numbered from 1 row by row, and negative indexes name animated tiles. The static tile
 * behind an animated tile can be changed later without touching the grid.
 */
package ralreno.game.common;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ralreno.Engine.ECommon.CommonUtil;

public final class TiledLayer extends Layer {
	private int cellHeight;
	private int cellWidth;
	private int rows;
	private int cols;
	private int[][] map;
	public Image  image;
	/**
	 * One more than the number of tiles in the image, since slot 0 of tileX and tileY is not used.
	 */
	private int staticTileCount;
	public int[] tileX;
	public int[] tileY;
	/**
	 * Slot 0 is never filled, so animated tile n lives at index n and is written into cells as -n.
	 */
	private int[] animatedTiles;
	private int animatedCount;
	
	public TiledLayer(int columns, int rows, Image image, int tileWidth,
			int tileHeight) {
		// A non-positive count or tile size becomes -1 here, so Layer's size check throws.
		super(columns < 1 || tileWidth < 1 ? -1 : columns * tileWidth,
				rows < 1 || tileHeight < 1 ? -1 : rows * tileHeight);

		// checking argument
		if (image.getWidth() % tileWidth != 0 || image.getHeight() % tileHeight != 0) {
			CommonUtil.print("TiledLayer::TiledLayer : argument tileWidth,tileHeight illegal.");
			throw new IllegalArgumentException();
		}

		this.cols = columns;
		this.rows = rows;
		map = new int[rows][columns];

		// Passing true skips clearing the map and the animated tiles, which the constructor has
		// just created.
		initTiles(image, image.getWidth() / tileWidth
				* (image.getHeight() / tileHeight) + 1, tileWidth, tileHeight,
				true);
	}

	public final int createAnimatedTile(int staticTileIndex) {
		// checking argument
		if (staticTileIndex < 0 || staticTileIndex >= staticTileCount) {
			CommonUtil.print("TiledLayer::createAnimatedTile : argument staticTileIndex range out.");
			throw new IndexOutOfBoundsException();
		}

		// The first call allocates four slots and starts counting at 1, and a full array doubles.
		// The first call returns -1 and the next returns -2.
		if (animatedTiles == null) {
			animatedTiles = new int[4];
			animatedCount = 1;
		} else {
			if (animatedCount == animatedTiles.length) {
				int[] newAnimatedTiles = new int[animatedTiles.length * 2];
				System.arraycopy(animatedTiles, 0, newAnimatedTiles, 0,
						animatedTiles.length);
				animatedTiles = newAnimatedTiles;
			}
		}
		animatedTiles[animatedCount] = staticTileIndex;
		animatedCount++;

		return -(animatedCount - 1);
	}

	public final int getAnimatedCount() {
		return animatedCount;
	}

	public final void setAnimatedTile(int animatedTileIndex,
			int staticTileIndex) {
		// checking argument
		if (staticTileIndex < 0 || staticTileIndex >= staticTileCount) {
			CommonUtil.print("TiledLayer::setAnimatedTile : argument staticTileIndex range out.");
			throw new IndexOutOfBoundsException();
		}
		// The caller passes the negative cell value; negating it gives the slot index.
		animatedTileIndex = -animatedTileIndex;
		if (animatedTiles == null || animatedTileIndex <= 0
				|| animatedTileIndex >= animatedCount) {
			CommonUtil.print("TiledLayer::setAnimatedTile : argument animatedTileIndex range out.");
			throw new IndexOutOfBoundsException();
		}

		animatedTiles[animatedTileIndex] = staticTileIndex;
	}

	private int getAnimatedTile(int animatedTileIndex) {
		animatedTileIndex = -animatedTileIndex;
		// checking argument
		if (animatedTiles == null || animatedTileIndex <= 0
				|| animatedTileIndex >= animatedCount) {
			CommonUtil.print("TiledLayer::getAnimatedTile : argument animatedTileIndex range out.");
			throw new IndexOutOfBoundsException();
		}

		return animatedTiles[animatedTileIndex];
	}

	public final void setCell(int col, int row, int tileIndex) {
		map[row][col] = tileIndex;
	}

	public final void paint(Graphics g, int x, int y) {
		// checking argument
		if (g == null) {
			CommonUtil.print("CTiledLayer::paint: g null pointer.");
			throw new NullPointerException();
		}

		final int CLIP_X = g.getClipX();
		final int CLIP_Y = g.getClipY();
		final int CLIP_WIDTH = g.getClipWidth();
		final int CLIP_HEIGHT = g.getClipHeight();
		x += posX;
		y += posY;
		// Limits drawing to the cells the clip overlaps. With cellHeight 16, a clip at y 0 with
		// height 64, and the layer at y -40, rows run from 40 / 16 = 2 up to (64 + 40) / 16 + 1 =
		// 7, then are capped to the grid.
		int firstRow = (CLIP_Y - y) / cellHeight;
		int lastRow = (CLIP_Y + CLIP_HEIGHT - y) / cellHeight + 1;
		int firstCol = (CLIP_X - x) / cellWidth;
		int lastCol = (CLIP_X + CLIP_WIDTH - x) / cellWidth + 1;

		firstRow = firstRow < 0 ? 0 : firstRow;
		lastRow = lastRow > rows ? rows : lastRow;
		firstCol = firstCol < 0 ? 0 : firstCol;
		lastCol = lastCol > cols ? cols : lastCol;

		x += firstCol * cellWidth;
		y += firstRow * cellHeight;
		final int STARTX = x;

		for (int row = firstRow; row < lastRow; row++, y += cellHeight, x = STARTX) {
			for (int col = firstCol; col < lastCol; col++, x += cellWidth) {
				int tile = map[row][col];
				// Empty cells draw nothing, and negative cells are resolved through the animated
				// table first.
				if (tile == 0) {
					continue;
				}
				if (tile < 0) {
					tile = getAnimatedTile(tile);
				}
				final int TILE_X = tileX[tile];
				final int TILE_Y = tileY[tile];
				// Each tile clips to its cell and draws the whole image shifted, so only that
				// tile's part shows.
				g.setClip(x, y, cellWidth, cellHeight);
				g.drawImage(image, x - TILE_X, y - TILE_Y,
						Graphics.TOP | Graphics.LEFT);
			}
		}
	}
	
	private void initTiles(Image image, int staticTileCount, int tileWidth, int tileHeight,
			boolean initCells) {
		cellWidth = tileWidth;
		cellHeight = tileHeight;
		final int IMAGE_WIDTH = image.getWidth();
		final int IMAGE_HEIGHT = image.getHeight();
		this.image = image;
		this.staticTileCount = staticTileCount;
		tileX = new int[this.staticTileCount];
		tileY = new int[this.staticTileCount];

		if (!initCells) {
			for (rows = 0; rows < map.length; ++rows) {
				final int LENGTH = map[rows].length;
				for (cols = 0; cols < LENGTH; ++cols) {
					map[rows][cols] = 0;
				}
			}
			animatedTiles = null;
		}

		// Tiles are numbered from 1 row by row, which matches the tile count plus one passed in by
		// the constructor.
		for (int tileIndex = 1, y = 0; y < IMAGE_HEIGHT; y += cellHeight) {
			for (int x = 0; x < IMAGE_WIDTH; x += cellWidth, ++tileIndex) {
				tileX[tileIndex] = x;
				tileY[tileIndex] = y;
			}
		}
	}
}
