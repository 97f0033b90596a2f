package unnamed;

import javax.microedition.lcdui.Font;

// Lookup tables for the 256-step angles of GameUtils, in 12-bit fixed point, and the text font
public final class MathTables {

  // tan of steps 0..32 (up to an eighth of a turn), so [32] = 4096
  public static final int[] atanTable = new int[33];

  // cos and sin of steps 0..64 (up to a quarter turn)
  public static final int[] cosTable = new int[65];
  public static final int[] sinTable = new int[65];

  // Font that scrolling text is measured with
  public static final Font font = Font.getDefaultFont();

  static {
    for (int i = 0; i <= 64; i++) {
      // 256 steps a turn: step i is i*pi/128 radians, so 64 is a quarter turn.
      double a = Math.PI * i / 128;
      if (i <= 32) {
        // Adding 0.5 rounds to nearest, which works because every value here is non-negative.
        atanTable[i] = (int) (Math.tan(a) * 4096 + 0.5);
      }
      cosTable[i] = (int) (Math.cos(a) * 4096 + 0.5);
      sinTable[i] = (int) (Math.sin(a) * 4096 + 0.5);
    }
  }
}
