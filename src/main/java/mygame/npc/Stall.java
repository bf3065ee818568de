/*
 * Runs the player's stall as a map layer. While type is -1 it animates the for-sale sign, and once
 * bought it draws the stall image and serves a queue of Buyers. addCustomer lines buyers up 10 px
 * apart from the stall centre. update takes the head of the queue, lets it check the price, and
 * after serveTime ms finishService consumes stock, asks the buyer to decide and removes it.
 * removeCustomer moves the rest of the queue up and sends the buyer back to wandering; the static
 * images are loaded once by open.
 */
package mygame.npc;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ralreno.Engine.ECommon.CommonUtil;
import ralreno.game.common.Layer;
import mygame.scene.Scene;

public final class Stall extends Layer {
	Scene scene;
	static Image[] images;
	/**
	 * -1 before buyStall and after close; otherwise 0..2, indexing images.
	 */
	int type;
	private int gridX;
	private int gridY;
	private int standDir;
	/**
	 * Arrival order; update always serves the first element.
	 */
	Vector customers;
	int serveTimer;
	Buyer serving;
	int signTimer = 0;
	int frame = 0;

	public Stall(int pGridX, int pGridY, Scene pScene) {
		super(pGridX, pGridY);
		this.scene = pScene;
		this.customers = new Vector();
		this.serveTimer = 0;
		this.type = -1;
	}

	public final boolean open() {
		// Loads the images only on the first call; getImage and paint need this to have run.
		if (images == null) {
			images = new Image[4];
			String[] stallFiles = {
				"/npc/lstall01.png",
				"/npc/lstall02.png",
				"/npc/lstall03.png",
				"/sign/sign01.png"
			};
			for (int i = 0; i < 4; ++i) {
				images[i] = ralreno.game.GResource.ImageLoader.getImage(stallFiles[i]);
			}
			Runtime.getRuntime().gc();
		}

		scene.addLayer(this, 0);
		return true;
	}

	public static Image getImage(int type) {
		if (type < 0 || type >= 3) {
			CommonUtil.print("CStall::getImage : argument theType illegal.");
			throw new IllegalArgumentException();
		}
		return images[type];
	}

	public final void buyStall(int type) {
		if (type < 0 || type >= 3) {
			CommonUtil.print("CStall::buyStall : argument theType illegal.");
			throw new IllegalArgumentException();
		}
		this.type = type;
		customers.removeAllElements();
	}

	public final void close() {
		this.type = -1;
	}

	public final void setPosition(int pGridX, int pGridY, int pStandDir) {
		if (pStandDir < 0 || pStandDir > 3) {
			CommonUtil.print("CStall::setPosition : argument standDir illegal.");
			throw new IllegalArgumentException();
		}
		gridX = pGridX;
		gridY = pGridY;
		standDir = pStandDir;
		// The layer's corner is one tile left and two tiles up of the grid cell, e.g. grid (5,6)
		// with 16 px tiles gives (64,64).
		super.setPosition(
			(gridX - 1) * scene.tileMap.getTileWidth(),
			(gridY - 2) * scene.tileMap.getTileHeight());
	}

	public final int getGridX() {
		return gridX;
	}

	public final int getGridY() {
		return gridY;
	}

	private int getCenterX() {
		// Pixel centre of the grid tile, e.g. gridX 5 with 16 px tiles gives 88.
		return gridX * scene.tileMap.getTileWidth() + scene.tileMap.getTileWidth() / 2;
	}

	private int getCenterY() {
		return gridY * scene.tileMap.getTileHeight() + scene.tileMap.getTileHeight() / 2;
	}

	private int getQueueSize() {
		return customers.size();
	}

	public final int update(int dt) {
		if (type < 0) {
			// animate the "for sale" sign
			signTimer += dt;
			// The sign switches between frames 0 and 1 every 200 ms or so.
			if (signTimer > 200) {
				signTimer = 0;
				frame++;
				if (frame > 1)
					frame = 0;
			}
			return 0;
		}

		mygame.Stall data = mygame.GameMain.controller.timer.getStall(scene.sceneIndex);

		// Because of &&, checkPrice is skipped when dayOk is false; a refused buyer is removed at
		// once, which also clears serving.
		if (serving == null && customers.size() > 0) {
			serving = (Buyer) customers.firstElement();
			if (!(data.dayOk && serving.checkPrice())) {
				removeCustomer(serving);
			}
			serveTimer = 0;
		}

		if (serving != null) {
			serveTimer += dt;
			if (serveTimer >= data.serveTime) {
				finishService();
			}
		}

		return 0;
	}

	public final void paint(Graphics g, int vx, int vy) {
		int drawX = posX + vx;
		int drawY = posY + vy;

		if (type < 0) {
			drawX += 10;
			drawY += 10;
			g.setClip(drawX, drawY, 23, height);
			// Sign frames are 23 px wide, and the clip shows only the current frame.
			g.drawImage(images[3], drawX - frame * 23, drawY, Graphics.TOP | Graphics.LEFT);
		} else {
			g.setClip(drawX, drawY, width, height);
			g.drawImage(images[type], drawX, drawY, Graphics.TOP | Graphics.LEFT);
		}
	}

	public final boolean addCustomer(Buyer customer) {
		if (type < 0) {
			return false;
		}

		// Sizes 0..6 still accept a buyer, so at most 7 can wait.
		if (customers.size() > 6) {
			return false;
		}

		customers.addElement(customer);

		int centerX = getCenterX();
		int centerY = getCenterY();
		// Index of the new buyer, e.g. the third buyer gets 2 and stands 20 px from the centre.
		int queueSize = scene.stall.getQueueSize() - 1;

		// line up behind the stall, opposite to the facing direction
		if (standDir == 1) {
			centerX -= queueSize * 10;
		} else if (standDir == 0) {
			centerX += queueSize * 10;
		} else if (standDir == 3) {
			centerY -= queueSize * 10;
		} else {
			centerY += queueSize * 10;
		}

		customer.placeAt(centerX, centerY);
		customer.setDir(standDir);

		return true;
	}

	public final boolean removeCustomer(Buyer customer) {
		if (serving == customer) {
			serving = null;
		}
		// Always returns true, whether or not the buyer was in the queue.
		customers.removeElement(customer);
		// The removed buyer is placed on the stall tile and starts wandering. The remaining buyers
		// move up, and the buyer at index i ends up i*10 px from the centre, as addCustomer places it.
		customer.setTile(gridX, gridY);
		customer.resetOrigin();

		int centerX = getCenterX();
		int centerY = getCenterY();

		for (int i = 0; i < customers.size(); ++i) {
			Buyer current = (Buyer) customers.elementAt(i);
			current.placeAt(centerX, centerY);

			if (standDir == 1) {
				centerX -= 10;
			} else if (standDir == 0) {
				centerX += 10;
			} else if (standDir == 3) {
				centerY -= 10;
			} else {
				centerY += 10;
			}
		}

		return true;
	}

	private void finishService() {
		mygame.Stall ps = mygame.GameMain.controller.timer.getStall(scene.sceneIndex);
		// Stock is used before decide, so a refused cup still costs stock; removeCustomer then
		// clears serving so the next update takes the new head.
		ps.consumeStuff();
		serveTimer = 0;

		if (serving.decide()) {
			ps.collectIncome();
		}

		removeCustomer(serving);
		mygame.GameMain.menu.refresh();
	}

	/**
	 * The buyer stays in the queue, so the next update picks it again as the head and reruns
	 * checkPrice.
	 */
	public final void stopServing() {
		serveTimer = 0;
		serving = null;
	}

	/**
	 * Buyers keep their state and position here; only the queue is emptied.
	 */
	public final void clearQueue() {
		customers.removeAllElements();
	}
}
