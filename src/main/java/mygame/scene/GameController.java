/*
 * Runs one session across the four scenes and the NPC manager. Until start sets running, render
 * and update do nothing; after that, update steps all scenes, the customers and the day timer.
 * state is 0 after start, 1 after begin, 2 when the timer reaches 0 during update, and back to 0
 * after end. release clears running.
 */
package mygame.scene;

import javax.microedition.lcdui.Graphics;

import mygame.GameMain;
import mygame.npc.NpcManager;

public final class GameController
{
  boolean running = false;

  public SceneRunData timer = new SceneRunData();
  public SceneManager sceneManager = new SceneManager();
  public NpcManager customerManager = new NpcManager(this);
  /**
   * start and end set 0, begin sets 1, timeUp sets 2.
   */
  public int state;

  public final void render(Graphics g)
  {
    if (!this.running) {
      return;
    }

    this.sceneManager.paintActive(g);
  }

  /**
   * Returns 0 while stopped and 1 after a step, so a caller can tell whether anything ran.
   */
  public final int update(int elapsed)
  {
    if (!this.running) {
      return 0;
    }

    this.sceneManager.updateAll(elapsed);
    this.customerManager.update(elapsed);

    checkTimeout(elapsed);

    return 1;
  }

  public final boolean start()
  {
    this.sceneManager.loadAll();
    this.customerManager.load();
    this.running = true;
    this.state = 0;
    return true;
  }

  /**
   * The day timer advances only in state 1. When it returns 0, timeUp sets state 2, so the timer
   * stops being advanced.
   */
  private final void checkTimeout(int elapsed)
  {
    if ((this.state == 1) && 
      (0 == this.timer.advance(elapsed)))
      timeUp();
  }

  public final void begin()
  {
    this.timer.startDay();
    this.sceneManager.enterAll();
    this.state = 1;

    GameMain.menu.showHud();
  }

  public final void timeUp()
  {
    this.state = 2;

    GameMain.menu.showTimeUp();
  }

  public final void end()
  {
    this.timer.tick();
    this.sceneManager.exitAll();
    this.customerManager.removeAll();
    this.state = 0;

    GameMain.menu.showResult();
  }

  /**
   * The scenes are dropped and running is cleared, so start must run again before update or render
   * do any work.
   */
  public final void release()
  {
    this.sceneManager.releaseAll();
    this.customerManager.reset();
    this.running = false;
    System.gc();
  }
}
