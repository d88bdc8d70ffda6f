package best.game.bulbsmash.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A rank, score or count drawn over the style's background (a star, coin or circle), which
 * frames the text.
 */
public class RankLabel extends Label {

    public RankLabel(CharSequence text, LabelStyle style) {
        super(text, style);
    }
}
