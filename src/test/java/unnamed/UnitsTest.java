/*
 * Tests the units made by Unit.create (attacker kinds, SkillUnit, TimedUnit) over whole frames,
 * plus flag ids, list removal and move. Before each test the player stands grounded and unchained
 * at (50, 100), so its update does nothing and its 16-pixel body stays at 50 to 66 across and 100
 * to 116 down.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Headless.steps;

import org.junit.Before;
import org.junit.Test;

public class UnitsTest {

  private Player player;

  @Before
  public void level() throws Exception {
    Headless.reset();
    player = GameWorld.player;
    player.posX = 50 << 8;
    player.posY = 100 << 8;
    player.onGround = true;
  }

  private static Unit make(int kind, int type, int x, int y) {
    return Unit.create(kind, type, x << 8, y << 8, false);
  }

  // A unit of group 1 that can be hit
  private static Unit target(int x, int y) {
    Unit u = make(5, 0, x, y);
    u.side = 1;
    u.setFlag(-2147483640);
    return u;
  }

  @Test
  public void attackerSetupRunsOnce() {
    Unit a = make(34, 0, 0, 0);
    Unit b = make(39, 0, 0, 0);
    steps(2);
    assertTrue((a.flags & 0x1000000) != 0);
    assertEquals(0, b.flags & 0x1000000);
    // The create signal is expected to be down, and the timer is 1: reset to 0 in the first
    // frame's update, then counted once.
    assertFalse(a.hasFlag(1074266112));
    assertEquals(1, a.timer);
  }

  @Test
  public void contactCatchesThePlayerInReach() {
    Unit a = make(39, 0, 200, 300);
    a.params[0] = 1;
    a.params[1] = 5;
    a.params[2] = 4;
    a.params[3] = 100;
    steps(2);
    assertEquals(0, player.kind);
    assertFalse(player.hasFlag(1509949440));
    a.posX = 60 << 8;
    a.posY = 100 << 8;
    steps(1);
    assertEquals(5, player.kind);
    assertTrue(player.hasFlag(1509949440));
    assertEquals(39, player.hostKind);
    assertEquals(4, player.params[2]);
    assertEquals(player.posX, a.posX);
    assertTrue(a.stats[0] > 0);
    // With params[3] at 100 the unit survives the catch; at -1 it finishes on the next frame.
    a.params[3] = -1;
    steps(1);
    assertEquals(0, a.stats[0]);
  }

  @Test
  public void contactFinishesOnCollisionAndLeavingTheRoom() {
    Unit a = make(43, 0, 220, 200);
    a.vx = 8 << 8;
    a.params[2] = 7;
    a.params[5] = 1;
    Unit through = make(74, 0, 220, 250);
    through.vx = 8 << 8;
    Unit out = make(39, 0, 230, 150);
    out.vx = 8 << 8;
    steps(2);
    assertEquals(0, a.stats[0]);
    Unit spawn = GameWorld.units[GameWorld.head];
    assertTrue(spawn instanceof SkillUnit);
    assertEquals(7, spawn.kind);
    // The spawn is the newest unit, so it heads the list; it sits at x 240, the room's right edge.
    assertEquals(240 << 8, spawn.posX);
    assertEquals(200 << 8, spawn.posY);
    assertEquals(7, spawn.params[2]);
    assertTrue(through.stats[0] > 0 && out.stats[0] > 0);
    steps(1);
    assertEquals(0, out.stats[0]);
  }

  @Test
  public void contactActsOnGroupOne() {
    Unit t1 = target(60, 150);
    Unit t2 = target(70, 150);
    Unit spared = target(80, 150);
    spared.params[8] = 1;
    Unit a = make(39, 0, 65, 150);
    a.params[1] = 6;
    a.params[2] = 4;
    a.params[3] = 100;
    // A moving unit caught after its own update this frame is updated again at once
    Unit mover = make(0, 2, 66, 150);
    mover.side = 1;
    mover.setFlag(-2147483640);
    mover.setFlag(1074790400);
    mover.vx = 1 << 8;
    steps(2);
    assertEquals(68 << 8, mover.posX);
    assertEquals(6, t1.kind);
    assertEquals(6, t2.kind);
    assertEquals(39, t1.hostKind);
    assertEquals(5, spared.kind);
    assertEquals(0, player.kind);
    // A finishing roll stops the unit after its first hit
    t1.kind = 0;
    t2.kind = 0;
    mover.kind = 0;
    a.params[3] = -1;
    steps(1);
    // A sum of 6 means exactly one of the three took action 6.
    assertEquals(6, t1.kind + t2.kind + mover.kind);
    assertEquals(0, a.stats[0]);
  }

  @Test
  public void overlapZoneHitsGroupOneAndThePlayer() {
    // Grown by 10 on each side, the zone covers 60 to 96 across and 90 to 126 down, reaching both
    // the player and the target.
    Unit z = make(27, 0, 70, 100);
    z.params[2] = 10;
    Unit t = target(90, 100);
    t.mode = 1;
    steps(1);
    player.timer = 10;
    t.timer = 10;
    steps(1);
    assertEquals(3, player.kind);
    assertEquals(2, t.kind);
    // Not hit again until it has waited, and a player facing away gets 2
    t.kind = 0;
    player.setFlag(-2147483647);
    player.timer = 10;
    steps(1);
    // The hit reset the target's timer, so it is not hit again; the player, now facing left and
    // away from the zone, gets 2.
    assertEquals(0, t.kind);
    assertEquals(2, player.kind);
  }

  @Test
  public void kind76BouncesThenTurns77AndFinishes() {
    Unit b = Unit.create(76, 0, 4 << 8, 200 << 8, true);
    b.vx = -8 << 8;
    steps(2);
    // Off the left wall the speed goes from -8 to +4 pixels, reversed and halved, and the facing
    // turns right.
    assertEquals(4 << 8, b.vx);
    assertEquals(1, b.getFacing());
    target(4, 212);
    b.vy = 4 << 8;
    steps(1);
    assertTrue(b.vy < 0);
    assertEquals(2 << 8, b.vx);
    steps(13);
    assertEquals(77, b.kind);
    steps(9);
    assertTrue(b.stats[0] > 0);
    steps(1);
    assertEquals(0, b.stats[0]);
  }

  @Test
  public void finishOnSignal() {
    int[][] kinds = {{74, 0}, {22, 0}, {27, 0}, {0, 0}, {61, 0}, {27, 1}, {7, 0}};
    for (int i = 0; i < kinds.length; i++) {
      Unit u = make(kinds[i][0], kinds[i][1], 150, 250);
      steps(1);
      // 1140850688 raises signal bit 26; every listed unit except kind 7 of class 0 is expected to
      // finish. Units from earlier rounds stay listed.
      u.setFlag(1140850688);
      steps(1);
      assertEquals("kind " + kinds[i][0], (kinds[i][0] == 7) ? 1 : 0, u.stats[0]);
    }
  }

  @Test
  public void skillUnitStrikes() {
    Unit s = make(1, 1, 58, 104);
    steps(2);
    assertEquals(SkillTable.levels[0][0], player.kind);
    assertTrue(player.hasFlag(1509949440));
    assertEquals(0, s.stats[0]);
    Unit t1 = target(150, 200);
    Unit t2 = target(152, 200);
    s = make(1, 1, 150, 200);
    steps(2);
    assertEquals(0, t1.stats[0]);
    assertEquals(0, t2.stats[0]);
    assertEquals(0, t1.kind);
    assertEquals(0, s.stats[0]);
    Unit wall = make(1, 1, 230, 50);
    wall.vx = 8 << 8;
    Unit up = make(1, 1, 100, 2);
    up.vy = -16 << 8;
    steps(2);
    assertEquals(0, wall.stats[0]);
    assertEquals(0, up.stats[0]);
  }

  @Test
  public void timedUnitWaitsThenMovesOut() {
    Unit t = make(0, 2, 200, 50);
    t.vx = 8 << 8;
    steps(2);
    assertEquals(0, t.state);
    assertEquals(200 << 8, t.posX);
    t.setFlag(1074790400);
    steps(1);
    assertEquals(1, t.state);
    assertEquals(1, t.kind);
    assertEquals(208 << 8, t.posX);
    // At 8 pixels a frame the left edge reaches 240 after four frames and only touches the room,
    // which still counts as overlap; one more frame takes it out.
    steps(4);
    assertTrue(t.stats[0] > 0);
    steps(1);
    assertEquals(0, t.stats[0]);
  }

  @Test
  public void flagsAndOneShotSignals() {
    Unit u = make(0, 2, 0, 0);
    assertTrue(u.hasFlag(1074266112));
    u.setFlag(1140850688);
    assertTrue(u.hasFlag(1140850688));
    u.setFlag(1140850688);
    // Setting a signal a second time takes it down, while setting a flags bit twice leaves it set.
    assertFalse(u.hasFlag(1140850688));
    u.setFlag(-2147483640);
    u.setFlag(-2147483640);
    assertTrue(u.hasFlag(-2147483640));
    // 1073741832 asks for bit 3 of the signals word, which is kept apart from bit 3 of flags.
    assertFalse(u.hasFlag(1073741832));
    u.clearFlag(-2147483640);
    assertFalse(u.hasFlag(-2147483640));
    u.flags |= 5 << 14;
    // 16398 is width 4 at shift 14, so it reads back the 5 stored there.
    assertEquals(5, u.getFlag(16398));
  }

  @Test
  public void finishedUnitsLeaveTheListAtTheFrameEnd() {
    Unit a = make(7, 0, 10, 10);
    Unit b = make(7, 0, 10, 10);
    Unit c = make(7, 0, 10, 10);
    b.finish(false);
    // a, b and c fill slots 1 to 3 after the player in slot 0; c heads the list, and b stays
    // linked until the frame ends.
    assertEquals(b, GameWorld.units[GameWorld.next[GameWorld.head]]);
    steps(1);
    String live = "";
    for (int i = GameWorld.head; i >= 0; i = GameWorld.next[i]) {
      live += (GameWorld.units[i] == a) ? "a" : (GameWorld.units[i] == c) ? "c" : "p";
    }
    assertEquals("cap", live);
    Unit d = make(7, 0, 10, 10);
    assertEquals(d, GameWorld.units[2]);
  }

  @Test
  public void moveStopsAtTheRoomAndNotesUnits() {
    Unit u = make(7, 2, 100, 300);
    u.flags |= 0x1000008;
    u.vy = 8 << 8;
    u.move();
    assertTrue(u.hitFloor);
    assertFalse(u.hitUnit);
    // 300 + 8 would put the bottom at 324, so the unit is pushed back 4, to 304.
    assertEquals(304 << 8, u.posY);
    u.vx = -200 << 8;
    u.move();
    assertTrue(u.hitWall);
    // x = -100 is pushed right by 100, onto the room's left edge.
    assertEquals(0, u.posX);
    u.vx = 0;
    u.vy = 0;
    u.posX = player.posX;
    u.posY = player.posY;
    u.move();
    assertTrue(u.hitUnit);
    assertFalse(u.hitWall || u.hitFloor);
    u.flags = 0;
    u.vy = 8 << 8;
    u.posY = 310 << 8;
    u.move();
    assertFalse(u.hitFloor || u.hitUnit);
    // Without 0x1000000 nothing is limited or checked, so 310 + 8 stays 318 and the body hangs
    // past the bottom.
    assertEquals(318 << 8, u.posY);
  }
}
