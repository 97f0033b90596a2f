package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

// The start: builds the level and steps and draws it about 20 times a second
public final class GameMidlet extends MIDlet {

  private Timer timer;

  // The room, a chain, the player above it and one unit of each class and kind group
  static void buildLevel() {
    Unit u;
    // Area 1 is 8 pixels wide and 100 high. Every position below is a pixel count shifted left 8
    // into fixed point.
    GameWorld.areas = new short[][]{{0, 0, 240, 320}, {116, 60, 124, 160}};
    GameWorld.sprites = new SpriteSheet[]{
        new SpriteSheet("attacker", 16, 16), new SpriteSheet("skill", 8, 8),
        new SpriteSheet("timed", 16, 16), new SpriteSheet("chain", 8, 8),
        new SpriteSheet("player", 16, 16)};
    GameWorld.player = new Player();
    // posY stays 0, so the player starts at the top of the room and falls.
    GameWorld.player.posX = 104 << 8;
    GameWorld.add(GameWorld.player);
    // A chain of segments hanging in area 1
    u = Unit.create(0, 3, 116 << 8, 60 << 8, false);
    u.mode = 17;
    u.area = 1;
    // A unit of group 1 that can be hit, and a contact attacker flying at it
    u = Unit.create(0, 0, 200 << 8, 250 << 8, true);
    u.side = 1;
    u.setFlag(-2147483640);
    u = Unit.create(36, 0, 20 << 8, 250 << 8, false);
    u.vx = 3 << 8;
    u.params[1] = 2;
    u.params[2] = 4;
    // A contact attacker aimed at the player
    u = Unit.create(34, 0, 0, 130 << 8, false);
    u.vx = 2 << 8;
    u.params[0] = 1;
    u.params[1] = 2;
    u.params[2] = 4;
    u.params[3] = 50;
    // An overlap zone below the chain
    u = Unit.create(27, 0, 108 << 8, 170 << 8, false);
    u.params[2] = 20;
    // A bouncing kind 76
    u = Unit.create(76, 0, 200 << 8, 20 << 8, true);
    u.vx = -3 << 8;
    u.vy = 2 << 8;
    // A moving SkillUnit and a TimedUnit told to start
    u = Unit.create(1, 1, 230 << 8, 290 << 8, true);
    u.vx = -2 << 8;
    u = Unit.create(0, 2, 0, 200 << 8, false);
    u.vx = 2 << 8;
    u.setFlag(1074790400);
  }

  protected void startApp() {
    // startApp runs again after pauseApp, so the level is built only on the first start.
    if (GameWorld.player == null) {
      buildLevel();
    }
    final Canvas canvas = new Canvas() {
      protected void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        GameWorld.draw(g);
      }
    };
    // Full screen, so the canvas is the whole 240x320 display
    canvas.setFullScreenMode(true);
    Display.getDisplay(this).setCurrent(canvas);
    // A cancelled Timer cannot be scheduled again, so every start makes a new one.
    timer = new Timer();
    // Steps every 50 ms, 20 frames a second, starting at once.
    timer.schedule(new TimerTask() {
      public void run() {
        GameWorld.step();
        canvas.repaint();
        // Waits for the paint to finish, so the next step never runs while the event thread is
        // drawing.
        canvas.serviceRepaints();
      }
    }, 0, 50);
  }

  protected void pauseApp() {
    timer.cancel();
  }

  protected void destroyApp(boolean unconditional) {
    timer.cancel();
  }
}
