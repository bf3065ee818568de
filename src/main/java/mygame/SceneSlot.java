package mygame;

public final class SceneSlot {
	
	/**
	 * -1 means no stall is bought; values of 0 and above are passed to the stall.
	 */
	public int buyingId;
	public int[] stockCounts = new int[4];
	public int[] stockChanges = new int[4];
	public int[] stuffRatio = new int[3];
	public int saleIncome;
	/**
	 * goodsOwned and advertOwned hold 1 when set and 0 otherwise.
	 */
	public int[] goodsOwned = new int[8];
	public int[] advertOwned = new int[4];
	public int serveTime;
	public int satisfaction;
	
}
