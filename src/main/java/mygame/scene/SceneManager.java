/*
 * Owns exactly four scenes and forwards lifecycle calls to each. loadAll builds slot i from
 * "/scene0N.cfg", where N is i + 1. Every other loop and paintActive need loadAll to have run
 * first, because the slots stay null before it and again after releaseAll.
 */
package mygame.scene;

import javax.microedition.lcdui.Graphics;

import ralreno.Engine.ECommon.CommonUtil;

public final class SceneManager
{
  private Scene[] scenes = new Scene[4];
  /**
   * Starts at 0 and changes only through setActiveScene, which keeps it in the range 0 to 3 for
   * paintActive.
   */
  int activeScene;

  public final boolean updateAll(int elapsed)
  {
    for (int i = 0; i < 4; i++) {
      this.scenes[i].update(elapsed);
    }
    return true;
  }

  public final void paintActive(Graphics g)
  {
    this.scenes[this.activeScene].paint(g);
  }

  public final void setActiveScene(int sceneId)
  {
    if ((sceneId < 0) || (sceneId >= 4)) {
      CommonUtil.print("CSceneManager::setActiveScene : param scene_id illegal.");
      throw new IllegalArgumentException();
    }
    this.activeScene = sceneId;
  }

  public final int getActiveScene()
  {
    return this.activeScene;
  }

  public final Scene getScene(int sceneId)
  {
    if ((sceneId < 0) || (sceneId >= 4)) {
      CommonUtil.print("CSceneManager::getScene : param scene_id illegal.");
      throw new IllegalArgumentException();
    }
    return this.scenes[sceneId];
  }

  public final boolean loadAll()
  {
    boolean result = true;
    String[] fileStrings = { "/scene01.cfg", "/scene02.cfg", "/scene03.cfg", "/scene04.cfg" };

    for (int i = 0; i < 4; i++) {
      this.scenes[i] = new Scene();
      this.scenes[i].sceneIndex = i;
      // A failed load still leaves its Scene in the slot, unloaded, so it paints and updates as a
      // no-op while loadAll reports false.
      if (!this.scenes[i].load(fileStrings[i])) {
        result = false;
      }
    }
    System.gc();
    return result;
  }

  public final void enterAll()
  {
    for (int i = 0; i < 4; i++) {
      this.scenes[i].stopServing();
    }
  }

  public final void exitAll()
  {
    for (int i = 0; i < 4; i++) {
      this.scenes[i].exit();
    }
  }

  public final void releaseAll()
  {
    for (int i = 0; i < 4; i++)
      this.scenes[i] = null;
  }
}
