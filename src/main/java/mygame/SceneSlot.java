package mygame;

public final class SceneSlot {
	
	/**
	 * -1 means locked; values of 0 and above are passed to the stall.
	 */
	public int state;
	public int[] itemsLv = new int[4];
	public int[] bonusCount = new int[4];
	public int[] ranks = new int[3];
	public int openDate;
	/**
	 * specials and medals hold 1 when set and 0 otherwise.
	 */
	public int[] specials = new int[8];
	public int[] medals = new int[4];
	public int timeKee;
	public int maxTimeKee;
	
}
