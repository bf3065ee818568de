package mygame.map;

import ralreno.Engine.ECommon.CommonUtil;

/**
 * 图区单元信息表：行数和列数的最小值都为1
 */
public final class CellInfoMap 
{
	/**
	 * Indexed [row][col].
	 */
	private byte[][] cells;

	private int rows;
	private int columns;
	private int tileWidth;
	private int tileHeight;
	
	/**
	 * 构造函数
	 * 
	 * @param columns 图区的列数
	 * @param rows 图区的行数
	 */	
	public CellInfoMap(int columns, int rows, int tileWidth, int tileHeight)
	{
		// Tile sizes are not checked, but NpcActor divides positions by them.
		if (columns <= 0 || rows <= 0)
		{
			CommonUtil.print("CMapInfo::CMapInfo: columns, rows illegal.");
			throw new IllegalArgumentException();
		}
		
		this.rows = rows;
		this.columns = columns;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		this.cells = new byte[rows][columns];
		for (int row = 0; row < rows; ++row)
			for (int col = 0; col < columns; ++col)
				cells[row][col] = 0;
	}

	
	public final int getTileWidth() 
	{ return tileWidth; }

	public final int getTileHeight()
	{ return tileHeight; }

	
	/**
	 * 取得图区的列数
	 * 
	 * @return 图区的列数
	 */
	public final int getColumns() 
	{ return columns; }

	/**
	 * 取得图区的行数
	 * 
	 * @return 图区的行数
	 */
	public final int getRows() 
	{ return rows; }
	

	/**
	 * 设置某一图区单元的单元信息，图区单元的位置或合理范围由参数指定
	 * 
	 * @param col 图区单元的列值
	 * @param row 图区单元的行值
	 * @param info 单元信息
	 */
	public final void setCell(int col, int row, byte info) 
	{
		// Writes out of range throw, unlike getCell.
		if (col < 0 || row < 0 || col >= columns || row >= rows)
		{		
			CommonUtil.print("CMapInfo::setCellInfo: col,row out of bounds.");
			throw new IndexOutOfBoundsException();
		}
		
		cells[row][col] = info;
	}

	/**
	 * 返回某一图区单元的单元信息
	 * 
	 * @param col 图区单元的列值
	 * @param row 图区单元的行值
	 * @return 单元信息值
	 */
	public final int getCell(int col, int row) 
	{
		// Reads out of range return 0x7F, the largest byte value, so callers can probe past the
		// map edge without an exception.
		if (col < 0 || row < 0 || col >= columns || row >= rows)
			return 0x7F;
		return cells[row][col];
	}
}
