/*
 * Holds one stall's state in public fields that the menu reads directly, and declares the
 * operations that change it, which the menu calls on player input. stuffRatio, stockCounts and
 * stockChanges are indexed by stock slot, and goodsOwned and advertOwned by goods and advert
 * index.
 */
package mygame;

/**
 * One scene's stall as the run data keeps it: stock, recipe, goods, adverts and the day's takings.
 * SceneRunData gives each scene its own implementation bound to the shared money and clock.
 */
public abstract class Stall {
	public boolean goodsOwned[];
	public boolean advertOwned[];
	public int stockCounts[];
	public int[] stockChanges;
	public int index;
	/**
	 * Negative when the scene has no stall; the menu then lists only the scene, buy and start
	 * lines, and a sold stall reads -1 again.
	 */
	public int buyingId;
	public int[] stuffRatio;
	public int saleIncome;
	public int serveTime;
	public int satisfaction;
	public int dayCost;
	public int price;
	public boolean dayOk;
	public int mood;
	public int soldToday;
	public int incomeToday;

	public abstract void prepareDay();

	public abstract void refresh();

	public abstract int serveCustomer();

	public abstract void clearDay();

	public abstract boolean buyStall(int stallId);

	public abstract void sellStall();

	public abstract void setStuffRatio(int i, int ratio);

	public abstract boolean buyGoods(int i);

	public abstract boolean sellGoods(int i);

	public abstract boolean buyAdvert(int i);

	public abstract boolean sellAdvert(int i);

	public abstract void setDayStockChange(int i, boolean add, int count);

	public abstract void consumeStuff();

	public abstract void collectIncome();

	public abstract void addSatisfaction(int i);
}
