/*
 * One play area, drawn through LayerManager at offset (originX, originY) with a 240 by 280 view;
 * it owns its tile map, camera, stall and a list of entrance tiles. load accepts only names ending
 * in "cfg" and reads the "map" section's "file" and "img" values. Only when the map loads does the
 * scene mark itself loaded, turn on sorted mode, centre the camera and open the stall. Until then
 * paint and update do nothing, and update returns 0.
 */
package mygame.scene;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import ralreno.Engine.ECommon.CommonUtil;
import ralreno.Engine.ECommon.Point;
import ralreno.game.GFile.FileParser;
import ralreno.game.common.Layer;
import ralreno.game.common.LayerManager;

import mygame.map.GameMap;
import mygame.npc.Stall;

public final class Scene extends LayerManager
{
  public int originX = 0;
  public int originY = 20;
  public int width = 240;

  public int height = 280;
  public GameMap tileMap;
  public Camera camera;
  public Stall stall;
  public int sceneIndex;
  boolean loaded = false;

  Vector entrances = null;

  public Scene()
  {
    this.tileMap = new GameMap(this);
    // Field initializers run first, so Camera sees width 240 and height 280 and starts centred at
    // (120, 140).
    this.camera = new Camera(this);
    this.stall = new Stall(40, 40, this);
    this.entrances = new Vector();
  }

  public final void paint(Graphics g)
  {
    if (!this.loaded) {
      return;
    }
    super.paint(g, this.originX, this.originY);
  }

  public final int update(int elapsed)
  {
    if (!this.loaded) {
      return 0;
    }

    this.tileMap.advanceTimer(elapsed);
    this.stall.update(elapsed);
    return 1;
  }

  public final void addLayer(Layer layer, int layerType)
  {
    appendLayer(layer, layerType);
  }

  public final boolean load(String filename)
  {
    boolean ret = false;

    if (filename.endsWith("cfg")) {
      ret = loadMap(filename);
    }
    // Runs even when the name is not a cfg file, in which case the result stays false.
    System.gc();
    return ret;
  }

  private final boolean loadMap(String filename)
  {
    String file = null; String texture = null;

    String dataBuffer = FileParser.readFile(filename, null);
    if (dataBuffer == null) {
      return false;
    }

    String tmp = FileParser.readString(dataBuffer, "map");
    file = FileParser.readString(tmp, "file");
    texture = FileParser.readString(tmp, "img");

    if (!this.tileMap.loadMap(file, texture)) {
      return false;
    }

    this.loaded = true;
    setSortedMode(true);

    // Camera clamps this centre, so a map no larger than the view puts the window at the map's
    // top-left corner.
    this.camera.track(this.tileMap.getPixelWidth() / 2, this.tileMap.getPixelHeight() / 2);

    this.stall.open();

    return true;
  }

  public final void stopServing()
  {
    this.stall.stopServing();
  }

  public final void removeStall()
  {
    this.stall.close();
  }

  public final void addEntrance(int col, int row)
  {
    Point coord = new Point(col, row);
    // Points only accumulate. Nothing in this class removes them, so getEntrance can return the
    // same point again.
    this.entrances.addElement(coord);
  }

  public final Point getEntrance()
  {
    int size = this.entrances.size();
    // A map without entrances has no point to pick.
    if (size == 0) {
      return null;
    }
    // Picks one stored point by the index that CommonUtil.randomInt(size) returns.
    int index = CommonUtil.randomInt(size);

    return (Point)this.entrances.elementAt(index);
  }

  public final void placeStall(int stallId)
  {
    this.stall.buyStall(stallId);
  }

  public final void exit()
  {
    this.stall.clearQueue();
  }
}
