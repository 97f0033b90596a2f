/*
 * Runs one per-frame step for a striking unit. After the setup-flag pass, kinds 27 to 31 scan the
 * unit list with inRange. All other kinds hit the player or any unit that canHit accepts, then
 * move and finish on any collision.
 */
package unnamed;

// Unit that strikes the player or other units it touches
public final class SkillUnit extends UnitBase {

  // Per-frame update
  public final void update() {
    updateAttack();
  }

  private void updateAttack() {
    int i;
    Unit other;
    if (hasFlag(1074266112)) {
      reset();
      flags |= 0x1000000;
      setFlag(1074266112);
      return;
    }
    // Stationary kinds: check units in range
    if (kind == 27 || kind == 28 || kind == 30 || kind == 29 || kind == 31) {
      if (hasFlag(1140850688)) {
        finish(false);
      }
      for (i = GameWorld.head; i >= 0; i = GameWorld.next[i]) {
        other = GameWorld.units[i];
        if (other.isOnSide(1) || other == GameWorld.player) {
          if (other != this && other.hasFlag(-2147483640)
              && other.stats[0] > 0) {
            inRange(other, 10);
          }
        }
      }
    } else {
      // Moving kinds: hit the player or another unit, then finish
      if (inRange(GameWorld.player, 10)) {
        GameWorld.player.setAction(SkillTable.levels[0][0]);
        GameWorld.player.setFlag(1509949440);
        finish(false);
      }
      for (i = GameWorld.head; i >= 0; i = GameWorld.next[i]) {
        other = GameWorld.units[i];
        if (other.isOnSide(1)
            && other != this
            && other.hasFlag(-2147483640)
            && other.stats[0] > 0
            && canHit(other)) {
          other.strike(10);
          other.setAction(0);
          finish(false);
        }
      }
      move();
      if (hitWall || hitFloor || hitUnit) {
        finish(false);
      }
      if (!isActive()) {
        finish(false);
      }
    }
  }
}
