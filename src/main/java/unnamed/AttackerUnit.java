/*
 * Runs one per-frame step for a unit whose behaviour is picked by kind through a chain of separate
 * if-blocks, with each listed kind matching only one block. Contact kinds apply action params[1]
 * to the player or to matching units in the GameWorld list, may finish at random against
 * params[3], then move and spawn a kind-7 unit on collision. Kinds 27 to 31 set actions on
 * overlapping units, and the remaining kinds finish on a flag or run a timed bounce. Bounds checks
 * share the static Unit.bounds and Unit.bounds2 scratch arrays.
 */
package unnamed;

// Unit whose per-frame behaviour depends on its kind
public final class AttackerUnit extends UnitBase {

  // Per-frame update
  public final void update() {
    updateAi();
  }

  private void updateAi() {
    Unit other;
    int i;
    // While flag 1074266112 is set, the unit only resets and calls setFlag with the same value,
    // skipping all kind logic on that call; kinds 39 to 41 do not get the 0x1000000 bit.
    if (hasFlag(1074266112)) {
      reset();
      if (kind != 39 && kind != 40 && kind != 41) {
        flags |= 0x1000000;
      }
      setFlag(1074266112);
      return;
    }
    // Contact kinds: act on the player or other units in range
    if (kind == 34 || kind == 36 || kind == 38 || kind == 74
        || kind == 39 || kind == 40 || kind == 41 || kind == 43
        || kind == 37) {
      // finish does not return here, so the rest of the block still runs on this call.
      if (kind == 74 && hasFlag(1140850688)) {
        finish(false);
      }
      // Mode 1 targets only the player
      if (params[0] == 1) {
        if (inRange(GameWorld.player, params[2])) {
          if (GameWorld.player.hasFlag(1073750016)) {
            GameWorld.player.attach(this);
          }
          other = link(this, GameWorld.player);
          other.params[2] = params[2];
          GameWorld.player.setFlag(1509949440);
          if (GameWorld.player.stats[0] > 0) {
            GameWorld.player.setAction(params[1]);
          }
          // randomInt(0, 100) yields 101 values, so params[3] = 80 finishes on 81 to 100, about
          // one call in five; a params[3] of 100 or more never finishes.
          if (GameUtils.randomInt(0, 100) > params[3]) {
            finish(false);
          }
        }
      } else {
        // Walks the unit list from GameWorld.head through GameWorld.next until a negative index; a
        // unit is skipped when its params[7] equals this side while its params[8] is positive.
        for (i = GameWorld.head; i >= 0; i = GameWorld.next[i]) {
          other = GameWorld.units[i];
          if (other.isOnSide(1)
              && other != this
              && other.hasFlag(-2147483640)
              && other.stats[0] > 0
              && (other.params[7] != side || other.params[8] <= 0)
              && inRange(other, params[2])) {
            link(this, other);
            other.attach(this);
            if (other.stats[0] > 0) {
              other.setAction(params[1]);
              other.update();
            }
            // Unlike mode 1, a random finish here returns at once, so the rest of the list and the
            // move are skipped.
            if (GameUtils.randomInt(0, 100) > params[3]) {
              finish(false);
              return;
            }
          }
        }
      }
      // Move; on collision finish and spawn a kind-7 unit in place
      move();
      // Kinds 74 and 39 to 41 neither finish nor spawn on a hit.
      if ((hitWall || hitFloor || hitUnit) && kind != 74 && kind != 39 && kind != 40 && kind != 41) {
        finish(false);
        Unit spawn;
        if (kind == 43) {
          // Kind 43 spawns at the right edge of its box when facing 1 and at the left edge
          // otherwise, shifted left 8 bits to match the scale of posX.
          fillBounds(1, Unit.bounds);
          spawn = Unit.create(
              7,
              params[5],
              ((getFacing() == 1) ? Unit.bounds[2] : Unit.bounds[0]) << 8,
              posY,
              hasFlag(-2147483647));
        } else {
          spawn = Unit.create(7, params[5], posX, posY, hasFlag(-2147483647));
        }
        spawn.params[2] = params[2];
      }
      if (!isActive()) {
        finish(false);
      }
    }
    // These kinds finish when flag 1140850688 is set
    if (kind == 22
        || kind == 23
        || kind == 24
        || kind == 47
        || kind == 48
        || kind == 49
        || kind == 58
        || kind == 25
        || kind == 32
        || kind == 33
        || kind == 26) {
      if (hasFlag(1140850688)) {
        finish(false);
      }
    }
    // Overlapping units get action 2 or 3
    if (kind == 27 || kind == 28 || kind == 30 || kind == 29 || kind == 31) {
      if (hasFlag(1140850688)) {
        finish(false);
      }
      for (i = GameWorld.head; i >= 0; i = GameWorld.next[i]) {
        other = GameWorld.units[i];
        if (!(other.isOnSide(1) || other == GameWorld.player)
            || other == this
            || !other.hasFlag(-2147483640)
            || other.stats[0] <= 0) {
          continue;
        }
        fillBounds(2, Unit.bounds);
        other.fillBounds(1, Unit.bounds2);
        if (GameUtils.rectsOverlap(Unit.bounds, Unit.bounds2)
            && other.hasWaited((params[2] > 0) ? params[2] : 10)) {
          // A mode-0 unit blocked by this one gets action 3; every other matching unit gets action
          // 2.
          if (other.mode == 0) {
            if (!other.isBlockedBy(this)) {
              other.setAction(2);
            } else {
              other.setAction(3);
            }
          } else {
            other.setAction(2);
          }
        }
      }
    }
    // These kinds also finish when flag 1140850688 is set
    if (kind == 0
        || kind == 12
        || kind == 6
        || kind == 16
        || kind == 17
        || kind == 18
        || kind == 2
        || kind == 4
        || kind == 14) {
      if (hasFlag(1140850688)) {
        finish(false);
      }
    }
    // Kind 76 moves and bounces, then switches to action 77 after a countdown
    if (kind == 76) {
      move();
      if (hitWall) {
        bounce();
        vx /= 2;
      }
      // Landing on a unit while moving sideways reverses vy and shrinks it by integer division, so
      // a vy of 12 becomes -4 or -3 at random.
      if (vy > 0 && hitUnit && vx != 0) {
        if (GameUtils.randomInt(0, 1) == 1) {
          vy /= -3;
          vx /= 2;
        } else {
          vy /= -4;
          vx /= 2;
        }
      }
      // Kind 76 becomes kind 77 once hasWaited(15) holds, and kind 77 finishes once hasWaited(10)
      // holds.
      if (hasWaited(15)) {
        setAction(77);
        return;
      }
    } else if (kind == 77) {
      if (hasWaited(10)) {
        finish(false);
        return;
      }
    } else if ((kind == 61 || kind == 62 || kind == 63 || kind == 64)
        && hasFlag(1140850688)) {
      finish(false);
    }
  }
}
