/*
 * Drives a customer NPC that walks the tile map, may join the stall's queue and judges what it is
 * served. enter places it on a tile, faces it and rolls its preferences, wanted price and patience
 * from the customer data for its frames.id. getInput runs each frame: in state 0 it steers at
 * marked cells, and in state 2 it counts waiting time and leaves the stall once the limit passes.
 * The stall calls checkPrice when the buyer reaches the head of the queue and decide after
 * service, and both can set the emotion bubble that paint draws.
 */
package mygame.npc;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ralreno.Engine.ECommon.CommonUtil;
import mygame.npc.CustomerState;
import mygame.scene.GameDataTable;
import mygame.scene.Scene;

public final class Buyer extends NpcActor {
	/**
	 * 0 while walking, 1 after tryEnter puts it in the queue, 2 after checkPrice accepts the
	 * price; resetOrigin returns it to 0.
	 */
	int state;
	/**
	 * Limited to 0..2 by setProp; 1 makes chooseAction steer towards the stall, and reaching a
	 * stall cell turns it into 2.
	 */
	int prop;
	int[] prefs;
	int wantedPrice;
	int waitLimit;
	/**
	 * One timer with two uses: time since the last setEmotion while walking, and queue time in
	 * state 2; setEmotion and tryEnter reset it.
	 */
	int waitTime;
	Image faceImage;
	/**
	 * -1 shows no bubble; 0..9 selects a 16 px cell of faceImage.
	 */
	int emotion;

	/**
	 * Indexed by direction: 0 left, 1 right, 2 up, 3 down, matching the neighbour offsets in
	 * updatePassable.
	 */
	boolean[] passable;

	public Buyer(Image image, int tw, int th) {
		super(image, tw, th);
		this.passable = new boolean[]{false, false, false, false};
		this.prefs = new int[3];
		this.faceImage = ralreno.game.GResource.ImageLoader.getCachedImage("/sign/face.png");
	}

	public final void enter(int startCol, int startRow, Scene pScene) {
		this.setScene(pScene);
		this.setTile(startCol, startRow);

		// face away from the map edge the buyer enters from
		int tDir;
		if (startCol <= 0) {
			tDir = 1;
		} else if (startCol >= scene.tileMap.getColumns() - 1) {
			tDir = 0;
		} else if (startRow <= 0) {
			tDir = 3;
		} else {
			tDir = 2;
		}
		this.setDir(tDir);

		this.setAct(1);

		// chooseAction ignores cell flags until tileChanged is set, so the start tile never
		// triggers a turn.
		this.tileChanged = false;
		this.state = 0;
		this.prop = 0;

		CustomerState type = mygame.GameMain.dataTable.getCustomerData(this.frames.id);
		for (int i = 0; i < 3; ++i) {
			this.prefs[i] = type.minPrefs[i] + CommonUtil.randomInt(type.maxPrefs[i] - type.minPrefs[i] + 1);
		}
		this.wantedPrice = type.minPrice + CommonUtil.randomInt(type.maxPrice - type.minPrice + 1);
		this.waitLimit = type.minWait + CommonUtil.randomInt(type.maxWait - type.minWait + 1);

		this.emotion = -1;
	}

	public final void setProp(int value) {
		if (value < 0 || value > 2) {
			CommonUtil.print("CBuyer::setBuyerProp : argument prop illegal.");
			throw new IllegalArgumentException();
		}
		this.prop = value;
	}

	/**
	 * Returns 0 in state 1, so a queued buyer stands still.
	 */
	protected final int getInput(int dt) {
		int action = 0;

		if (this.state == 0) {
			action = this.chooseAction();

			if (this.emotion >= 0 && this.emotion <= 9) {
				this.waitTime += dt;
				if (this.waitTime >= 2000) {
					this.emotion = -1;
				}
			}
		} else if (this.state == 2) {
			this.waitTime += dt;
			// removeCustomer runs resetOrigin, which sets state 0, before setEmotion(7) zeroes
			// waitTime, so the angry bubble then fades after 2000 ms of walking.
			if (this.waitTime > this.waitLimit) {
				scene.stall.removeCustomer(this);
				this.setEmotion(7);
			}
		}
		return action;
	}

	/**
	 * Maps direction 0..3 to move action 1..4; action 0 means the buyer only turned this frame.
	 */
	private int chooseAction() {
		int action;

		if (this.curDir == 0)
			action = 1;
		else if (this.curDir == 1)
			action = 2;
		else if (this.curDir == 2)
			action = 3;
		else {
			action = 4;
		}

		if (!this.tileChanged) {
			return action;
		}

		if (this.cellFlag == 2) {
			this.updatePassable(this.getTileCol(), this.getTileRow());

			// never turn straight back
			int opposite = opposite(this.curDir);
			// At a dead end where only the way back is open, count stays 0 and the buyer keeps its
			// current direction.
			this.passable[opposite] = false;

			int count = 0;
			int[] dirs = new int[4];

			// buyers heading for the stall prefer directions towards it
			if (this.prop == 1) {
				if (scene.stall.getGridX() > this.tileCol) {
					if (this.passable[1]) {
						dirs[count++] = 1;
					}
				} else if (scene.stall.getGridX() < this.tileCol) {
					if (this.passable[0]) {
						dirs[count++] = 0;
					}
				}

				if (scene.stall.getGridY() > this.tileRow) {
					if (this.passable[3]) {
						dirs[count++] = 3;
					}
				} else if (scene.stall.getGridY() < this.tileRow) {
					if (this.passable[2]) {
						dirs[count++] = 2;
					}
				}

			}

			if (count <= 0) {
				for (int i = 0; i < 4; ++i) {
					if (this.passable[i]) {
						dirs[(count++)] = i;
					}
				}
			}

			if (count <= 0) {
				return action;
			}
			int dir = dirs[CommonUtil.randomInt(count)];
			// Picking the current direction keeps moving; any other choice spends this frame
			// turning.
			if (dir == this.curDir) {
				return action;
			}
			this.setDir(dir);
			action = 0;
		}
		else if (this.cellFlag == 127)
			this.started = 0;
		else if ((this.cellFlag >= 20) && (this.cellFlag <= 23)) {
			// Setting prop to 2 makes later stall cells only cause wandering; a closed or full
			// stall also makes it wander.
			if (this.prop == 1) {
				action = 0;

				this.prop = 2;

				if (!this.tryEnter())
					this.wander();
			}
			else {
				action = 0;

				this.wander();
			}
		}

		return action;
	}

	/**
	 * Swaps 0 with 1 and 2 with 3; any other value gives 2.
	 */
	private static int opposite(int dir) {
		if (dir == 0)
			return 1;
		if (dir == 1)
			return 0;
		if (dir == 2) {
			return 3;
		}
		return 2;
	}

	private void updatePassable(int tx, int ty) {
		for (int d = 0; d < 4; ++d) {
			int tx1;
			int ty1;
			if (d == 0) {
				tx1 = tx - 1;
				ty1 = ty;
			} else if (d == 1) {
				tx1 = tx + 1;
				ty1 = ty;
			} else if (d == 2) {
				tx1 = tx;
				ty1 = ty - 1;
			} else {
				tx1 = tx;
				ty1 = ty + 1;
			}

			int flag1 = scene.tileMap.cellInfo.getCell(tx1, ty1);
			// Cells flagged 1 or 127 block; every other flag counts as open.
			if ((flag1 == 1) || (flag1 == 127))
				this.passable[d] = false;
			else
				this.passable[d] = true;
		}
	}

	/**
	 * Unlike chooseAction, it may pick the way back, and it leaves the direction alone if every
	 * side is blocked.
	 */
	private void wander() {
		this.updatePassable(this.getTileCol(), this.getTileRow());

		int count = 0;
		int[] dirs = new int[4];
		for (int i = 0; i < 4; ++i) {
			if (this.passable[i]) {
				dirs[count++] = i;
			}
		}

		if (count > 0) {
			int dir = dirs[CommonUtil.randomInt(count)];
			this.setDir(dir);
		}
	}

	/**
	 * Clamps the foot point into the map, e.g. x -5 becomes 0 and x 400 on a 320 px map becomes
	 * 319, then recomputes the tile.
	 */
	public final void placeAt(int tpx, int tpy) {
		if (tpx < 0) {
			tpx = 0;
		} else if (tpx >= scene.tileMap.getPixelWidth()) {
			tpx = scene.tileMap.getPixelWidth() - 1;
		}

		if (tpy < 0) {
			tpy = 0;
		} else if (tpy >= scene.tileMap.getPixelHeight()) {
			tpy = scene.tileMap.getPixelHeight() - 1;
		}
		this.footX = tpx;
		this.footY = tpy;

		this.updateTile();
	}

	private boolean tryEnter() {
		if (scene.stall.addCustomer(this)) {
			this.state = 1;
			this.waitTime = 0;
			return true;
		}
		return false;
	}

	public final void resetOrigin() {
		this.state = 0;
		this.wander();
	}

	/**
	 * With wantedPrice 10 and priceTolerance 3, price 13 passes and price 14 fails with emotion 6;
	 * the stall then removes the buyer.
	 */
	public final boolean checkPrice() {
		mygame.Stall stall = mygame.GameMain.controller.timer.getStall(scene.sceneIndex);
		CustomerState type = mygame.GameMain.dataTable.getCustomerData(this.frames.id);

		if (stall.price > this.wantedPrice + type.priceTolerance) {
			this.setEmotion(6);
			return false;
		}

		this.state = 2;
		return true;
	}

	/**
	 * Returns true when the sale earns income; each path also sets an emotion and adjusts the
	 * stall's satisfaction.
	 */
	public final boolean decide() {
		CustomerState type = mygame.GameMain.dataTable.getCustomerData(this.frames.id);
		mygame.Stall stall = mygame.GameMain.controller.timer.getStall(scene.sceneIndex);

		int[] diff = new int[3];
		for (int i = 0; i < 3; ++i) {
			diff[i] = (stall.stuffRatio[i] - this.prefs[i]);
		}

		// Mood shifts the third attribute: mood 40 subtracts 4, mood 20 none, and mood 16 gives
		// -4/5, which truncates to 0.
		diff[2] -= (stall.mood - 20) / 5;

		int countExceed = 0;
		for (int i = 0; i < 3; ++i)
			if (CommonUtil.abs(diff[i]) > type.tolerances[i]) {
				countExceed++;
			}
		// Only when all three attributes exceed their tolerances is the cup refused outright.
		if (countExceed > 2) {
			this.setEmotion(9);
			stall.addSatisfaction(-GameDataTable.renqiBadCup);
			return false;
		}

		int priceDiff = stall.price - this.wantedPrice;
		if (priceDiff > type.priceTolerance) {
			this.setEmotion(6);
			stall.addSatisfaction(-GameDataTable.renqiComplaint);
			return false;
		}

		// A price above wanted but within tolerance still sells, with a complaint.
		if (priceDiff > 0) {
			this.setEmotion(6);
			stall.addSatisfaction(-GameDataTable.renqiComplaint);
			return true;
		}

		// Ties keep the lower index because of the strict >. For example, diffs {5,-1,0} with
		// tolerances {2,2,2} give excess 3 at index 0, which is positive, so emotion 0.
		if (countExceed > 0) {
			// complain about the attribute that misses the most
			int max = 0;
			int maxProp = 0;
			for (int i = 0; i < 3; ++i) {
				if (CommonUtil.abs(diff[i]) - type.tolerances[i] > max) {
					max = CommonUtil.abs(diff[i]) - type.tolerances[i];
					maxProp = i;
				}
			}

			if (diff[maxProp] > 0) {
				stall.addSatisfaction(-GameDataTable.renqiComplaint);
				this.setEmotion(maxProp * 2);
			} else {
				stall.addSatisfaction(-GameDataTable.renqiComplaint);
				this.setEmotion(maxProp * 2 + 1);
			}

			return true;
		}

		// Every attribute within tolerance and price at or below wanted gives emotion 8 and the
		// full satisfaction bonus.
		this.setEmotion(8);
		stall.addSatisfaction(GameDataTable.renqiMax);
		return true;
	}

	private void setEmotion(int emo) {
		this.emotion = emo;
		this.waitTime = 0;
	}

	public final void paint(Graphics g, int px, int py) {
		super.paint(g, px, py);

		if (this.emotion >= 0 && this.emotion <= 9) {
			int drawX = this.posX + px;
			// The bubble is drawn 18 px above posY, inside a clip one cell wide.
			int drawY = this.posY + py - 18;
			g.setClip(drawX, drawY, 16, 16);
			// face.png is a strip of 16 px cells clipped to cell emotion.
			g.drawImage(this.faceImage, drawX - this.emotion * 16, drawY, Graphics.TOP | Graphics.LEFT);
		}
	}
}
