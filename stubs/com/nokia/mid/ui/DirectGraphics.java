package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

// Stand-in for the Nokia UI API's DirectGraphics, which no registry serves: only what GameUtils calls
public class DirectGraphics {

  private final Graphics g;

  DirectGraphics(Graphics g) {
    this.g = g;
  }

  // Fills the polygon as a fan of triangles from its first point, in the colour's RGB (alpha is not blended)
  public void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor) {
    g.setColor(argbColor & 0xFFFFFF);
    // Unlike Nokia's, concave polygons fill wrongly here.
    for (int i = 2; i < nPoints; i++) {
      g.fillTriangle(xPoints[xOffset], yPoints[yOffset],
          xPoints[xOffset + i - 1], yPoints[yOffset + i - 1],
          xPoints[xOffset + i], yPoints[yOffset + i]);
    }
  }
}
