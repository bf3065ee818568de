/*
 * Holds one run's shared money and day clock plus four stall slots, each an anonymous Stall
 * subclass that reaches back to this object for money, elapsed time and slot count. startDay sizes
 * the day, lets every stall restock and scatter its customers over one-second slots, then deducts
 * each stall's dayCost from money. advance is then called repeatedly: each call lets every stall
 * spawn at most one customer waiting in the current second, and it returns 0 once the day has run
 * out. Buying stalls or goods changes money at once, while adverts and stock orders only raise
 * dayCost, which is charged at the next startDay.
 */
package mygame.scene;

import ralreno.Engine.ECommon.CommonUtil;
import mygame.Stall;
import mygame.npc.Buyer;

public final class SceneRunData {
    private Stall[] stalls;
    /**
     * Shared by all four stalls through runData: purchases take from it, sales and income add to
     * it, and startDay subtracts every stall's dayCost, so it can go negative there because no
     * check is made.
     */
    public int money;
    /**
     * Milliseconds since startDay; serveCustomer divides it by 1000 to find the current customer
     * slot.
     */
    public int elapsed;
    public int totalTime;
    /**
     * Counts tick calls and is never reset here.
     */
    public int tickCount;
    /**
     * Number of one-second customer slots per day; each stall's customerSlots array is sized from
     * it the first time that stall's prepareDay runs.
     */
    public int slotCount;

    public SceneRunData() {
        // These starting values are replaced by startDay, which derives both from
        // GameDataTable.dayLength.
        totalTime = 120000;
        slotCount = 110000;
        stalls = new Stall[4];

        for (int i = 0; i < 4; i++) {
            stalls[i] = new Stall() {
                public int[] stockCap;
                int[] customerSlots;
                private final SceneRunData runData;

                {
                    // Captured so the stall methods can read and change the shared money, elapsed
                    // time and slot count.
                    runData = SceneRunData.this;
                    stockCounts = new int[4];
                    stockChanges = new int[4];
                    stuffRatio = new int[3];
                    goodsOwned = new boolean[8];
                    advertOwned = new boolean[4];
                    stockCap = new int[4];
                    // A buyingId of -1 marks the slot as having no stall; buyStall sets it and
                    // sellStall and clearDay reset it.
                    buyingId = -1;
                    mood = 20;
                }

                // Must run after stockChanges were set by setDayStockChange, because each ordered
                // unit becomes stockInfo.count items; e.g. 5 in stock, 3 ordered, count 10, cap 30
                // gives 35, clamped to 30.
                public final void prepareDay() {
                    int i;
                    for (i = 0; i < 4; i++) {
                        var stockInfo = mygame.GameMain.dataTable.getStockData(i);
                        stockCounts[i] += stockChanges[i] * stockInfo.count;
                        if (stockCounts[i] > stockCap[i]) {
                            stockCounts[i] = stockCap[i];
                        }
                    }

                    soldToday = 0;
                    incomeToday = 0;

                    if (customerSlots == null) {
                        // Allocated once, so a later, larger slotCount is not followed by a new
                        // array.
                        customerSlots = new int[runData.slotCount];
                    }
                    for (i = 0; i < runData.slotCount; i++) {
                        customerSlots[i] = 0;
                    }

                    var sceneInfo = mygame.GameMain.dataTable.getSceneData(index);
                    int limit = customerLimit;
                    // Without a stall the scene's own limit applies; with one, customerLimit
                    // includes advert bonuses.
                    if (buyingId < 0) {
                        limit = sceneInfo.limit;
                    }
                    if (limit > 100) {
                        limit = 100;
                    }

                    // 把当天的顾客随机分配到每秒的时间槽
                    int customers = sceneInfo.base * limit / 100;
                    // Example: base 200 and limit 80 give 200 * 80 / 100 = 160 customers spread
                    // over random slots, several of which may share a second.
                    for (int n = 0; n < customers; n++) {
                        int slot = CommonUtil.randomInt(runData.slotCount);
                        customerSlots[slot]++;
                    }

                    dayOk = true;
                    // The day is only marked ready when each of the first three stocks covers at
                    // least one serving of its ratio and stock 3 is above zero.
                    for (int j = 0; j < 3; j++) {
                        if (stockCounts[j] < stuffRatio[j]) {
                            dayOk = false;
                        }
                    }
                    if (stockCounts[3] <= 0) {
                        dayOk = false;
                    }
                }

                public final void refresh() {
                    // Applied on every tick, so a type 0 good keeps adding its value to stock 2
                    // each time.
                    for (int i = 0; i < 8; i++) {
                        if (goodsOwned[i]) {
                            var goodsInfo = mygame.GameMain.dataTable.getToolData(i);
                            switch (goodsInfo.type) {
                                case 0:
                                    stockCounts[2] += goodsInfo.value;
                                    break;
                            }
                        }
                    }

                    // Five is subtracted at or below 20 and ten above it, so the drift leans up
                    // for low mood and down for high mood before the clamp to 10..40.
                    if (mood <= 20) {
                        mood += CommonUtil.randomInt(15) - 5;
                    } else {
                        mood += CommonUtil.randomInt(18) - 10;
                    }

                    if (mood < 10) {
                        mood = 10;
                    } else if (mood > 40) {
                        mood = 40;
                    }
                }

                public final int serveCustomer() {
                    // Example: elapsed 4500 gives slot 4; once slot reaches slotCount no more
                    // customers arrive.
                    int slot = runData.elapsed / 1000;

                    if (slot < runData.slotCount && customerSlots[slot] > 0) {
                        // Only one customer leaves the slot per call, so a crowded second needs
                        // several advance calls within it to empty.
                        customerSlots[slot]--;

                        Scene scene = mygame.GameMain.controller.sceneManager.getScene(index);
                        ralreno.Engine.ECommon.Point entrance = scene.getEntrance();
                        if (entrance == null) {
                            // With no entrance the waiting customer is still used up, but nobody
                            // is spawned.
                            return 1;
                        }
                        var sceneInfo = mygame.GameMain.dataTable.getSceneData(index);

                        // 按场景的顾客类型概率选择顾客类型
                        int buyerType = 0;
                        int roll = CommonUtil.randomInt(100);
                        for (int type = 0; type < GameDataTable.customerCount; type++) {
                            // Example: ratios {50, 30, 20} and roll 65 give 15 after type 0 and
                            // -15 after type 1, so type 1 is chosen; if the ratios never consume
                            // the roll, type 0 stays.
                            roll -= sceneInfo.ratio[type];
                            if (roll <= 0) {
                                buyerType = type;
                                break;
                            }
                        }

                        Buyer buyer = mygame.GameMain.controller.customerManager.spawn(buyerType, scene, entrance.x, entrance.y);

                        // Example: boostRate 40 and satisfaction 500 give 40 * 500 / 1000 = 20, so
                        // the buyer gets prop 1 when the roll is below 20.
                        int chance = boostRate * satisfaction / 1000;
                        if (chance > 0 && CommonUtil.randomInt(100) < chance) {
                            buyer.setProp(1);
                        }
                    }
                    // Returns 1 whether or not a customer was served.
                    return 1;
                }

                public final void clearDay() {
                    buyingId = -1;
                    for (int i = 0; i < 4; i++) {
                        stockCounts[i] = 0;
                        stockChanges[i] = 0;
                    }
                    for (int i = 0; i < 3; i++) {
                        stuffRatio[i] = 0;
                    }
                    saleIncome = 0;
                    for (int i = 0; i < 8; i++) {
                        goodsOwned[i] = false;
                    }
                    for (int i = 0; i < 4; i++) {
                        advertOwned[i] = false;
                    }
                    serveTime = 0;
                    satisfaction = 0;
                    customerLimit = 0;
                    boostRate = 0;
                    for (int i = 0; i < 4; i++) {
                        stockCap[i] = 0;
                    }
                    dayCost = 0;
                    price = 0;
                    qualityBonus = 0;
                    dayOk = false;
                    baseCost = 0;
                    dayCost = 0;
                    dailyCost = 0;
                    dayStockCost = 0;
                    dayAdvertCost = 0;
                }

                // Returns false and changes nothing when money is short; otherwise it pays the
                // stall cost at once and resets the stall to defaults. The true result also
                // follows a caught exception.
                public final boolean buyStall(int stallId) {
                    try {
                        var stallInfo = mygame.GameMain.dataTable.getStallData(stallId);
                        if (runData.money < stallInfo.cost) {
                            return false;
                        }
                        runData.money -= stallInfo.cost;

                        Scene scene = mygame.GameMain.controller.sceneManager.getScene(index);
                        scene.placeStall(stallId);
                        buyingId = stallId;

                        for (int i = 0; i < 4; i++) {
                            stockCounts[i] = 0;
                            stockChanges[i] = 0;
                        }
                        for (int i = 0; i < 3; i++) {
                            stuffRatio[i] = mygame.scene.GameDataTable.defaultRatio[i];
                        }
                        saleIncome = mygame.scene.GameDataTable.saleIncome;
                        for (int i = 0; i < 8; i++) {
                            goodsOwned[i] = false;
                        }
                        for (int i = 0; i < 4; i++) {
                            advertOwned[i] = false;
                        }
                        serveTime = 500;
                        satisfaction = 500;

                        var sceneInfo = mygame.GameMain.dataTable.getSceneData(index);
                        customerLimit = sceneInfo.limit;
                        boostRate = sceneInfo.boost + stallInfo.boost;
                        for (int i = 0; i < 4; i++) {
                            stockCap[i] = stallInfo.capacity[i];
                        }
                        // dayCost starts as scene cost plus stall daily cost, e.g. 300 + 200 =
                        // 500, and later stock and advert purchases add to it.
                        dayCost = 0;
                        dayCost += sceneInfo.cost;
                        baseCost = sceneInfo.cost;
                        dayCost += stallInfo.dailyCost;
                        dailyCost = stallInfo.dailyCost;
                        dayStockCost = 0;
                        dayAdvertCost = 0;
                        price = stallInfo.price;
                        qualityBonus = 0;
                    } catch (Exception ex) {
                        CommonUtil.print("SceneRunData::buyStall error.");
                    }

                    return true;
                }

                public final void sellStall() {
                    int i = 0;
                    int refund;
                    // Example: a stall costing 1000 plus owned goods priced 200 and 100 refunds
                    // 1300 / 2 = 650, using integer division.
                    for (refund = 0 + mygame.GameMain.dataTable.getStallData(buyingId).cost, i = 0; i < goodsOwned.length; i++) {
                        if (goodsOwned[i]) {
                            refund += mygame.GameMain.dataTable.getToolData(i).price;
                        }
                    }
                    runData.money = runData.money + refund / 2;

                    Scene scene = mygame.GameMain.controller.sceneManager.getScene(index);
                    scene.removeStall();
                    buyingId = -1;

                    for (i = 0; i < 4; i++) {
                        stockCounts[i] = 0;
                        stockChanges[i] = 0;
                    }
                    for (i = 0; i < 8; i++) {
                        goodsOwned[i] = false;
                    }
                    for (i = 0; i < 4; i++) {
                        advertOwned[i] = false;
                    }

                    dayCost = 0;
                    serveTime = 0;
                    satisfaction = 0;
                    baseCost = 0;
                    dailyCost = 0;
                    dayStockCost = 0;
                    dayAdvertCost = 0;
                }

                // Lowering a ratio never sets dayOk back to true; only prepareDay recomputes it
                // fully.
                public final void setStuffRatio(int i, int ratio) {
                    try {
                        stuffRatio[i] = ratio;
                        if (stockCounts[i] < stuffRatio[i]) {
                            dayOk = false;
                        }
                    } catch (Exception ex) {
                        CommonUtil.print("SceneRunData::setStuffRatio error.");
                    }
                }

                public final boolean buyGoods(int i) {
                    if (i >= 0 && i < 8) {
                        // An already owned good returns false without charging; an index outside
                        // 0..7 prints a message and throws IllegalArgumentException.
                        if (goodsOwned[i]) {
                            return false;
                        }
                        var goodsInfo = mygame.GameMain.dataTable.getToolData(i);
                        if (runData.money < goodsInfo.price) {
                            return false;
                        }
                        runData.money -= goodsInfo.price;
                        goodsOwned[i] = true;
                        // Type 0 raises both capacity and current stock of item 2, type 1 lowers
                        // the stall price, type 2 adds quality and type 3 adds boost; sellGoods
                        // undoes exactly these.
                        switch (goodsInfo.type) {
                            case 0:
                                stockCap[2] += goodsInfo.value;
                                stockCounts[2] += goodsInfo.value;
                                break;
                            case 1:
                                price -= goodsInfo.value;
                                break;
                            case 2:
                                qualityBonus += goodsInfo.value;
                                break;
                            case 3:
                                boostRate += goodsInfo.value;
                                break;
                        }
                        return true;
                    }
                    CommonUtil.print("SceneRunData::buyGoods: goodsId illegal.");
                    throw new IllegalArgumentException();
                }

                public final boolean sellGoods(int i) {
                    if (i >= 0 && i < 8) {
                        if (!goodsOwned[i]) {
                            return false;
                        }
                        var goodsInfo = mygame.GameMain.dataTable.getToolData(i);
                        // Refunds half the price, rounded down by integer division.
                        runData.money += goodsInfo.price / 2;
                        goodsOwned[i] = false;
                        switch (goodsInfo.type) {
                            case 0:
                                stockCap[2] -= goodsInfo.value;
                                // Shrinking the capacity may leave stock above it, so stock is
                                // clamped down to the new cap.
                                if (stockCounts[2] > stockCap[2]) {
                                    stockCounts[2] = stockCap[2];
                                }
                                break;
                            case 1:
                                price += goodsInfo.value;
                                break;
                            case 2:
                                qualityBonus -= goodsInfo.value;
                                break;
                            case 3:
                                boostRate -= goodsInfo.value;
                                break;
                        }
                        return true;
                    }
                    CommonUtil.print("SceneRunData::sellGoods: goodsId illegal.");
                    throw new IllegalArgumentException();
                }

                // No money is checked or taken here; the advert cost only joins dayCost and is
                // paid at the next startDay.
                public final boolean buyAdvert(int i) {
                    if (i >= 0 && i < 4) {
                        if (advertOwned[i]) {
                            return false;
                        }
                        var advertInfo = mygame.GameMain.dataTable.getAdvertData(i);
                        dayCost += advertInfo.cost;
                        dayAdvertCost += advertInfo.cost;
                        advertOwned[i] = true;
                        customerLimit += advertInfo.customerBonus;
                        boostRate += advertInfo.boost;
                        return true;
                    }
                    CommonUtil.print("SceneRunData::buyAdvert: advertId illegal.");
                    throw new IllegalArgumentException();
                }

                public final boolean sellAdvert(int i) {
                    if (i >= 0 && i < 4) {
                        if (!advertOwned[i]) {
                            return false;
                        }
                        var advertInfo = mygame.GameMain.dataTable.getAdvertData(i);
                        // Because buyAdvert charged nothing yet, removing the cost from dayCost
                        // fully undoes the purchase.
                        dayCost -= advertInfo.cost;
                        dayAdvertCost -= advertInfo.cost;
                        advertOwned[i] = false;
                        customerLimit -= advertInfo.customerBonus;
                        boostRate -= advertInfo.boost;
                        return true;
                    }
                    CommonUtil.print("SceneRunData::sellAdvert: advertId illegal.");
                    throw new IllegalArgumentException();
                }

                // Stock orders change dayCost by price * count and are turned into stock by the
                // next prepareDay; a bad index is caught and only printed.
                public final void setDayStockChange(int i, boolean add, int count) {
                    try {
                        var stockInfo = mygame.GameMain.dataTable.getStockData(i);
                        if (add) {
                            dayCost += stockInfo.price * count;
                            dayStockCost += stockInfo.price * count;
                            stockChanges[i] += count;
                        } else {
                            dayCost -= stockInfo.price * count;
                            dayStockCost -= stockInfo.price * count;
                            stockChanges[i] -= count;
                        }
                    } catch (Exception ex) {
                        CommonUtil.print("SceneRunData::setDayStockChange error.");
                    }
                }

                // Called once per sale; e.g. stock 5 and ratio 2 leave 3, still ready, then 1,
                // which is below 2 and clears dayOk.
                public final void consumeStuff() {
                    for (int i = 0; i < 3; i++) {
                        stockCounts[i] -= stuffRatio[i];
                        if (stockCounts[i] < stuffRatio[i]) {
                            dayOk = false;
                        }
                    }
                    // 索引3的库存每次消耗1份
                    stockCounts[3]--;
                    if (stockCounts[3] <= 0) {
                        dayOk = false;
                    }
                }

                // soldToday and incomeToday are zeroed by prepareDay, so they cover only the
                // current day.
                public final void collectIncome() {
                    runData.money += saleIncome;
                    soldToday++;
                    incomeToday += saleIncome;
                }

                // Negative values lower satisfaction; either way the result is clamped, which
                // keeps the boost chance in serveCustomer bounded.
                public final void addSatisfaction(int i) {
                    satisfaction += i;
                    // Satisfaction is held between renqiMin and renqiMax.
                    if (satisfaction < mygame.scene.GameDataTable.renqiMin) {
                        satisfaction = mygame.scene.GameDataTable.renqiMin;
                    } else if (satisfaction > mygame.scene.GameDataTable.renqiMax) {
                        satisfaction = mygame.scene.GameDataTable.renqiMax;
                    }
                }

                // Set from the scene by buyStall and raised by adverts; prepareDay caps its use at
                // 100.
                public int customerLimit;
                // Sum of scene, stall, goods and advert boosts; together with satisfaction it sets
                // the chance of a spawned buyer getting prop 1.
                public int boostRate;
                public int qualityBonus;
                public int baseCost;
                public int dailyCost;
                public int dayStockCost;
                public int dayAdvertCost;
            };
            // index is assigned only after construction, so the stall methods must not be called
            // before this loop finishes.
            stalls[i].index = i;
        }
    }

    public final void startDay() {
        // Example: dayLength 60 gives totalTime 60000 and slotCount (60000 - 8000) / 1000 = 52, so
        // no customers are scheduled in the last 8 seconds.
        totalTime = GameDataTable.dayLength * 1000;
        slotCount = (totalTime - 8000) / 1000;
        elapsed = 0;

        for (int i = 0; i < 4; i++) {
            stalls[i].prepareDay();
        }
        // Costs are charged only after every stall is prepared, and money is deducted even if it
        // goes below zero.
        for (int i = 0; i < 4; i++) {
            money -= stalls[i].dayCost;
        }
    }

    public final void tick() {
        tickCount++;
        for (int i = 0; i < 4; i++) {
            stalls[i].refresh();
        }
    }

    /**
     * Customers are served before elapsed moves on, so the first call after startDay uses slot 0;
     * delta is in milliseconds.
     */
    public final int advance(int delta) {
        for (int i = 0; i < 4; i++) {
            stalls[i].serveCustomer();
        }
        elapsed += delta;
        if (elapsed >= totalTime) {
            return 0;
        } else {
            return 1;
        }
    }

    public final Stall getStall(int index) {
        // index must be 0..3, or the array access throws.
        return stalls[index];
    }
}
