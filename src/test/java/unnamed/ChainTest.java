/*
 * Runs the chain unit (class type 3) and Player through whole frames, checking the chain's
 * one-time measuring, a flag that follows the grounded player, latching, the fall and pendulum
 * swing, the drawn pixels and a 150-frame run of the full level. The chain is added after the
 * player, so it heads the list and updates first in each frame.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Headless.rgb;
import static unnamed.Headless.steps;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class ChainTest {

  private Player player;

  /**
   * Runs before each test, so every test starts with only the player listed and adds its own
   * chain.
   */
  @Before
  public void level() throws Exception {
    Headless.reset();
    player = GameWorld.player;
  }

  // The level's chain: 8-pixel segments in area 1, from 60 to 160
  private static Unit chain() {
    Unit c = Unit.create(0, 3, 116 << 8, 60 << 8, false);
    c.area = 1;
    c.mode = 17;
    return c;
  }

  @Test
  public void firstFrameMeasuresTheChainOnce() {
    Unit c = chain();
    steps(1);
    assertEquals(8, c.params[3]);
    assertEquals(12, c.params[1]);
    assertEquals(64, c.params[0]);
    // A value changed after the first frame survives the next one, so the measuring does not
    // repeat.
    c.params[1] = 99;
    steps(1);
    assertEquals(99, c.params[1]);
  }

  @Test
  public void groundFlagFollowsThePlayer() {
    Unit c = chain();
    player.posY = 300 << 8;
    player.onGround = true;
    player.state = 0;
    steps(1);
    // Id -2147483392 is bit 8 of the flags word; it is expected only while the player is grounded
    // and not in phase 24.
    assertTrue(c.hasFlag(-2147483392));
    player.state = 24;
    steps(1);
    assertFalse(c.hasFlag(-2147483392));
    player.state = 0;
    player.onGround = false;
    steps(1);
    assertFalse(c.hasFlag(-2147483392));
  }

  @Test
  public void latchesAFallingPlayer() {
    Unit c = chain();
    player.posX = 110 << 8;
    player.posY = 80 << 8;
    player.onGround = true;
    player.state = 0;
    steps(1);
    assertFalse(player.chained);
    player.state = 6;
    steps(1);
    assertTrue(player.chained);
    assertEquals(1, player.chainArea);
    assertFalse(player.chainFromTop);
    // 96 is the 12 whole 8-pixel segments of the 100-pixel span from 60 to 160.
    assertEquals(96, player.chainLength);
    assertEquals(116 << 8, player.chainX);
    assertEquals(60 << 8, player.chainY);
    assertEquals(96, player.chainFixed);
    // Measured from the top: the whole segments above the player
    c.flags |= 1 << 14;
    // The last frame swung the player, so latch, phase and position are put back; from y 80 the
    // player is 20 pixels below the top, two whole segments, 16.
    player.chained = false;
    player.state = 6;
    player.posX = 110 << 8;
    player.posY = 80 << 8;
    steps(1);
    assertTrue(player.chainFromTop);
    assertEquals(16, player.chainFixed);
    // Caught by a kind-24 unit under 15 frames ago: chainFixed stays
    player.chained = false;
    player.state = 6;
    player.hostKind = 24;
    player.timer = 0;
    player.chainFixed = 0;
    steps(1);
    assertTrue(player.chained);
    assertEquals(0, player.chainFixed);
  }

  @Test
  public void playerFallsLandsAndSwings() {
    player.posX = 20 << 8;
    player.posY = 200 << 8;
    // vy starts at -512 and gains 64 a frame: -448 after one frame (phase 5), 0 after eight, which
    // already counts as falling (phase 6).
    player.vy = -2 << 8;
    steps(1);
    assertEquals(5, player.state);
    steps(10);
    assertEquals(6, player.state);
    steps(40);
    assertTrue(player.onGround);
    assertEquals(0, player.state);
    // Landing clamps the body to the room's bottom, 320 less the 16-pixel cell.
    assertEquals(304, player.posY >> 8);

    player.onGround = false;
    player.chained = true;
    player.chainX = 116 << 8;
    player.chainY = 60 << 8;
    player.chainFixed = 96;
    // The offset (-16, 16) from the anchor starts the angle at 96, as atan2Angle(-1, 1) gives, so
    // the first push is (64 - 96) / 8 = -4.
    player.posX = 100 << 8;
    player.posY = 76 << 8;
    int min = 255;
    int max = 0;
    for (int i = 0; i < 40; i++) {
      steps(1);
      assertEquals(24, player.state);
      min = Math.min(min, player.chainAngle);
      max = Math.max(max, player.chainAngle);
      assertEquals(player.chainX + GameUtils.scaledCos(96 << 8, player.chainAngle), player.posX);
      assertEquals(player.chainY + GameUtils.scaledSin(96 << 8, player.chainAngle), player.posY);
    }
    assertTrue(min < 40 && max > 88 && max <= 128);
  }

  @Test
  public void renderDrawsTheSwingingChain() {
    Unit c = chain();
    steps(1);
    player.state = 24;
    player.chainArea = 1;
    player.chainAngle = 0;
    player.chainFixed = 32;
    // A new mutable image is white, so 0xFFFFFF marks pixels the chain did not touch.
    Image img = Image.createImage(240, 320);
    c.render(img.getGraphics());
    assertEquals(0x008000, rgb(img, 117, 61));
    assertEquals(0x00FF00, rgb(img, 125, 61));
    assertEquals(0x00FF00, rgb(img, 155, 67));
    assertEquals(0x00FF00, rgb(img, 149, 131));
    assertEquals(0xFFFFFF, rgb(img, 149, 133));
    assertEquals(0xFFFFFF, rgb(img, 117, 69));
    // A chain the player has left settles back toward hanging straight
    player.state = 6;
    player.chainAngle = 70;
    c.render(img.getGraphics());
    // Outside phase 24 the angle moves one step toward 64, 70 to 69, as Player.settleSwing does,
    // and lands in params[0].
    assertEquals(69, c.params[0]);
    // Another mode draws its one sprite, and no sprite draws nothing
    c.mode = 0;
    img = Image.createImage(240, 320);
    c.render(img.getGraphics());
    assertEquals(0x00FF00, rgb(img, 117, 61));
    assertEquals(0xFFFFFF, rgb(img, 117, 69));
    c.spriteIndex = -1;
    img = Image.createImage(240, 320);
    c.render(img.getGraphics());
    assertEquals(0xFFFFFF, rgb(img, 117, 61));
  }

  @Test
  public void theLevelPlays() {
    GameWorld.units = new Unit[64];
    GameWorld.head = -1;
    // buildLevel makes a new Player, so the test reads GameWorld.player instead of the field.
    GameMidlet.buildLevel();
    steps(150);
    assertTrue(GameWorld.player.chained);
    assertEquals(24, GameWorld.player.state);
    // The units that fly have finished: left are the spawn, the zone, the target, the chain and the player
    int live = 0;
    for (int i = GameWorld.head; i >= 0; i = GameWorld.next[i]) {
      live++;
    }
    assertEquals(5, live);
  }
}
