package unnamed;

// The player: falls, lands, and swings on a chain it has latched onto
public final class Player extends Unit {

  // Stands on the ground
  public boolean onGround;

  // Latched onto the chain of area chainArea, anchored at chainX, chainY (fixed point); with chainFromTop
  // the hold is measured from the chain's top
  public boolean chained;
  public int chainArea;
  public boolean chainFromTop;
  public int chainLength;
  public int chainX;
  public int chainY;

  // Pixels from the anchor to the hold, and the swing angle on the 256-step circle (64 hangs straight down)
  public int chainFixed;
  public int chainAngle = 64;

  // Angular speed of the swing
  private int swing;

  public Player() {
    // 0x1000000 makes move() stop at the room; 8 lets other units' move() note the player as
    // hitUnit.
    flags = 0x1000008;
    stats[0] = 1;
    spriteIndex = 4;
    state = 6;
    setFlag(1073750016);
  }

  public void update() {
    if (chained) {
      // The swing starts at the angle of the player's offset from the anchor, taken below it
      if (state != 24) {
        // Phase 24 marks the swing, so this set-up runs only on the first chained frame.
        setPhase(24);
        chainAngle = GameUtils.atan2Angle(posX - chainX, Math.abs(posY - chainY));
        swing = 0;
      }
      // Pendulum about 64, holding the player chainFixed pixels from the anchor along the angle
      swing += (64 - chainAngle) / 8;
      chainAngle += swing;
      posX = chainX + GameUtils.scaledCos(chainFixed << 8, chainAngle);
      posY = chainY + GameUtils.scaledSin(chainFixed << 8, chainAngle);
    } else if (!onGround) {
      // Falls under gravity: phase 5 while rising, 6 while falling, 0 once landed
      vy += 64;
      setPhase((vy < 0) ? 5 : 6);
      move();
      // hitFloor comes only with flag 0x1000000. The floor is 320 and the cell 16 high, so the
      // player lands at 304.
      if (hitFloor) {
        vx = 0;
        vy = 0;
        onGround = true;
        setPhase(0);
      }
    }
  }

  // Moves chainAngle one step back toward 64, settling a chain the player has left
  public void settleSwing() {
    if (chainAngle < 64) {
      chainAngle++;
    } else if (chainAngle > 64) {
      chainAngle--;
    }
  }
}
