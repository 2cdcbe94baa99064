/*
 * When the frame sequence ends, shows message 215 and hides the engine's cursor. If autoFire is
 * on, it also marks the engine finished and sets challengeStage to 2.
 */
package com.brivira.mm.farmTD3;

import com.brivira.mm.farmTD3.checkin.FrameEndListener;

final class ResultCallback
  implements FrameEndListener
{
  final GameEngine owner;

  ResultCallback(GameEngine engine)
  {
    this.owner = engine;
  }

  @Override
  public final void onFinished()
  {
    this.owner.showMessage(215, "");
    this.owner.cursorVisible = false;
    if (this.owner.game.autoFire)
    {
      this.owner.finished = true;
      this.owner.game.challengeStage = 2;
    }
  }
}
