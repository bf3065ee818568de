/*
 * Drives every menu page from released keys and rebuilds the page's window tree to show it. Each
 * frame handleKey rebuilds if needed, then turns up/down into focus moves, left/right into change,
 * fire into select and the soft key into pause, and passes select's code back to GameMain. build
 * lays out title, labels and items from the game's current state, and refresh keeps the HUD's
 * numbers in step every frame. All stall edits go to the active scene's Stall, reached through
 * GameMain.controller.
 */
package mygame.menu;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ralreno.LoopCanvas;
import ralreno.Engine.EIO.KeyState;
import ralreno.game.EWindow.ContainerWindow;
import ralreno.game.EWindow.FocusTextWindow;
import ralreno.game.EWindow.MultiLineTextWindow;
import ralreno.game.EWindow.NumberDisplay;
import ralreno.game.EWindow.TextWindow;
import ralreno.game.EWindow.TiledBorderWindow;
import ralreno.game.GResource.ImageLoader;

import mygame.GameMain;
import mygame.Stall;
import mygame.scene.GameDataTable;
import mygame.scene.SceneRunData;

/**
 * 菜单面板：主菜单、店铺页面与游戏中的状态栏
 * 
 * page is the page shown: 0 until the main menu first shows, then 2 main menu, 3 scores, 4 ready,
 * 5 stall page, 6 the day's HUD, 7 time up, 8 result, 9 pause. A page's windows are built at the
 * next handleKey after it shows or after a key, so they read the game as it stands then.
 */
public final class MenuPanel
{
	/**
	 * sceneNames is indexed by the active scene 0..3; stockNames by stock slot, whose first three
	 * are also the recipe slots.
	 */
	static final String[] sceneNames = {"School", "Home", "Trade", "Play"};
	static final String[] stallNames = {"Small", "Middle", "Big"};
	static final String[] stockNames = {"Pearl", "Milk", "Ice", "Cups"};

	public int page = 0;
	int focus;
	/**
	 * The page that Resume goes back to.
	 */
	int back;
	/**
	 * Picked with left/right: stall kind, goods and advert, out of choiceCount.
	 */
	int[] choice = new int[3];
	/**
	 * Three stall kinds, eight goods and four adverts; change wraps each choice within its count.
	 */
	static final int[] choiceCount = {3, 8, 4};
	/**
	 * Shown as the stall page's second label; any key clears it.
	 */
	String message;
	/**
	 * Set by show and by any key, so build runs at the start of the next handleKey.
	 */
	boolean dirty;

	Image border;
	Image digits;
	Image clockIcon;

	ContainerWindow root;
	NumberDisplay money;
	NumberDisplay sold;
	ImageIndicator clock;

	public MenuPanel()
	{
		border = ImageLoader.getCachedImage("/menu/border.png");
		digits = ImageLoader.getCachedImage("/menu/number.png");
		clockIcon = ImageLoader.getCachedImage("/menu/clock.png");
	}

	/**
	 * Returns 0 or the code GameMain acts on: 1 start, 2 into play or pause, 3 resume, 4 main
	 * menu, 5 save and exit.
	 */
	public final int handleKey(int elapsed)
	{
		// Only true before the first call: open the main menu and start track 1.
		if (page == 0)
		{
			show(2);
			GameMain.sound.playTrack(1);
		}
		if (dirty)
			build();

		int key = KeyState.released();
		// Any key, even one that changes nothing, rebuilds next frame, so value edits and focus
		// moves are drawn.
		dirty = key != 0;
		if (key != 0)
			message = null;

		int res = 0;
		// The key groups are tested in order, so if several are released in one frame only the
		// first group acts. Up adds count-1, a step back: with 4 items focus 0 goes to 3.
		if ((key & 0x0003) != 0)
		{
			// up and down move the focus round the page's items
			int count = items().length;
			// The HUD has no items; the check keeps the modulo off a zero count.
			if (count > 0)
				focus = (focus + ((key & 0x0001) != 0 ? count - 1 : 1)) % count;
		}
		else if ((key & 0x000C) != 0 && (page == 5 || page == 6))
			change((key & 0x0004) != 0 ? -1 : 1);
		else if ((key & 0x0010) != 0)
			res = select();
		else if ((key & 0x0800) != 0 && (page == 5 || page == 6))
		{
			// back holds 5 or 6, so Resume returns to the stall page or the running day.
			back = page;
			show(9);
			res = 2;
		}

		// Run after the key so the HUD shows money or sales changed this frame.
		refresh();
		return res;
	}

	public final void draw(Graphics g, int x, int y)
	{
		if (root != null)
			root.paint(g, x, y);
	}

	public final void showHud()
	{
		show(6);
	}

	public final void showTimeUp()
	{
		show(7);
	}

	public final void showResult()
	{
		show(8);
	}

	public final void refresh()
	{
		// The HUD widgets stay in their fields after the page changes, so the page test keeps
		// refresh off them.
		if (page != 6 || money == null)
			return;

		SceneRunData timer = GameMain.controller.timer;
		money.setValue(timer.money);
		sold.setValue(timer.getStall(GameMain.controller.sceneManager.getActiveScene()).soldToday);
		// Elapsed share of the day as a percent: elapsed 15 of totalTime 60 gives 25.
		clock.setPercent(timer.elapsed * 100 / timer.totalTime);
	}

	private void show(int page)
	{
		this.page = page;
		// A new page starts on its first item, which also keeps focus inside a shorter list.
		focus = 0;
		dirty = true;
	}

	private Stall stall()
	{
		// Switching the scene switches which stall every stall-page line acts on.
		return GameMain.controller.timer.getStall(GameMain.controller.sceneManager.getActiveScene());
	}

	/**
	 * The focused line of the stall page: 0 scene, 1..3 recipe, 4..7 stock orders, 8 goods, 9
	 * advert, 10 sell, 11 start the day, 12 buy. Without a stall only 0, 12 and 11 are listed.
	 */
	private int line()
	{
		// Mapping to fixed line numbers lets change, select and desc test the same values whether
		// or not a stall is owned.
		if (stall().buyingId >= 0 || focus == 0)
			return focus;
		return focus == 1 ? 12 : 11;
	}

	private void change(int d)
	{
		Stall stall = stall();
		// On the HUD every left or right changes the scene.
		int line = page == 6 ? 0 : line();

		// Adding 4 keeps the sum non-negative before the modulo: scene 0 with d -1 gives 3.
		if (line == 0)
			GameMain.controller.sceneManager.setActiveScene((GameMain.controller.sceneManager.getActiveScene() + 4 + d) % 4);
		else if (line <= 3)
		{
			// A ratio stops at zero; there is no upper bound here.
			if (stall.stuffRatio[line - 1] + d >= 0)
				stall.setStuffRatio(line - 1, stall.stuffRatio[line - 1] + d);
		}
		else if (line <= 7)
		{
			// An order can be taken back down to none, not below.
			if (d > 0 || stall.stockChanges[line - 4] > 0)
				stall.setDayStockChange(line - 4, d > 0, 1);
		}
		else if (line != 10 && line != 11)
		{
			int k = line == 12 ? 0 : line - 7;
			// Adding the count before the modulo wraps backwards too: goods 0 with d -1 gives (0 +
			// 8 - 1) % 8 = 7.
			choice[k] = (choice[k] + choiceCount[k] + d) % choiceCount[k];
		}
	}

	private int select()
	{
		SceneRunData timer = GameMain.controller.timer;

		switch (page)
		{
		case 2:
			// Main menu items are Start, sound, Scores and Exit; Exit falls to the final else and
			// returns 5.
			if (focus == 0)
			{
				show(4);
				return 1;
			}
			// The page stays; the key's rebuild redraws the item with the new sound text.
			if (focus == 1)
				GameMain.saveData.setSoundEnabled(!GameMain.saveData.isSoundOn);
			else if (focus == 2)
				show(3);
			else
				return 5;
			break;
		case 4:
			show(5);
			return 2;
		case 5:
			Stall stall = stall();
			int line = line();
			if (line == 12)
			{
				if (!stall.buyStall(choice[0]))
					message = "Not enough money";
			}
			else if (line == 8)
			{
				// Fire sells goods already owned and buys the rest; a false from either shows the
				// same message.
				if (!(stall.goodsOwned[choice[1]] ? stall.sellGoods(choice[1]) : stall.buyGoods(choice[1])))
					message = "Not enough money";
			}
			else if (line == 9)
			{
				// The advert calls' results are not checked, so no message shows here.
				if (stall.advertOwned[choice[2]])
					stall.sellAdvert(choice[2]);
				else
					stall.buyAdvert(choice[2]);
			}
			else if (line == 10)
			{
				stall.sellStall();
				// Without a stall the list has three lines, and focus 10 would point past it.
				focus = 0;
			}
			else if (line == 11)
				GameMain.controller.begin();
			break;
		case 7:
			GameMain.controller.end();
			break;
		case 9:
			if (focus == 0)
			{
				show(back);
				return 3;
			}
			// The run is copied into saveData first (MenuTest checks money and stall slots match),
			// then the final money goes onto the score board.
			GameMain.saveData.loadFromGame();
			GameMain.saveData.addScore(timer.money);
			show(2);
			return 4;
		default:
			// scores and the day's result
			show(page == 3 ? 2 : 5);
			break;
		}
		return 0;
	}

	private String title()
	{
		switch (page)
		{
		case 2: return "Main menu";
		case 3: return "Scores";
		case 4: return "Ready";
		// tickCount counts finished days, so the day under way is one more.
		case 5: return "Day " + (GameMain.controller.timer.tickCount + 1);
		case 7: return "Time is up";
		case 8: return "Results";
		default: return "Pause";
		}
	}

	private String[] labels()
	{
		SceneRunData timer = GameMain.controller.timer;
		// Pages with no labels still lay out their title and items.
		String[] labels = new String[0];

		if (page == 3)
		{
			// One line per score board entry, ranked from 1.
			labels = new String[10];
			for (int i = 0; i < 10; i++)
				labels[i] = (i + 1) + ".  " + GameMain.saveData.scoreBoard[i];
		}
		else if (page == 4)
			labels = new String[] {"Day " + (timer.tickCount + 1), "Money " + timer.money};
		else if (page == 5)
			labels = new String[] {"Money " + timer.money + "  Day cost " + stall().dayCost, message == null ? "" : message};
		else if (page == 8)
		{
			// Room for up to four stall lines plus money and next day, trimmed to the lines
			// filled.
			labels = new String[6];
			int count = 0;
			for (int i = 0; i < 4; i++)
			{
				Stall stall = timer.getStall(i);
				if (stall.buyingId >= 0)
					labels[count++] = sceneNames[i] + ": sold " + stall.soldToday + ", income " + stall.incomeToday;
			}
			labels[count++] = "Money " + timer.money;
			// tickCount has already moved on when the day closed: after the first day it is 1, so
			// this reads day 2.
			labels[count++] = "Next: day " + (timer.tickCount + 1);
			String[] shown = new String[count];
			System.arraycopy(labels, 0, shown, 0, count);
			labels = shown;
		}
		return labels;
	}

	private String[] items()
	{
		switch (page)
		{
		case 2:
			return new String[] {"Start", GameMain.saveData.isSoundOn ? "Sound: on" : "Sound: off", "Scores", "Exit"};
		case 3:
			return new String[] {"Back"};
		case 4:
			return new String[] {"Start"};
		case 5:
			Stall stall = stall();
			String scene = "Scene: < " + sceneNames[GameMain.controller.sceneManager.getActiveScene()] + " >";
			if (stall.buyingId < 0)
				return new String[] {scene, "Buy: < " + stallNames[choice[0]] + " > " + GameMain.dataTable.getStallData(choice[0]).cost, "Start the day"};

			String[] items = new String[12];
			items[0] = scene;
			for (int i = 0; i < 3; i++)
				items[1 + i] = stockNames[i] + " a cup: < " + stall.stuffRatio[i] + " >";
			for (int i = 0; i < 4; i++)
				items[4 + i] = stockNames[i] + ": " + stall.stockCounts[i] + ", order < " + stall.stockChanges[i] + " >";
			// Goods and adverts are shown numbered from 1, with their price or cost from the data
			// table.
			items[8] = "Goods < " + (choice[1] + 1) + " > " + GameMain.dataTable.getToolData(choice[1]).price + (stall.goodsOwned[choice[1]] ? " owned" : "");
			items[9] = "Advert < " + (choice[2] + 1) + " > " + GameMain.dataTable.getAdvertData(choice[2]).cost + (stall.advertOwned[choice[2]] ? " on" : "");
			items[10] = "Sell the stall";
			items[11] = "Start the day";
			return items;
		case 6:
			return new String[0];
		case 7:
			return new String[] {"Close the day"};
		case 8:
			return new String[] {"Continue"};
		default:
			return new String[] {"Resume", "Main menu"};
		}
	}

	private String desc()
	{
		GameDataTable data = GameMain.dataTable;
		// Called only on the stall page, where line() applies.
		int line = line();

		if (line == 12)
			return data.getStallData(choice[0]).desc;
		if (line == 8)
			return data.getToolData(choice[1]).desc;
		if (line == 9)
			return data.getAdvertData(choice[2]).desc;
		// Other lines have no description, and build then adds no text box.
		return null;
	}

	private void build()
	{
		dirty = false;
		// The whole tree is replaced on each build; earlier windows are dropped.
		root = new ContainerWindow(null, 0, 0, LoopCanvas.screenWidth, LoopCanvas.screenHeight, null);

		// during the day only the HUD shows, in the strip above the scene
		if (page == 6)
		{
			// Kept in fields so refresh can update the numbers each frame without a rebuild.
			money = new NumberDisplay(root, 4, 4, 100, 12, digits);
			sold = new NumberDisplay(root, 120, 4, 60, 12, digits);
			clock = new ImageIndicator(root, 228, 24, 8, 60, null);
			clock.icon = clockIcon;
			clock.setRange(0, 0, 52);
			// Fills the new widgets at once rather than waiting for the next frame.
			refresh();
			return;
		}

		String[] labels = labels();
		String[] items = items();
		int lineHeight = Font.getDefaultFont().getHeight();
		// the stall page shows 6 of its lines at a time, and two lines for a desc
		int shown = items.length < 6 ? items.length : 6;
		// Title, labels, visible items and the two desc lines, plus 16 for the border: a stall
		// page with 2 labels and 12 items at a line height of 14 is (1 + 2 + 6 + 2) * 14 + 16 =
		// 170.
		int height = (1 + labels.length + shown + (page == 5 ? 2 : 0)) * lineHeight + 16;
		// The stall page sits on the bottom edge, above which the scene shows; the others are
		// centred.
		int y = page == 5 ? LoopCanvas.screenHeight - height : (LoopCanvas.screenHeight - height) / 2;
		ContainerWindow panel = new TiledBorderWindow(root, 0, y, LoopCanvas.screenWidth, height, border, 8, 8);

		y = 8;
		new TextWindow(panel, title(), 8, y, 224, lineHeight, null);
		for (int i = 0; i < labels.length; i++)
		{
			y += lineHeight;
			new TextWindow(panel, labels[i], 8, y, 224, lineHeight, null);
		}
		int top = focus < shown ? 0 : focus - shown + 1;
		for (int i = top; i < top + shown; i++)
		{
			y += lineHeight;
			// Only the focused item gets state 2.
			new FocusTextWindow(panel, items[i], 8, y, 224, lineHeight, null).setState(i == focus ? 2 : 0);
		}
		String desc = page == 5 ? desc() : null;
		// Placed below the last item, in the two lines reserved in height.
		if (desc != null)
			new MultiLineTextWindow(panel, desc, 8, y + lineHeight, 224, 2 * lineHeight, null);
	}
}
