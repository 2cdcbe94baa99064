/*
 * Grants one item when notified ready, chosen by the type fixed at construction. Types 1 to 4 each
 * raise a counter stored in TNTnew.prefs, commit it at once, add one to the matching count on the
 * engine's game, and show message 210. Type 0 raises the trophy total and the bonus stars instead,
 * and any other type does nothing.
 */
package com.brivira.mm.farmTD3;

import android.content.SharedPreferences;
import com.brivira.mm.farmTD3.checkin.ReadyListener;

final class ItemUseCallback
  implements ReadyListener
{
  final GameEngine owner;
  private final int itemType;

  ItemUseCallback(GameEngine engine, int itemType)
  {
    this.owner = engine;
    this.itemType = itemType;
  }

  @Override
  public final void onReady()
  {
    // Both the game and the shared preferences must exist, or the call returns without granting or
    // writing anything, even for type 0, which writes nothing.
    if ((this.owner.game == null) || (TNTnew.prefs == null))
      return;
    SharedPreferences.Editor editor = TNTnew.prefs.edit();
    switch (this.itemType)
    {
    case 0:
      // Counts up from the absolute value, so a total of -3 becomes 4, not -2.
      this.owner.game.setTrophyTotal(1 + Math.abs(this.owner.game.getTrophyTotal()));
      this.owner.game.bonusStars++;
      this.owner.showMessage(209, "");
      this.owner.showMessage(220, "");
      break;
    case 1:
      editor.putInt("shengminghuifu", 1 + TNTnew.prefs.getInt("shengminghuifu", 0));
      // commit writes synchronously, so the stored count is saved before the in-game count
      // changes.
      editor.commit();
      this.owner.game.setShieldCount(1 + this.owner.game.getShieldCount());
      this.owner.showMessage(210, "");
      break;
    case 2:
      editor.putInt("daoju_number2", 1 + TNTnew.prefs.getInt("daoju_number2", 0));
      editor.commit();
      this.owner.game.setSprayCount(1 + this.owner.game.getSprayCount());
      this.owner.showMessage(210, "");
      break;
    case 3:
      editor.putInt("daoju_number3", 1 + TNTnew.prefs.getInt("daoju_number3", 0));
      editor.commit();
      this.owner.game.setHuashengWeaponCount(1 + this.owner.game.getHuashengWeaponCount());
      this.owner.showMessage(210, "");
      break;
    case 4:
      editor.putInt("daoju_number4", 1 + TNTnew.prefs.getInt("daoju_number4", 0));
      editor.commit();
      this.owner.game.setFanqieWeaponCount(1 + this.owner.game.getFanqieWeaponCount());
      this.owner.showMessage(210, "");
      break;
    default:
      break;
    }
  }
}
