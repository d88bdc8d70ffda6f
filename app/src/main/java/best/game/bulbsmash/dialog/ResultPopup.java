/*
 * Shows only the default loader until showResult receives a profile. showResult then builds a
 * ProfileDialog, reads the stage from n(), calls a() on this popup, and passes Gdx.app.a a
 * Runnable that gives that stage to the ProfileDialog's a_.
 */
package best.game.bulbsmash.dialog;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.model.PlayerProfile;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.h;

public class ResultPopup extends BaseDialog {
    private BulbSmashGame game;

    public ResultPopup(BulbSmashGame game) {
        super("", DialogFactory.createLabelStyle());
        m mainC = N();
        mainC.e(DialogFactory.createDefaultLoader());
        this.game = game;
    }

    @Override
    public void a_(h stage) {
        super.a_(stage);

    }

    public void showResult(PlayerProfile profile){
        final ProfileDialog dialog = new ProfileDialog(game, profile);
        // The stage is read before a() runs because the Runnable still needs it afterwards.
        final h stage = n();
        a();
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                dialog.a_(stage);
            }
        });
    }

}
