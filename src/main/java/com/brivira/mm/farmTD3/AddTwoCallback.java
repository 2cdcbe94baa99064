/*
 * Adds two to the shared GameConfig lives count when notified ready, shows message 111 with the
 * new total, then sets the engine's gameOver flag.
 */
package com.brivira.mm.farmTD3;

import com.brivira.mm.farmTD3.checkin.ReadyListener;

final class AddTwoCallback
  implements ReadyListener
{
  final GameEngine owner;

  AddTwoCallback(GameEngine engine)
  {
    this.owner = engine;
  }

  @Override
  public final void onReady()
  {
    GameConfig.lives += 2;
    this.owner.showMessage(111, String.valueOf(GameConfig.lives));
    this.owner.gameOver = true;
  }
}
