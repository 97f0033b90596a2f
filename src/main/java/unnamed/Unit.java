package unnamed;

import javax.microedition.lcdui.Graphics;

// Anything in the level that acts each frame: position, speed, flags and what it last ran into
public abstract class Unit {

  // Scratch rects {left, top, right, bottom} in world pixels
  public static final short[] bounds = new short[4];
  /**
   * Shared by all units and overwritten by fillBounds and computeBox, so read a result before the
   * next call.
   */
  public static final short[] bounds2 = new short[4];

  // Current action (also the animation row drawn), phase, category, group and level area
  public int kind;
  public int state;
  public int mode;
  public int side;
  public int area;

  public int spriteIndex;
  public int spriteFrame;

  // Position (top left of the body) and speed, in 8-bit fixed point
  public int posX;
  public int posY;
  public int vx;
  public int vy;

  // What the last move() ran into
  public boolean hitWall;
  public boolean hitFloor;
  public boolean hitUnit;

  public int flags;

  // One-shot signals, named by flag ids with bit 30
  private int signals;

  public int[] params = new int[9];
  public int[] stats = new int[1];

  // Frames since the last setAction or attach
  public int timer;

  // Kind of the unit that last caught this one
  public int hostKind;

  public abstract void update();

  // Creates a unit of class type (0 AttackerUnit, 1 SkillUnit, 2 TimedUnit, 3 ChainUnit) and adds it to the world
  public static Unit create(int kind, int type, int x, int y, boolean flipped) {
    Unit u;
    switch (type) {
      case 0:
        u = new AttackerUnit();
        break;
      case 1:
        u = new SkillUnit();
        break;
      case 2:
        u = new TimedUnit();
        break;
      default:
        u = new ChainUnit();
        break;
    }
    u.kind = kind;
    u.spriteIndex = type;
    u.posX = x;
    u.posY = y;
    // Flags bit 1 makes the unit face left.
    if (flipped) {
      u.setFlag(-2147483647);
    }
    // stats[0] above 0 keeps the unit in the world's list.
    u.stats[0] = 1;
    // Raised once here. setFlag toggles signals, so setting this again would take it down.
    u.setFlag(1074266112);
    GameWorld.add(u);
    return u;
  }

  // Puts a on b's position and returns b
  public static Unit link(Unit a, Unit b) {
    a.posX = b.posX;
    a.posY = b.posY;
    return b;
  }

  public static void computeBox(int area, short[] out) {
    System.arraycopy(GameWorld.areas[area], 0, out, 0, 4);
  }

  // Bit 31 of the id names the flags word, bit 30 the signals; the low 30 bits are the mask
  public boolean hasFlag(int id) {
    // For example, -2147483640 tests mask 8 of flags and 1073741832 tests mask 8 of signals; the
    // two words are separate.
    return (((id < 0) ? flags : signals) & id & 0x3FFFFFFF) != 0;
  }

  // Sets flag bits; a signal is raised, or taken down again when it is already raised
  public void setFlag(int id) {
    if (id < 0) {
      // Flags only accumulate here; clearFlag or a direct write takes them down.
      flags |= id & 0x3FFFFFFF;
    } else {
      signals ^= id & 0x3FFFFFFF;
    }
  }

  public void clearFlag(int id) {
    flags &= ~(id & 0x3FFFFFFF);
  }

  // A small number packed in flags: id bits 12-15 its width, bits 0-11 its shift
  public int getFlag(int id) {
    // For example, id 16398 is width 4 and shift 14, so flags holding 5 << 14 return 5.
    return flags >> (id & 4095) & ((1 << (id >> 12 & 15)) - 1);
  }

  public boolean isOnSide(int n) {
    return side == n;
  }

  public void render(Graphics g) {
    if (spriteIndex >= 0) {
      // The action is the sheet row and spriteFrame the column, drawn at the pixel position less
      // the camera.
      GameWorld.sprites[spriteIndex].draw(g, kind, spriteFrame, (posX >> 8) - GameWorld.camX,
          (posY >> 8) - GameWorld.camY, hasFlag(-2147483647));
    }
  }

  public void setAction(int a) {
    kind = a;
    spriteFrame = 0;
    timer = 0;
  }

  public void setPhase(int p) {
    state = p;
  }

  // The facing: 1 right, 0 left
  public int getFacing() {
    return hasFlag(-2147483647) ? 0 : 1;
  }

  public void reset() {
    hitWall = false;
    hitFloor = false;
    hitUnit = false;
    spriteFrame = 0;
    timer = 0;
  }

  // Ends the unit; the world drops it from its list at the end of the frame
  public void finish(boolean unused) {
    // The unit stays in the list and is still walked until step's second pass this frame.
    stats[0] = 0;
  }

  // 1: the body box, its sheet's cell at the position; 2: that box grown by params[2] on each side
  public void fillBounds(int type, short[] out) {
    SpriteSheet sheet = GameWorld.sprites[spriteIndex];
    // Any type other than 2 grows by 0. posX 100 px, a 16-pixel cell and params[2] 10 give left
    // 90, right 126.
    int grow = (type == 2) ? params[2] : 0;
    out[0] = (short) ((posX >> 8) - grow);
    out[1] = (short) ((posY >> 8) - grow);
    out[2] = (short) ((posX >> 8) + sheet.cellWidth + grow);
    out[3] = (short) ((posY >> 8) + sheet.cellHeight + grow);
  }

  public boolean inRange(Unit u, int reach) {
    fillBounds(1, bounds);
    u.fillBounds(1, bounds2);
    // reach widens both boxes, on x and y alike.
    return GameUtils.rectsOverlapMargin(bounds, bounds2, reach, reach);
  }

  public boolean canHit(Unit u) {
    fillBounds(1, bounds);
    u.fillBounds(1, bounds2);
    return GameUtils.rectsOverlap(bounds, bounds2);
  }

  // u's body overlaps this unit's level area
  public boolean sees(Unit u) {
    computeBox(area, bounds);
    u.fillBounds(1, bounds2);
    return GameUtils.rectsOverlap(bounds, bounds2);
  }

  // This unit faces u
  public boolean isBlockedBy(Unit u) {
    // A unit at the same x counts as on the right.
    return (getFacing() == 1) == (u.posX >= posX);
  }

  public void attach(Unit u) {
    hostKind = u.kind;
    timer = 0;
  }

  public void strike(int d) {
    stats[0] -= d;
    // stats[0] may go below 0; at or under 0 the unit finishes.
    if (stats[0] <= 0) {
      finish(false);
    }
  }

  // Adds the speed; with flag 0x1000000 it stops at the sides and bottom of the room and notes the units it meets
  public void move() {
    posX += vx;
    posY += vy;
    // Hit flags are cleared on every call, with or without the room flag.
    hitWall = false;
    hitFloor = false;
    hitUnit = false;
    if ((flags & 0x1000000) == 0) {
      return;
    }
    short[] room = GameWorld.areas[0];
    fillBounds(1, bounds);
    // Only the sides and the floor stop a unit; it may leave through the top.
    if (bounds[0] < room[0] || bounds[2] > room[2]) {
      hitWall = true;
      // Pushes back by the overshoot in pixels: a left edge at -100 moves right by 100, to 0.
      posX += ((bounds[0] < room[0]) ? room[0] - bounds[0] : room[2] - bounds[2]) << 8;
    }
    if (bounds[3] > room[3]) {
      hitFloor = true;
      posY += (room[3] - bounds[3]) << 8;
    }
    // Runs after the room test because canHit overwrites bounds. Units met are only noted, not
    // pushed apart; finished ones are skipped.
    for (int i = GameWorld.head; i >= 0; i = GameWorld.next[i]) {
      Unit other = GameWorld.units[i];
      if (other != this && other.stats[0] > 0 && other.hasFlag(-2147483640) && canHit(other)) {
        hitUnit = true;
      }
    }
  }

  // Reverses the horizontal speed and the facing
  public void bounce() {
    vx = -vx;
    // Toggles flags bit 1 directly, since setFlag can only set it.
    flags ^= 1;
  }

  // n frames have passed since the last setAction or attach
  public boolean hasWaited(int n) {
    return timer >= n;
  }

  // Alive and its body still overlaps the room
  public boolean isActive() {
    fillBounds(1, bounds);
    // Touching edges count, so a left edge exactly at the room's right side, 240, is still active.
    return stats[0] > 0 && GameUtils.rectsOverlap(bounds, GameWorld.areas[0]);
  }
}
