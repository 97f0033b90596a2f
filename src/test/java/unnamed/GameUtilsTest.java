/*
 * Checks GameUtils helpers against fixed values: the 256-step angle and trig functions, the wave,
 * distance and random range, rectangle tests and edits, signed byte reading, and drawing into
 * mutable images read back with Headless.rgb. The device is set up once for the class, since none
 * of these tests use the unit list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Headless.rgb;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameUtilsTest {

  @BeforeClass
  public static void device() throws Exception {
    Headless.reset();
  }

  @Test
  public void anglesAndTrig() {
    assertEquals(0, GameUtils.atan2Angle(0, 0));
    // (2, 1) and (1, 2) give 19 and 45, which add up to 64, a quarter turn; the signs pick the
    // quadrant, so (-1, -1) lands at 160.
    assertEquals(19, GameUtils.atan2Angle(2, 1));
    assertEquals(45, GameUtils.atan2Angle(1, 2));
    assertEquals(96, GameUtils.atan2Angle(-1, 1));
    assertEquals(160, GameUtils.atan2Angle(-1, -1));
    assertEquals(224, GameUtils.atan2Angle(1, -1));
    int[] angles = {0, 32, 64, 96, 128, 160, 192, 224};
    // 707 is 1000 times the cosine of an eighth turn; sin is positive at 64, the step Player
    // treats as hanging straight down.
    int[] cos = {1000, 707, 0, -707, -1000, -707, 0, 707};
    int[] sin = {0, 707, 1000, 707, 0, -707, -1000, -707};
    for (int i = 0; i < angles.length; i++) {
      assertEquals("cos " + angles[i], cos[i], GameUtils.scaledCos(1000, angles[i]));
      assertEquals("sin " + angles[i], sin[i], GameUtils.scaledSin(1000, angles[i]));
    }
  }

  @Test
  public void waveDistanceAndRandom() {
    assertEquals(8100, GameUtils.quadraticWave(0, 90));
    // 450 gives the same as 90, so the wave repeats every 360.
    assertEquals(8100, GameUtils.quadraticWave(0, 450));
    assertEquals(-8100, GameUtils.quadraticWave(0, 270));
    assertEquals(8100, GameUtils.quadraticWave(1, 0));
    assertEquals(-6075, GameUtils.quadraticWave(1, 135));
    // (3, -4) gives 6 rather than 5, so the distance is approximate, with signs ignored.
    assertEquals(6, GameUtils.approxDistance(3, -4));
    assertEquals(4, GameUtils.approxDistance(-4, 0));
    // A fixed seed makes the 300 draws repeat from run to run, and each of 3, 4 and 5 is expected
    // to come up.
    GameUtils.random = new Random(1);
    boolean[] seen = new boolean[3];
    for (int i = 0; i < 300; i++) {
      int r = GameUtils.randomInt(3, 5);
      assertTrue(r >= 3 && r <= 5);
      seen[r - 3] = true;
    }
    assertTrue(seen[0] && seen[1] && seen[2]);
  }

  @Test
  public void rectsAndBytes() {
    short[] a = {0, 0, 10, 10};
    // Rects that share only an edge count as overlapping; a 1-pixel gap or a zero-width rect does
    // not.
    assertTrue(GameUtils.rectsOverlap(a, new short[]{10, 10, 20, 20}));
    assertFalse(GameUtils.rectsOverlap(a, new short[]{11, 0, 20, 10}));
    assertFalse(GameUtils.rectsOverlap(a, new short[]{5, 0, 5, 10}));
    // Consistent with both rects grown by the margin: 10 + 5 meets 20 - 5 at 15, 21 - 5 leaves a
    // gap, and vertically 11 and 12 do not meet.
    assertTrue(GameUtils.rectsOverlapMargin(a, new short[]{20, 0, 30, 10}, 5, 0));
    assertFalse(GameUtils.rectsOverlapMargin(a, new short[]{21, 0, 30, 10}, 5, 0));
    assertFalse(GameUtils.rectsOverlapMargin(a, new short[]{0, 13, 10, 20}, 5, 1));
    GameUtils.offsetRect(a, 3, -2);
    GameUtils.unionRect(a, new short[]{5, 5, 20, 6});
    // The offset gives {3, -2, 13, 8} in place, and the union keeps the outer edges of both.
    assertEquals("[3, -2, 20, 8]", java.util.Arrays.toString(a));
    byte[] data = {9, (byte) 0xFF, (byte) 0xFE, (byte) 0x80, 0, 1};
    assertEquals(-1, GameUtils.readSignedInt(data, 1, 1));
    // Bytes are read big-endian: lengths 1 and 2 come back sign-extended, length 3 does not, and
    // length 4 fills the int.
    assertEquals(-2, GameUtils.readSignedInt(data, 1, 2));
    assertEquals(0xFFFE80, GameUtils.readSignedInt(data, 1, 3));
    assertEquals(0xFE800001, GameUtils.readSignedInt(data, 2, 4));
  }

  @Test
  public void drawingHelpers() {
    Image img = Image.createImage(40, 20);
    Graphics g = img.getGraphics();
    GameUtils.fillRectPolygon(g, 2, 2, 10, 10, 0xFF00FF00);
    assertEquals(0x00FF00, rgb(img, 5, 9));
    assertEquals(0xFFFFFF, rgb(img, 13, 5));
    GameUtils.drawGradient(g, new int[]{0, 20, 0, 10, 4}, 0xFF0000FF, 0xFFFF0000, false);
    assertEquals(0x0000FF, rgb(img, 20, 3));
    assertTrue(rgb(img, 29, 0) >> 16 > rgb(img, 21, 0) >> 16);
    assertEquals(0xFFFFFF, rgb(img, 30, 0));
    assertEquals(0xFFFFFF, rgb(img, 20, 4));
    // Expected as a disk of radius 5 about (5, 5): the edge points and (4, 3) filled, the corner
    // left white.
    GameUtils.drawCircle(g, 5, 0x0000FF);
    assertEquals(0x0000FF, rgb(img, 5, 0));
    assertEquals(0x0000FF, rgb(img, 0, 5));
    assertEquals(0x0000FF, rgb(img, 4, 3));
    assertEquals(0xFFFFFF, rgb(img, 0, 0));
  }

  @Test
  public void digitsTextAndImages() {
    // Each 2-pixel cell gets its own color i * 16, so a pixel read back names the cell drawn
    // there.
    Image strip = Image.createImage(28, 2);
    Graphics s = strip.getGraphics();
    for (int i = 0; i < 14; i++) {
      s.setColor(i * 16);
      s.fillRect(i * 2, 0, 2, 2);
    }
    Image img = Image.createImage(40, 20);
    GameUtils.drawDigits(img.getGraphics(), strip, "-1", new int[]{0, 4, 3});
    assertEquals(13 * 16, rgb(img, 5, 4));
    assertEquals(16, rgb(img, 6, 3));
    assertEquals(0xFFFFFF, rgb(img, 8, 3));

    int[] right = new int[2];
    for (int n = 0; n < 2; n++) {
      img = Image.createImage(60, 20);
      Graphics g = img.getGraphics();
      g.setColor(0);
      // Drawn twice with the same arguments, the rightmost text pixel moves 6 to the left, so each
      // call advances a scroll kept between calls.
      GameUtils.drawScrollingText(g, "WWW", 10, 0, 40, 20);
      for (int x = 0; x < 60; x++) {
        for (int y = 0; y < 20; y++) {
          if (rgb(img, x, y) != 0xFFFFFF) {
            right[n] = x;
          }
        }
      }
    }
    assertTrue(right[0] > 10);
    assertEquals(right[0] - 6, right[1]);

    // A missing image is expected as null, not an exception; SpriteSheet.draw then draws nothing.
    assertNull(GameUtils.loadImage("missing"));
    assertNotNull(GameUtils.loadImage("player"));
  }
}
