package unnamed;

import javax.microedition.lcdui.Graphics;

// The level: its live units as a list over slots, the sprite sheets, the camera and the areas
public final class GameWorld {

  public static Player player;

  // Live units are walked by for (i = head; i >= 0; i = next[i])
  public static Unit[] units = new Unit[64];
  public static int[] next = new int[64];
  public static int head = -1;

  public static SpriteSheet[] sprites;

  // Camera, in pixels
  public static int camX;
  public static int camY;

  // Rects {left, top, right, bottom}; areas[0] is the room
  public static short[][] areas;

  // Puts u at the front of the list, in the first free slot
  public static void add(Unit u) {
    // There must be a free slot among the 64; a full array throws ArrayIndexOutOfBoundsException.
    // Freed slots are reused lowest first.
    int i = 0;
    while (units[i] != null) {
      i++;
    }
    units[i] = u;
    next[i] = head;
    head = i;
  }

  // One frame: every live unit counts a frame and updates, then the finished ones leave the list
  public static void step() {
    int i;
    int prev = -1;
    // Units added during an update go to the head, behind this walk, so they first update next
    // frame. A unit finished earlier this frame is still updated.
    for (i = head; i >= 0; i = next[i]) {
      units[i].timer++;
      units[i].update();
    }
    for (i = head; i >= 0; i = next[i]) {
      if (units[i].stats[0] > 0) {
        prev = i;
      } else {
        // next[i] is kept, so the walk still advances from the freed slot.
        units[i] = null;
        if (prev < 0) {
          head = next[i];
        } else {
          next[prev] = next[i];
        }
      }
    }
  }

  public static void draw(Graphics g) {
    // Head first, so the newest units are drawn beneath older ones.
    for (int i = head; i >= 0; i = next[i]) {
      units[i].render(g);
    }
  }
}
