package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Image cut into cells: one row an action, one column a frame
public final class SpriteSheet {

  private final Image image;
  public final int cellWidth;
  public final int cellHeight;

  public SpriteSheet(String name, int cellWidth, int cellHeight) {
    image = GameUtils.loadImage(name);
    this.cellWidth = cellWidth;
    this.cellHeight = cellHeight;
  }

  // Draws one cell at x, y; rows and frames wrap to what the image holds, a missing image draws nothing
  public void draw(Graphics g, int row, int frame, int x, int y, boolean flipped) {
    if (image == null) {
      return;
    }
    // The image must be at least one cell wide and high. For example, 48 wide in 16-pixel cells:
    // frame 4 wraps to column 1, so sx is 16.
    int sx = frame % (image.getWidth() / cellWidth) * cellWidth;
    int sy = row % (image.getHeight() / cellHeight) * cellHeight;
    // TRANS_MIRROR flips the cell left to right in place.
    g.drawRegion(image, sx, sy, cellWidth, cellHeight,
        flipped ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
  }
}
