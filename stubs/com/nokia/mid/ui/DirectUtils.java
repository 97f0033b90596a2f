package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

// Stand-in for the Nokia UI API's DirectUtils, which no registry serves: only what GameUtils calls
public class DirectUtils {

  // Wraps a Graphics so that polygons can be filled on it
  public static DirectGraphics getDirectGraphics(Graphics g) {
    return new DirectGraphics(g);
  }
}
