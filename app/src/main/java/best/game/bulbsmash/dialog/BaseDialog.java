package best.game.bulbsmash.dialog;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

/**
 * Base of the game's popups. The back key gives the result "back"; a result does not hide the
 * dialog by itself, so each subclass decides in result(Object) whether it closes. onClose runs
 * whenever the dialog is hidden, and onDismiss when the job the dialog was opened for has been
 * done elsewhere (the invite requests were sent).
 */
public class BaseDialog extends Dialog {

    public BaseDialog(String title, Window.WindowStyle windowStyle) {
        super(title, windowStyle);
        key(Input.Keys.BACK, "back");
    }

    public void display(Stage stage) {
        a_(stage);
    }

    @Override
    protected void result(Object object) {
        cancel();
    }

    @Override
    public void hide(Action action) {
        super.hide(action);
        onClose();
    }

    public void close() {
        hide();
    }

    public void onClose() {
    }

    public void onDismiss() {
    }

    /**
     * Every show passes through a_, the name the dialogs call and override to fill their labels
     * each time they are shown.
     */
    @Override
    public Dialog show(Stage stage) {
        a_(stage);
        return this;
    }

    public void a_(Stage stage) {
        super.show(stage);
    }
}
