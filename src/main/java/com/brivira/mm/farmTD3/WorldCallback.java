package com.brivira.mm.farmTD3;

import com.brivira.mm.farmTD3.checkin.AnimationEndListener;

/**
 * Marks the wrapped projectile finished when the animation ends.
 */
final class WorldCallback
  implements AnimationEndListener
{
  final Projectile outer;

  WorldCallback(Projectile projectile)
  {
    this.outer = projectile;
  }

  @Override
  public final void onFinished()
  {
    this.outer.finished = true;
  }
}
