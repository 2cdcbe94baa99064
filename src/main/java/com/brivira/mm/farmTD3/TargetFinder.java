/*
 * Scans the engine's towers against the enemy's x/y and greys each tower closer than 100 times
 * pulseRadius. It then spins on the calling thread until three seconds after the last mark, and
 * only then ungreys them all.
 */
package com.brivira.mm.farmTD3;

import java.util.ArrayList;

// Marks the towers within range, then clears the marks once the timeout has passed.
public final class TargetFinder
  implements Runnable
{
  private long lastTime;
  /**
   * Set false once the marks are removed, which ends the wait loop.
   */
  private boolean running = true;
  private ArrayList targets = new ArrayList();
  /**
   * Nanoseconds, compared with System.nanoTime differences: 3,000,000,000 ns is 3 s.
   */
  private long timeout = 3000000000L;
  private Enemy2 camera;
  private GameEngine game;
  private int range;

  public TargetFinder(Enemy2 camera, GameEngine game)
  {
    this.camera = camera;
    this.game = game;
    this.range = 100;
  }

  @Override
  public final void run()
  {
    // With no tower in range, targets stays empty, the wait loop is skipped and run returns at
    // once.
    for (int i = 0; i < this.game.turretCount; i++)
    {
      Turret tower = this.game.towers[i];
      // Range scales with pulseRadius; pulseRadius 1.5 gives a radius of 150.
      float radius = (float)(this.range * this.game.pulseRadius);
      Turret target;
      if (Turret.distance(tower.posX, tower.posY, this.camera.x, this.camera.y) < radius)
        target = tower;
      else
        target = null;
      if (target != null)
      {
        target.grayscale = true;
        // Stamped at each mark, so the timeout counts from the last tower found.
        this.lastTime = System.nanoTime();
        this.targets.add(target);
      }
    }
    // busy-waits until the timeout has passed since the last mark
    while ((this.running) && (this.targets.size() > 0))
    {
      if (System.nanoTime() - this.lastTime > this.timeout)
      {
        for (int j = 0; j < this.targets.size(); j++)
          ((Turret)this.targets.get(j)).grayscale = false;
        this.running = false;
        this.targets.clear();
      }
    }
  }
}
