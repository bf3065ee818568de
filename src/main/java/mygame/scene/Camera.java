/*
 * Keeps the point the view is centred on and turns it into the scene's view window. track clamps
 * the requested centre through clampTarget, copies it into viewX/viewY, then passes the top-left
 * corner (centre minus half the scene size) to setViewWindow.
 */
package mygame.scene;

public final class Camera
{
  Scene scene;
  int viewX;
  int viewY;
  int targetX;
  int targetY;

  public Camera(Scene scene)
  {
    this.scene = scene;
    this.viewX = (scene.width / 2);
    this.viewY = (scene.height / 2);
    this.targetX = this.viewX;
    this.targetY = this.viewY;
  }

  public final void track(int targetX, int targetY)
  {
    clampTarget(targetX, targetY);

    this.viewX = this.targetX;
    this.viewY = this.targetY;
    this.scene.setViewWindow(this.viewX - this.scene.width / 2, this.viewY - this.scene.height / 2, this.scene.width, this.scene.height);
  }

  /**
   * The upper bound is applied before the lower one, so when the map is narrower than the view the
   * lower bound wins: a map 200 wide with scene width 240 gives 80, then 120, so the window x is
   * 0.
   */
  private final void clampTarget(int targetX, int targetY)
  {
    this.targetX = targetX;
    this.targetY = targetY;

    if (this.targetX > this.scene.tileMap.getPixelWidth() - this.scene.width / 2) {
      this.targetX = (this.scene.tileMap.getPixelWidth() - this.scene.width / 2);
    }
    if (this.targetX < this.scene.width / 2) {
      this.targetX = (this.scene.width / 2);
    }
    if (this.targetY > this.scene.tileMap.getPixelHeight() - this.scene.height / 2) {
      this.targetY = (this.scene.tileMap.getPixelHeight() - this.scene.height / 2);
    }
    if (this.targetY < this.scene.height / 2) {
      this.targetY = (this.scene.height / 2);
    }

  }
}
