/*
 * Gives the tests a MicroEmulator device with no window, so lcdui images, graphics and fonts work
 * under JUnit, plus helpers that reset the level, run frames and read pixels. reset has to run
 * before any test touches the world.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

// A MicroEmulator device without a window, the game's level emptied but for the player, frames and pixels
final class Headless implements EmulatorContext {

  /**
   * Static so the device is set up only once per JVM; later resets only rebuild the level.
   */
  private static Headless context;

  private final DisplayComponent component = new NoUiDisplayComponent();
  private final InputMethod inputMethod = new J2SEInputMethod();
  private final DeviceDisplay display = new J2SEDeviceDisplay(this);
  private final FontManager fontManager = new J2SEFontManager();

  static void reset() throws Exception {
    if (context == null) {
      context = new Headless();
      DeviceFactory.setDevice(DeviceImpl.create(context, Headless.class.getClassLoader(),
          DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
      // Images load through the current MIDlet's class, as in the emulator
      MIDletBridge.setCurrentMIDlet(new GameMidlet());
    }
    // buildLevel sets the areas, sprite sheets and a new player; the list is then emptied and only
    // the player re-added, in slot 0 at the head. next keeps old links, but add rewrites the link
    // of each slot it fills.
    GameMidlet.buildLevel();
    GameWorld.units = new Unit[64];
    GameWorld.head = -1;
    GameWorld.add(GameWorld.player);
  }

  static void steps(int n) {
    // Calls step directly, with no timer and no repaint.
    for (int i = 0; i < n; i++) {
      GameWorld.step();
    }
  }

  static int rgb(Image img, int x, int y) {
    int[] px = new int[1];
    img.getRGB(px, 0, 1, x, y, 1, 1);
    // Alpha is masked off so results compare with plain 0xRRGGBB values.
    return px[0] & 0xFFFFFF;
  }

  public DisplayComponent getDisplayComponent() {
    return component;
  }

  public InputMethod getDeviceInputMethod() {
    return inputMethod;
  }

  public DeviceDisplay getDeviceDisplay() {
    return display;
  }

  public FontManager getDeviceFontManager() {
    return fontManager;
  }

  public InputStream getResourceAsStream(String name) {
    return Headless.class.getResourceAsStream(name);
  }

  public boolean platformRequest(String url) {
    return false;
  }
}
