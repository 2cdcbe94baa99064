package com.brivira.mm.farmTD3;

// Lowers the level of every tower within range of the enemy, on the calling thread.
public final class HitTask
  implements Runnable
{
  private Enemy2 camera;
  private GameEngine game;
  private int range;

  /**
   * The pass runs at once, so each new HitTask makes one pass over the towers.
   */
  public HitTask(Enemy2 camera, GameEngine game, int range)
  {
    this.camera = camera;
    this.game = game;
    this.range = range;
    run();
  }

  @Override
  public final void run()
  {
    for (int i = 0; ; i++)
    {
      if (i >= this.game.turretCount)
        return;
      Turret tower = this.game.towers[i];
      // Reach is range scaled by pulseRadius; a tower must be strictly closer.
      float radius = (float)(this.range * this.game.pulseRadius);
      Turret target;
      if (Turret.distance(tower.posX, tower.posY, this.camera.x, this.camera.y) < radius)
        target = tower;
      else
        target = null;
      // Towers at level 0 or 1 are skipped, so a hit never drops a level below 1.
      if ((target == null) || (target.level == 0))
        continue;
      if (target.level <= 1)
        continue;
      target.upgradeLevel(-1 + target.level);
    }
  }
}
