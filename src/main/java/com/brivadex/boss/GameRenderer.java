package com.brivadex.boss;

/**
 * Forwards each frame to GameView.game, which must be assigned before the first frame is rendered.
 */
final class GameRenderer extends GameRenderer2 {
   final GameView view;

   GameRenderer(GameView view) {
      this.view = view;
   }

   @Override
   public final void drawScene() {
      GameView.game.draw();
   }

   @Override
   public final void updateScene() {
      GameView.game.update();
   }
}
