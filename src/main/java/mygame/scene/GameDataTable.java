/*
 * Holds the game's tuning tables, read once from seven config files. The constructor allocates the
 * static npcSpeeds and defaultRatio arrays. init then fills every instance array with fresh
 * objects before loadConfigs parses the files, so a file that fails leaves zeroed entries rather
 * than null slots. Each file is read in its own try block, so one bad file stops only its own
 * block, keeping the values already assigned there, while later files still load. The getters hand
 * out the stored objects themselves, so a change a caller makes is seen by every later caller.
 */
package mygame.scene;

import ralreno.Engine.ECommon.CommonUtil;
import ralreno.game.GFile.FileParser;

import mygame.npc.CustomerState;

public final class GameDataTable
{
  /**
   * dayLength 120 and walkFrameCount 3 stay in force only if game.cfg fails before reaching their
   * assignments.
   */
  public static int dayLength = 120;
  public static int walkFrameCount = 3;
  public static int[] npcSpeeds;
  public static int startMoney;
  public static int saleIncome;
  public static int[] defaultRatio;
  public static int renqiBase;
  public static int renqiMin;
  public static int renqiMax;
  public static int renqiComplaint;
  public static int renqiBadCup;
  /**
   * customerCount sizes npcSpeeds, each scene's ratio array and customerData, and it bounds
   * getCustomerData. The three index constants pick the customerdata.cfg section names, and any
   * other index reads "woman".
   */
  public static int customerCount = 4;
  public static int childIndex = 0;
  public static int oldManIndex = 1;
  public static int manIndex = 2;
  /**
   * Fixed sizes are four scenes, four stock items, three stalls, eight tools and four adverts, and
   * each getter checks against the same count.
   */
  private SceneData[] sceneData = new SceneData[4];
  private CustomerState[] customerData = new CustomerState[customerCount];
  private StockData[] stockData = new StockData[4];
  private StallData[] stallData = new StallData[3];
  private ToolData[] toolData = new ToolData[8];
  private AdvertData[] advertData = new AdvertData[4];
  public int priceFactor;

  public GameDataTable()
  {
    // Sized with customerCount as it is at construction; the static arrays are replaced each time
    // a table is built.
    npcSpeeds = new int[customerCount];
    defaultRatio = new int[3];
  }

  /**
   * Must run before any getter, because the arrays hold null until here. It returns true even when
   * files fail, since loadConfigs only logs those errors.
   */
  public final boolean init()
  {
    for (int i = 0; i < 4; i++) {
      this.sceneData[i] = new SceneData();
      this.sceneData[i].ratio = new int[customerCount];
    }
    for (int i = 0; i < customerCount; i++) {
      this.customerData[i] = new CustomerState();
    }
    for (int i = 0; i < 4; i++) {
      this.stockData[i] = new StockData();
    }
    for (int i = 0; i < 3; i++) {
      this.stallData[i] = new StallData();
      // The four capacity slots match the four ints that loadConfigs copies from each "capacity"
      // list.
      this.stallData[i].capacity = new int[4];
    }
    for (int i = 0; i < 8; i++) {
      this.toolData[i] = new ToolData();
    }
    for (int i = 0; i < 4; i++) {
      this.advertData[i] = new AdvertData();
    }
    loadConfigs();

    return true;
  }

  private final boolean loadConfigs()
  {
    try
    {
      String dataBuffer = FileParser.readFile("/game.cfg", null);

      int[] data = FileParser.readIntArray(dataBuffer, "config");
      // The "config" list needs 6 ints: dayLength, startMoney, saleIncome, then defaultRatio
      // from index 3 to 5.
      dayLength = data[0];
      startMoney = data[1];
      saleIncome = data[2];
      for (int i = 0; i < 3; i++) {
        defaultRatio[i] = data[(i + 3)];
      }
      data = FileParser.readIntArray(dataBuffer, "npc");
      // The "npc" list needs customerCount + 1 ints: the count first, then one speed per customer
      // type.
      walkFrameCount = data[0];
      for (int i = 0; i < customerCount; i++) {
        npcSpeeds[i] = data[(i + 1)];
      }
      // The "renqi" list needs five ints, in the order of the five renqi fields.
      data = FileParser.readIntArray(dataBuffer, "renqi");
      renqiBase = data[0];
      renqiMin = data[1];
      renqiMax = data[2];
      renqiComplaint = data[3];
      renqiBadCup = data[4];
    } catch (Exception e) {
      CommonUtil.print("read game.cfg error! ");
      e.printStackTrace();
    }

    try {
      String dataBuffer = FileParser.readFile("/scenedata.cfg", null);

      for (int i = 0; i < 4; i++) {
        // Scene slots 0 to 3 read the sections "school", "home", "trade" and "play", so
        // getSceneData(0) returns the school data.
        String tmp = FileParser.readString(dataBuffer, i == 0 ? "school" : i == 1 ? "home" : i == 2 ? "trade" : "play");
        int[] data = FileParser.readIntArray(tmp, "info");

        this.sceneData[i].base = data[0];
        this.sceneData[i].cost = data[1];
        this.sceneData[i].limit = data[2];
        this.sceneData[i].boost = data[3];
        // The "ratio" list needs customerCount ints, one per customer type in index order.
        int[] data1 = FileParser.readIntArray(tmp, "ratio");
        for (int j = 0; j < customerCount; j++) {
          this.sceneData[i].ratio[j] = data1[j];
        }
      }
    } catch (Exception e) {
      CommonUtil.print("read scenedata.cfg error! ");
      e.printStackTrace();
    }

    try {
      String dataBuffer = FileParser.readFile("/customerdata.cfg", null);

      for (int i = 0; i < customerCount; i++) {
        String tmp = FileParser.readString(dataBuffer, i == childIndex ? "child" : i == oldManIndex ? "oldman" : i == manIndex ? "man" : "woman");
        // Each type's section holds "pearl", "milk", "ice", "price" and "time" lists; the first
        // four need three ints each, and "time" needs two.
        int[] data = FileParser.readIntArray(tmp, "pearl");

        // Slot 0, 1 and 2 of minPrefs, maxPrefs and tolerances are pearl, milk and ice, the same order
        // as the stock table.
        this.customerData[i].minPrefs[0] = data[0];
        this.customerData[i].maxPrefs[0] = data[1];
        this.customerData[i].tolerances[0] = data[2];
        int[] data1 = FileParser.readIntArray(tmp, "milk");
        this.customerData[i].minPrefs[1] = data1[0];
        this.customerData[i].maxPrefs[1] = data1[1];
        this.customerData[i].tolerances[1] = data1[2];
        int[] data2 = FileParser.readIntArray(tmp, "ice");
        this.customerData[i].minPrefs[2] = data2[0];
        this.customerData[i].maxPrefs[2] = data2[1];
        this.customerData[i].tolerances[2] = data2[2];
        int[] data3 = FileParser.readIntArray(tmp, "price");
        this.customerData[i].minPrice = data3[0];
        this.customerData[i].maxPrice = data3[1];
        this.customerData[i].priceTolerance = data3[2];
        int[] data4 = FileParser.readIntArray(tmp, "time");
        this.customerData[i].minWait = data4[0];
        this.customerData[i].maxWait = data4[1];
      }

    }
    catch (Exception e)
    {
      CommonUtil.print("read customerdata.cfg error! ");
      e.printStackTrace();
    }

    try {
      String dataBuffer = FileParser.readFile("/stockdata.cfg", null);

      // Stock slots are 0 pearl, 1 milk, 2 ice and 3 cup, and each list gives count then price.
      int[] data = FileParser.readIntArray(dataBuffer, "pearl");
      this.stockData[0].count = data[0];
      this.stockData[0].price = data[1];

      data = FileParser.readIntArray(dataBuffer, "milk");
      this.stockData[1].count = data[0];
      this.stockData[1].price = data[1];

      data = FileParser.readIntArray(dataBuffer, "ice");
      this.stockData[2].count = data[0];
      this.stockData[2].price = data[1];

      data = FileParser.readIntArray(dataBuffer, "cup");
      this.stockData[3].count = data[0];
      this.stockData[3].price = data[1];
    }
    catch (Exception e)
    {
      CommonUtil.print("read stockdata.cfg error! ");
      e.printStackTrace();
    }

    try {
      String dataBuffer = FileParser.readFile("/stalldata.cfg", null);
      int[] data = null;

      for (int i = 0; i < 3; i++) {
        // Stall slots 0 to 2 read the sections "small", "middle" and "big".
        String tmp = FileParser.readString(dataBuffer, i == 0 ? "small" : i == 1 ? "middle" : "big");

        data = FileParser.readIntArray(tmp, "capacity");
        // arraycopy needs at least four ints; a shorter list throws and ends the stall block,
        // leaving the remaining stalls zeroed.
        System.arraycopy(data, 0, this.stallData[i].capacity, 0, 4);
        data = FileParser.readIntArray(tmp, "info");
        this.stallData[i].dailyCost = data[0];
        this.stallData[i].price = data[1];
        this.stallData[i].cost = data[2];
        this.stallData[i].boost = data[3];
        this.stallData[i].desc = FileParser.readString(tmp, "desc");
      }

    }
    catch (Exception e)
    {
      CommonUtil.print("read stalldata.cfg error! ");
      e.printStackTrace();
    }

    try {
      String dataBuffer = FileParser.readFile("/toolsdata.cfg", null);
      for (int i = 0; i < 8; i++) {
        // Builds the section names "good00" through "good07". Each needs an int "type", a two-int
        // "info" of value then price, and a "desc" string.
        String tmp = FileParser.readString(dataBuffer, new StringBuffer().append("good0").append(i).toString());

        this.toolData[i].type = FileParser.readInt(tmp, "type");
        int[] data = FileParser.readIntArray(tmp, "info");
        this.toolData[i].value = data[0];
        this.toolData[i].price = data[1];
        this.toolData[i].desc = FileParser.readString(tmp, "desc");
      }

    }
    catch (Exception e)
    {
      CommonUtil.print("read toolsdata.cfg error! ");
      e.printStackTrace();
    }

    try {
      String dataBuffer = FileParser.readFile("/advertdata.cfg", null);

      for (int i = 0; i < 4; i++) {
        // Names run from "advert00" to "advert03"; "info" needs three ints: customerBonus, boost
        // and cost.
        String tmp = FileParser.readString(dataBuffer, new StringBuffer().append("advert0").append(i).toString());

        int[] data = FileParser.readIntArray(tmp, "info");
        this.advertData[i].customerBonus = data[0];
        this.advertData[i].boost = data[1];
        this.advertData[i].cost = data[2];
        this.advertData[i].desc = FileParser.readString(tmp, "desc");
      }

    }
    catch (Exception e)
    {
      CommonUtil.print("read advertdata.cfg error! ");
      e.printStackTrace();
    }

    // scale so that the highest stock price maps to 999
    this.priceFactor = 0;
    // At least one stock price must be positive. If all are 0, for example because stockdata.cfg
    // failed before any price was read, the division below throws ArithmeticException, which
    // propagates out of init.
    for (int i = 0; i < 4; i++)
      if (this.stockData[i].price > this.priceFactor) {
        this.priceFactor = this.stockData[i].price;
      }
    // Integer division truncates: a top price of 50 gives 999 / 50 = 19, and 50 * 19 = 950.
    this.priceFactor = 999 / this.priceFactor;

    return true;
  }

  public final SceneData getSceneData(int sceneId)
  {
    // Every getter follows this pattern: an out-of-range id logs a message and throws
    // IllegalArgumentException instead of returning null.
    if ((sceneId < 0) || (sceneId >= 4)) {
      CommonUtil.print("CGameDataTable::getSceneData : param sceneId illegal.");
      throw new IllegalArgumentException();
    }

    return this.sceneData[sceneId];
  }

  public final CustomerState getCustomerData(int customerId)
  {
    if ((customerId < 0) || (customerId >= customerCount)) {
      CommonUtil.print("CGameDataTable::getCustomerData : param customerId illegal.");
      throw new IllegalArgumentException();
    }

    return this.customerData[customerId];
  }

  public final StockData getStockData(int stockId)
  {
    if ((stockId < 0) || (stockId >= 4)) {
      CommonUtil.print("CGameDataTable::getStockData : param stockId illegal.");
      throw new IllegalArgumentException();
    }

    return this.stockData[stockId];
  }

  public final StallData getStallData(int stallId)
  {
    if ((stallId < 0) || (stallId >= 3)) {
      CommonUtil.print("CGameDataTable::getStallData : param stallId illegal.");
      throw new IllegalArgumentException();
    }

    return this.stallData[stallId];
  }

  public final ToolData getToolData(int toolId)
  {
    if ((toolId < 0) || (toolId >= 8)) {
      CommonUtil.print("CGameDataTable::getToolData : param toolId illegal.");
      throw new IllegalArgumentException();
    }

    return this.toolData[toolId];
  }

  public final AdvertData getAdvertData(int advertId)
  {
    if ((advertId < 0) || (advertId >= 4)) {
      CommonUtil.print("CGameDataTable::getAdvertData : param advertId illegal.");
      throw new IllegalArgumentException();
    }

    return this.advertData[advertId];
  }

  /**
   * One advert option, filled from an "advert0N" section of advertdata.cfg.
   */
  public static final class AdvertData
  {
    public int customerBonus;
    public int boost;
    public int cost;
    public String desc;
  }

  /**
   * One tool, filled from a "good0N" section of toolsdata.cfg.
   */
  public static final class ToolData
  {
    public int type;
    public int value;
    public int price;
    public String desc;
  }

  /**
   * One stall size; capacity has four entries copied from its "capacity" list.
   */
  public static final class StallData
  {
    public int cost;
    public int[] capacity;
    public int dailyCost;
    public int price;
    public int boost;
    public String desc;
  }

  public static final class StockData
  {
    public int count;
    public int price;
  }

  /**
   * One scene's economy values; ratio holds one entry per customer type.
   */
  public static final class SceneData
  {
    public int base;
    public int cost;
    public int boost;
    public int limit;
    public int[] ratio;
  }
}
