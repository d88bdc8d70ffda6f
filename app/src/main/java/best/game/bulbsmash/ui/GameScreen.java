package best.game.bulbsmash.ui;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * A screen that draws into one Stage; dialogs are shown on that stage.
 */
public interface GameScreen extends Screen {
    public Stage getStage();
}
