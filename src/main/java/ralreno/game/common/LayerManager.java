/*
 * Holds layers in three groups, painted in the order 0, 1, 2 so later groups draw over earlier
 * ones. All of them are clipped to a view window that scrolls over layer coordinates. Each group
 * is a growable array kept in append order. When sorted mode is on, group 1 is instead drawn by
 * ascending posY, using a scratch list rebuilt on every paint. Layers that are hidden or outside
 * the view are skipped.
 */
package ralreno.game.common;

import javax.microedition.lcdui.Graphics;

import ralreno.Engine.ECommon.CommonUtil;
import ralreno.Engine.ECommon.RectUtil;

public class LayerManager {
	/**
	 * Number of live layers in each group; the slots beyond it are null.
	 */
	private int[] layerCounts;
	private Layer[][] layers = new Layer[3][];

	private int viewX;
	private int viewY;
	private int viewWidth;
	private int viewHeight;

	private boolean sortedMode;
	private Layer[] sortedLayers;
	private int sortedCount;

	public LayerManager() {
		layerCounts = new int[3];

		for (int TYPE = 0; TYPE < 3; ++TYPE) {
			layers[TYPE] = new Layer[4];
			layerCounts[TYPE] = 0;
		}

		// The default window is as large as int allows, so nothing is culled until setViewWindow
		// is called.
		setViewWindow(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);

		sortedLayers = new Layer[4];
		sortedCount = 0;
	}

	public final void appendLayer(Layer l, int layerType) {
		// checking argument
		if (layerType < 0 || layerType >= 3) {
			CommonUtil.print("LayerManager::append : layer_type illegal.");
			throw new IllegalArgumentException();
		}

		// The group is stored on the layer as a tag: -20, 1 or 20 for groups 0, 1 and 2, or copied
		// from the group's last layer when the group is not empty. removeLayer maps it back as
		// below 1, equal to 1, or anything else.
		l.layerType = layerCounts[layerType] > 0 ? layers[layerType][layerCounts[layerType] - 1].layerType
				: (layerType == 0 ? (byte) -20 : (layerType == 1 ? (byte) 1
						: (byte) 20));

		insertLayer(l, layerCounts[layerType], layerType);
	}

	public final void removeLayer(Layer l) {
		final int LAYER_TYPE = l.layerType < 1 ? 0 : (l.layerType == 1 ? 1 : 2);
		int i;
		for (i = layerCounts[LAYER_TYPE] - 1; i >= 0; --i) {
			if (layers[LAYER_TYPE][i] == l) {
				removeLayerAt(i, LAYER_TYPE);
				break;
			}
		}

		if (i < 0) {
			CommonUtil.print("LayerManager::remove : l can't find.");
			throw new IllegalArgumentException();
		}
	}

	public final void paint(Graphics g, int x, int y) {
		g.setClip(x, y, viewWidth, viewHeight);

		// Converts the clip to layer coordinates. With the view at (100, 50) and painting at
		// screen (0, 0), the clip starts at layer x 100, and a layer at posX 120 draws at screen x
		// 20.
		final int CLIP_X = g.getClipX() - x + viewX;
		final int CLIP_Y = g.getClipY() - y + viewY;
		final int CLIP_WIDTH = g.getClipWidth();
		final int CLIP_HEIGHT = g.getClipHeight();

		for (int TYPE = 0; TYPE < 3; TYPE++) {
			// Layers with equal posY keep their append order, because insertSorted places a layer
			// after any others with the same posY.
			if (TYPE == 1 && sortedMode) {
				for (int i = 0; i < layerCounts[TYPE]; ++i) {
					final Layer L = layers[TYPE][i];
					if (L.visible
							&& RectUtil.intersects(L.posX, L.posY, L.width,
									L.height, CLIP_X, CLIP_Y, CLIP_WIDTH,
									CLIP_HEIGHT)) {
						insertSorted(L);
					}
				}

				for (int i = 0; i < sortedCount; ++i) {
					final Layer L = sortedLayers[i];
					// The clip is reset before each layer because the layers' paint methods narrow
					// it.
					g.setClip(x, y, viewWidth, viewHeight);
					L.paint(g, x - viewX, y - viewY);
				}

				clearSorted();
			} else {
				for (int i = 0; i < layerCounts[TYPE]; ++i) {
					final Layer L = layers[TYPE][i];
					if (L.visible
							&& RectUtil.intersects(L.posX, L.posY, L.width,
									L.height, CLIP_X, CLIP_Y, CLIP_WIDTH,
									CLIP_HEIGHT)) {
						g.setClip(x, y, viewWidth, viewHeight);
						L.paint(g, x - viewX, y - viewY);
					}
				}
			}
		}
	}

	public final void setViewWindow(int x, int y, int width, int height) {
		// checking argument
		if (width < 0 || height < 0) {
			CommonUtil.print("LayerManager::setViewWindow : width,height illegal.");
			throw new IllegalArgumentException();
		}

		viewX = x;
		viewY = y;
		viewWidth = width;
		viewHeight = height;
	}

	public final void setSortedMode(boolean sorted) {
		sortedMode = sorted;
	}

	/**
	 * Inserts at idx and shifts later entries right. A full array grows by four slots, and the
	 * copy leaves the gap at idx in the same pass.
	 */
	private void insertLayer(Layer l, int idx, int layerType) {
		if (layerCounts[layerType] == layers[layerType].length) {
			Layer[] newLayers = new Layer[layerCounts[layerType] + 4];
			System.arraycopy(layers[layerType], 0, newLayers, 0, idx);
			System.arraycopy(layers[layerType], idx, newLayers, idx + 1,
					layerCounts[layerType] - idx);
			layers[layerType] = newLayers;
		} else {
			System.arraycopy(layers[layerType], idx, layers[layerType], idx + 1,
					layerCounts[layerType] - idx);
		}
		layers[layerType][idx] = l;
		++layerCounts[layerType];
	}

	private void removeLayerAt(int idx, int layerType) {
		System.arraycopy(layers[layerType], idx + 1, layers[layerType], idx,
				layerCounts[layerType] - idx - 1);
		--layerCounts[layerType];
		// The vacated last slot is nulled so the manager keeps no reference to a removed layer.
		layers[layerType][layerCounts[layerType]] = null;
	}

	private void insertSorted(Layer l) {
		int i;
		for (i = 0; i < sortedCount; ++i) {
			if (sortedLayers[i].posY > l.posY) {
				break;
			}
		}
		insertSortedAt(l, i);
	}

	private void insertSortedAt(Layer l, int idx) {
		if (sortedCount == sortedLayers.length) {
			Layer[] newLayers = new Layer[sortedCount + 4];
			System.arraycopy(sortedLayers, 0, newLayers, 0, idx);
			System
					.arraycopy(sortedLayers, idx, newLayers, idx + 1,
							sortedCount - idx);
			sortedLayers = newLayers;
		} else {
			System.arraycopy(sortedLayers, idx, sortedLayers, idx + 1,
					sortedCount - idx);
		}
		sortedLayers[idx] = l;
		++sortedCount;
	}

	private void clearSorted() {
		for (int i = 0; i < sortedCount; ++i) {
			sortedLayers[i] = null;
		}
		sortedCount = 0;
	}
}
