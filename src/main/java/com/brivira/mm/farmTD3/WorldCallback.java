package com.brivira.mm.farmTD3;

import com.brivira.mm.farmTD3.checkin.AnimationEndListener;

/**
 * Forwards the animation's end to Projectile.handleFinished for the wrapped projectile.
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
    Projectile.handleFinished(this.outer);
  }
}
