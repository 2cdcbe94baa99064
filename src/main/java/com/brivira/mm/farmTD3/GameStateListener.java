package com.brivira.mm.farmTD3;

import com.brivira.mm.farmTD3.checkin.FrameEndListener;

/**
 * When the watched frame sequence ends, the owning bullet's mode is set to 3.
 */
final class GameStateListener
  implements FrameEndListener
{
  final Bullet2 owner;

  GameStateListener(Bullet2 bullet)
  {
    this.owner = bullet;
  }

  @Override
  public final void onFinished()
  {
    this.owner.mode = 3;
  }
}
