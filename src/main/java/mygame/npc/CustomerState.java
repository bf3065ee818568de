package mygame.npc;

/**
 * One customer type from customerdata.cfg. Slots 0, 1 and 2 are pearl, milk and ice: counts and
 * values are the liked amount's least and most, weights the tolerance. priceLow and priceMid bound
 * the wanted price and priceHigh is its tolerance; timeMin and timeMax bound the wait in ms.
 */
public final class CustomerState {
	public int[] counts = new int[3];
	public int[] values = new int[3];
	public int[] weights = new int[3];
	public int priceLow;
	public int priceMid;
	public int priceHigh;
	public int timeMin;
	public int timeMax;
}
