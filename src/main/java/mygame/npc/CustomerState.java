/*
 * Holds no logic: the fields are public and set by whoever loads the table, and the three-slot
 * arrays are created here so they can be filled in place.
 */
package mygame.npc;

/**
 * One customer type from customerdata.cfg. Slots 0, 1 and 2 are pearl, milk and ice: minPrefs and
 * maxPrefs bound the liked amount, tolerances is how far from it a cup may be. minPrice and
 * maxPrice bound the wanted price, priceTolerance is how far above it a buyer still pays; minWait
 * and maxWait bound the wait in ms.
 */
public final class CustomerState {
	public int[] minPrefs = new int[3];
	public int[] maxPrefs = new int[3];
	public int[] tolerances = new int[3];
	public int minPrice;
	public int maxPrice;
	public int priceTolerance;
	public int minWait;
	public int maxWait;
}
