package unnamed;

// Unit that waits for flag 1074790400, then moves until it is no longer active
public final class TimedUnit extends UnitBase {

  // Per-frame update
  public final void update() {
    updateState();
  }

  private void updateState() {
    // First-frame setup; the flag is set again so it runs once, then the unit idles in phase 0.
    if (hasFlag(1074266112)) {
      setFlag(1074266112);
      stats[0] = 1;
      setPhase(0);
      return;
    }
    updateTimer();
    switch (state) {
      case 0:
        break;

      case 1:
        move();
        if (!isActive()) {
          finish(false);
        }
        break;
    }
  }

  // Switches to phase 1 once flag 1074790400 is set
  private void updateTimer() {
    // Once the flag is set, the unit moves to phase 1; state 1 then moves it until isActive fails.
    if (hasFlag(1074790400)) {
      setFlag(1074790400);
      setPhase(1);
      setAction(1);
    }
  }
}
