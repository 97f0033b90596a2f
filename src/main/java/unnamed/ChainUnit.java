/*
 * Models a hanging chain the player can latch onto. On its first update it sizes its segments from
 * its own box and the area box, and on each update it writes any grab into the player's chain
 * fields. While the player swings, drawPath reads the player's chainAngle and chainFixed back to
 * lay out the segments. params holds the angle [0], segment count [1], swung segments [2] and
 * segment height [3].
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// Chain unit the player can latch onto, drawn as a line of segments
public final class ChainUnit extends UnitBase {

  // Per-frame update
  public final void update() {
    updateSelf();
  }

  private void updateSelf() {
    int i;
    if (hasFlag(1074266112)) {
      fillBounds(1, Unit.bounds);
      params[3] = Unit.bounds[3] - Unit.bounds[1];
      Unit.computeBox(area, Unit.bounds);
      i = Unit.bounds[3] - Unit.bounds[1];
      // The segment count is the area height divided by the segment height: an area 96 high with
      // segments of 8 gives 12.
      params[1] = i / params[3];
      params[0] = 64;
      setFlag(1074266112);
    }
    final Player player = GameWorld.player;
    if (player.state == 24 || !player.onGround) {
      clearFlag(-2147483392);
    } else {
      setFlag(-2147483392);
    }
    // Attach the player to this chain
    if (!player.chained && sees(player) && (player.state == 5
        || player.state == 6)) {
      player.chained = true;
      player.chainArea = area;
      player.chainFromTop = getFlag(16398) == 1;
      player.chainLength = params[1] * params[3];
      player.chainX = posX;
      player.chainY = posY;
      // Return before chainFixed is set while the player is already swinging in state 24, or was
      // caught by a kind-24 unit under 15 frames ago.
      if (player.state == 24 || player.hostKind == 24 && player.timer < 15) {
        return;
      }
      // Flag 16398 at 0 fixes the grab at the chain's full length. Otherwise the player's top edge
      // picks the segment, truncating down: a top edge at 140, a chain at 100 and segments of 8
      // give 5 segments and a chainFixed of 40.
      if (getFlag(16398) == 0) {
        player.chainFixed = player.chainLength;
        return;
      } else {
        player.fillBounds(1, Unit.bounds);
        i = Unit.bounds[1] - (posY >> 8);
        params[2] = i / params[3];
        player.chainFixed = params[2] * params[3];
      }
    }
  }

  // Draws the segments: the first params[2] follow the swing angle, the rest hang straight down
  private void drawPath(Graphics g) {
    final SpriteSheet sprite;
    if (GameWorld.player.state == 24 && GameWorld.player.chainArea == area) {
      params[0] = GameWorld.player.chainAngle;
      params[2] = GameWorld.player.chainFixed / params[3];
    } else if (!GameWorld.player.onGround && GameWorld.player.state != 24) {
      if (GameWorld.player.chainArea == area) {
        GameWorld.player.settleSwing();
        params[0] = GameWorld.player.chainAngle;
      }
    } else {
      params[0] = 64;
    }
    sprite = GameWorld.sprites[spriteIndex];
    g.setColor(65280);
    int lastX = posX;
    int lastY = posY;
    // Draws params[1] + 1 sprites, using frame 1 at the anchor; each step adds one segment length,
    // params[3] << 8, in position scale.
    for (int sx = 0, sy = 0, j = 0; j <= params[1]; j++) {
      if (j == 0) {
        sx = lastX;
        sy = lastY;
      } else if (j <= params[2]) {
        sx = (lastX + GameUtils.scaledCos(params[3] << 8, params[0]));
        sy = (lastY + GameUtils.scaledSin(params[3] << 8, params[0]));
      } else {
        sy = lastY + (params[3] << 8);
        sx = lastX;
      }
      sprite.draw(g, (j != 0) ? 0 : 1, 0, (sx >> 8) - GameWorld.camX,
          (sy >> 8) - GameWorld.camY, hasFlag(-2147483647));
      lastX = sx;
      lastY = sy;
    }
  }

  @Override
  public final void render(Graphics g) {
    SpriteSheet sprite;
    if (spriteIndex < 0) {
      return;
    } else if (mode == 17) {
      drawPath(g);
    } else {
      sprite = GameWorld.sprites[spriteIndex];
      sprite.draw(g, kind, spriteFrame, (posX >> 8) - GameWorld.camX, (posY >> 8) - GameWorld.camY,
          hasFlag(-2147483647));
    }
  }
}
