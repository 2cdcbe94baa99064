/*
 * Holds one level's details as strings, with a rank and unlocked and enabled flags. The
 * six-argument constructor fills the detail strings, while title and rank are set only through
 * their public fields.
 */
package com.brivira.mm.farmTD3;

import java.io.Serializable;

public final class LevelInfo
  implements Serializable
{
  public String title;
  public int rank;
  /**
   * Starts true under both constructors; lock() is the only method that clears it, and no method
   * sets it back.
   */
  private boolean unlocked = true;
  public String difficulty;
  public String map;
  public String level;
  public String escapes;
  public String cash;
  public String score;
  /**
   * False after the no-argument constructor, true after the six-argument one, and changeable
   * through setEnabled.
   */
  private boolean enabled;

  public LevelInfo()
  {
  }

  public LevelInfo(String difficulty, String map, String level, String escapes, String cash, String score)
  {
    this.difficulty = difficulty;
    this.map = map;
    this.level = level;
    this.escapes = escapes;
    this.cash = cash;
    this.score = score;
    this.enabled = true;
  }

  public final int getRank()
  {
    return this.rank;
  }

  public final void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  public final String getTitle()
  {
    return this.title;
  }

  public final String getMap()
  {
    return this.map;
  }

  public final String getScore()
  {
    return this.score;
  }

  public final boolean isEnabled()
  {
    return this.enabled;
  }

  public final boolean isUnlocked()
  {
    return this.unlocked;
  }

  public final void lock()
  {
    this.unlocked = false;
  }

  @Override
  public final String toString()
  {
    // Lists only the six constructor strings; title, rank and both flags are left out.
    return "difficulty =" + this.difficulty + "   map=" + this.map + "  level=" + this.level + "   escapes=" + this.escapes + "   cash=" + this.cash + "   score=" + this.score;
  }
}
