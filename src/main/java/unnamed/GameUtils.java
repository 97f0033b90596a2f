package unnamed;

import com.nokia.mid.ui.DirectUtils;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Static utility class with helper functions used throughout the game
public final class GameUtils {

  // Shared random number generator instance
  public static Random random = new Random();

  // Current scroll offset for scrolling text display
  private static int textOffset = 0;

  // Last displayed text string (used for detecting text changes)
  private static String lastText = "";

  // Load a PNG image from the resource bundle by name
  public static final Image loadImage(String name) {
    Image image = null;
    try {
      // The name gets the "/bin/" prefix and ".png" suffix, so "hero" loads "/bin/hero.png"; any
      // failure is swallowed and null is returned, so callers must check for null.
      image = Image.createImage("/bin/" + name + ".png");
    } catch (Exception e) {
    }

    return image;
  }

  // Generate a random integer between min and max (inclusive)
  public static int randomInt(int min, int max) {
    // Math.abs of Integer.MIN_VALUE stays negative, so on that one draw the result can fall below
    // min; max must not be less than min or the modulus is zero or negative.
    return Math.abs(random.nextInt()) % (max - min + 1) + min;
  }

  // Angle of a vector on a 256-step circle, looked up from the arctangent table
  public static int atan2Angle(int dx, int dy) {
    if (dx == 0 && dy == 0) {
      return 0;
    }

    int angle;
    int absDx = (dx >= 0) ? dx : -dx;
    int absDy = (dy >= 0) ? dy : -dy;

    if (absDx >= absDy) {
      // The ratio is in 12-bit fixed point, so 4096 means equal sides; the table covers only the
      // first octant, 0 to 32 steps.
      angle = nearestTableIndex((absDy << 12) / absDx);
    } else {
      // The steeper octant mirrors about the diagonal: 64 steps is a quarter turn, so the angle is
      // 64 minus the shallow one.
      angle = 64 - nearestTableIndex((absDx << 12) / absDy);
    }

    if (dx >= 0) {
      if (dy >= 0) {
        return angle;
      } else {
        // Each quadrant is reached by reflecting the first-quadrant angle; 256 steps make a full
        // turn, so (1, -1) gives 256 - 32 = 224.
        return 256 - angle;
      }
    } else {
      if (dy >= 0) {
        return 128 - angle;
      } else {
        return 128 + angle;
      }
    }
  }

  // Binary search for the arctangent table entry closest to the target ratio
  private static int nearestTableIndex(int target) {
    int lo = 0;
    int hi = 32;
    int mid = 16;
    int step = 16;
    // The step halves 8, 4, 2, 1, 0, so lo and hi end up bracketing the target within a 33-entry
    // table.
    while (step > 0) {
      step >>= 1;
      if (MathTables.atanTable[mid] > target) {
        hi = mid;
        mid -= step;
      } else {
        lo = mid;
        mid += step;
      }
    }
    // Picks whichever bracket entry is nearer the target; ties go to lo.
    if (MathTables.atanTable[hi] - target < target - MathTables.atanTable[lo]) {
      return hi;
    }
    return lo;
  }

  // scale * cos(angle) for a 256-step angle, using 12-bit fixed point tables
  public static int scaledCos(int scale, int angle) {
    int idx = angle;
    // Folds the angle into 0..64 by symmetry; the caller must pass 0..255 or the index leaves the
    // table.
    if (idx >= 128) {
      idx = 256 - idx;
    }
    if (idx > 64) {
      idx = 128 - idx;
    }
    // The multiply happens before the shift, so a large scale times a 12-bit entry can overflow
    // int.
    int result = scale * MathTables.cosTable[idx] >> 12;
    // Cosine is negative only strictly between a quarter and three quarters of a turn.
    if (angle > 64 && angle < 192) {
      return -result;
    }
    return result;
  }

  // scale * sin(angle) for a 256-step angle, using 12-bit fixed point tables
  public static int scaledSin(int scale, int angle) {
    int idx = angle;
    if (idx >= 128) {
      idx = 256 - idx;
    }
    if (idx > 64) {
      idx = 128 - idx;
    }
    int result = scale * MathTables.sinTable[idx] >> 12;
    // Sine is non-negative for the first half turn, 0..128 steps.
    if (angle <= 128) {
      return result;
    }
    return -result;
  }

  // Parabolic approximation of sine (phase 0) or cosine (phase 1) for an angle in degrees, scaled to 8100
  public static int quadraticWave(int phase, int t) {
    int sign = 1;
    // Only values above 360 wrap; negative angles are not normalised.
    while (t > 360) {
      t -= 360;
    }
    if (t >= 180) {
      sign = -1;
      t -= 180;
    }
    if (t > 90) {
      t = 180 - t;
      if (phase == 1) {
        sign *= -1;
      }
    }
    if (phase == 0) {
      t = 90 - t;
    }
    // Peaks at 90 * 90 = 8100, e.g. phase 0 with t = 90 gives 8100 and t = 0 gives 0.
    int val = 90 * 90 - t * t;
    return sign * val;
  }

  // Fast vector length approximation without square root
  public static int approxDistance(int dx, int dy) {
    int absDx = (dx >= 0) ? dx : -dx;
    int absDy = (dy >= 0) ? dy : -dy;
    // Approximates the length as max + min * (1 - 1/2 - 1/4 + 1/8); (3, 4) gives 7 - 1 - 0 + 0 = 6
    // against a true 5.
    return absDx + absDy
        - ((absDx > absDy) ? absDy >> 1 : absDx >> 1)
        - ((absDx > absDy) ? absDy >> 2 : absDx >> 2)
        + ((absDx > absDy) ? absDy >> 3 : absDx >> 3);
  }

  /**
   * Rects are {left, top, right, bottom}; a zero-width rect never overlaps anything, and touching
   * edges count as overlap.
   */
  public static boolean rectsOverlap(short[] a, short[] b) {
    if (a[0] != a[2]
        && b[0] != b[2]
        && a[0] <= b[2]
        && a[2] >= b[0]
        && a[1] <= b[3]) {
      return a[3] >= b[1];
    }
    return false;
  }

  /**
   * Each side is grown by margin horizontally and by edge vertically before the same test.
   */
  public static boolean rectsOverlapMargin(short[] a, short[] b, int margin, int edge) {
    if (a[0] != a[2]
        && b[0] != b[2]
        && a[0] - margin <= b[2] + margin
        && a[2] + margin >= b[0] - margin
        && a[1] - edge <= b[3] + edge) {
      return a[3] + edge >= b[1] - edge;
    }
    return false;
  }

  public static final void offsetRect(short[] rect, int dx, int dy) {
    rect[0] += dx;
    rect[2] += dx;
    rect[1] += dy;
    rect[3] += dy;
  }

  public static final void fillRectPolygon(Graphics g, int x, int y, int w, int h, int color) {
    int[] px = new int[]{x, x + w, x + w, x};
    int[] py = new int[]{y, y, y + h, y + h};
    DirectUtils.getDirectGraphics(g).fillPolygon(px, 0, py, 0, 4, color);
  }

  // Big-endian integer of the given byte count; 1- and 2-byte values are sign-extended
  public static final int readSignedInt(byte[] data, int offset, int size) {
    int val = 0;
    for (int i = size - 1; i >= 0; i--) {
      int shift = ((size - i - 1) << 3);
      // Masking each shifted byte drops its sign bits, so bytes combine without smearing.
      val |= ((data[offset + i] << shift) & (0xFF << shift));
    }

    // Only 1 and 2 byte results are narrowed back to signed; 3 and 4 byte values keep the raw
    // bits.
    switch (size) {
      case 1:
        val = (byte) val;
        break;
      case 2:
        val = (short) val;
        break;
    }
    return val;
  }

  public static final void drawScrollingText(Graphics g, String text, int x, int y, int width, int height) {
    // The string is compared by reference here, so only the literal empty string is skipped.
    if (text == null || text == "") {
      return;
    }
    if (!lastText.equals(text)) {
      textOffset = 0;
      lastText = text;
    }
    g.setClip(x, y, width - 3, height);
    g.drawString(text, x - textOffset, y, Graphics.TOP | Graphics.LEFT);
    textOffset += 6;
    // Once the text has fully scrolled out, it restarts from beyond the right edge.
    if (textOffset > MathTables.font.stringWidth(text)) {
      textOffset = -width;
    }
    // The clip is reset to the full 240x320 screen rather than restored to its previous value.
    g.setClip(0, 0, 240, 320);
  }

  // Draws one-pixel bands blending from fromColor towards toColor; rect holds x, y, w, h from index 1
  public static final void drawGradient(Graphics g, int[] rect, int fromColor, int toColor, boolean horizontal) {
    int a0 = fromColor >> 24 & 255;
    int r = fromColor >> 16 & 255;
    int gr = fromColor >> 8 & 255;
    int b = fromColor & 255;
    int a1 = toColor >> 24 & 255;
    int r1 = toColor >> 16 & 255;
    int gr1 = toColor >> 8 & 255;
    int b1 = toColor & 255;
    int x = rect[1];
    int y = rect[2];
    int w = rect[3];
    int h = rect[4];
    int counter = 1024;
    int denominator = (horizontal) ? h : w;
    // Dividing by a zero width or height throws ArithmeticException.
    int stepsPerBand = 1024 / denominator;
    int stepDecay = stepsPerBand / 6;
    if (stepDecay <= 0) {
      stepDecay = 1;
    }
    int band = 0;
    while (band < denominator) {
      // Counter runs from 1024 down, so each band moves the colour a fraction of the way toward
      // toColor; once counter reaches zero or below, the target colour is held.
      a0 = (a0 - a1) * counter + (a1 << 10) >> 10;
      r = (r - r1) * counter + (r1 << 10) >> 10;
      gr = (gr - gr1) * counter + (gr1 << 10) >> 10;
      b = (b - b1) * counter + (b1 << 10) >> 10;
      int blended = (a0 << 24 & 0xFF000000) | (r << 16 & 0xFF0000) | (gr << 8 & 0xFF00) | (b & 0xFF);
      g.setColor(blended);
      g.fillRect(x, y, horizontal ? w : 1, horizontal ? 1 : h);
      if (counter > 0) {
        counter -= stepDecay;
      }
      if (horizontal) {
        y += 1;
      } else {
        x += 1;
      }
      ++band;
    }
  }

  public static void unionRect(short[] dest, short[] src) {
    dest[0] = (dest[0] < src[0]) ? dest[0] : src[0];
    dest[1] = (dest[1] < src[1]) ? dest[1] : src[1];
    dest[2] = (dest[2] > src[2]) ? dest[2] : src[2];
    dest[3] = (dest[3] > src[3]) ? dest[3] : src[3];
  }

  // Midpoint circle steps around the origin, drawing the mirrored points and diagonals
  public static void drawCircle(Graphics g, int radius, int color) {
    int outer = radius;
    int inner = 0;
    // Integer midpoint decision value; only one octant is traced, mirrored by the swapped calls.
    int err = 1 - radius;
    g.setColor(color);
    g.drawLine(outer, inner, outer, inner);
    g.drawLine(inner, outer, inner, outer);
    while (inner < outer) {
      if (err < 0) {
        err += 2 * inner + 3;
        ++inner;
      } else {
        err += 2 * (inner - outer) + 5;
        ++inner;
        --outer;
      }
      g.setColor(color);
      g.drawLine(inner, outer, inner, outer);
      g.drawLine(outer, inner, outer, inner);
      g.drawLine(inner, inner, outer, outer);
      g.drawLine(outer, outer, inner, inner);
    }
  }

  // Draws a number from a 14-cell digit strip; '-' uses cell 13
  public static final void drawDigits(Graphics g, Image digitSheet, String num, int[] params) {
    int digitW = digitSheet.getWidth() / 14;
    int digitH = digitSheet.getHeight();
    int x = params[1];
    int y = params[2];
    for (int i = 0; i < num.length(); ++i) {
      int digitIdx = 0;
      switch (num.charAt(i)) {
        case '-':
          digitIdx = 13;
          break;

        default:
          // Any character other than '-' is taken as a digit, so other symbols pick arbitrary
          // cells.
          digitIdx = num.charAt(i) - '0';
          break;
      }
      g.setClip(x + i * digitW, y, digitW, digitH);
      // The strip is shifted left so that the chosen cell lands inside the one-cell clip.
      g.drawImage(digitSheet, x + i * digitW - digitIdx * digitW, y, Graphics.TOP | Graphics.LEFT);
    }
    g.setClip(0, 0, 240, 320);
  }
}
