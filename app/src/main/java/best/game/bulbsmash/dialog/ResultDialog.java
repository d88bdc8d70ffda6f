/*
 * Abstract base that opens with a dark backdrop and a loader built from the given message, then
 * lets subclasses replace the contents as results arrive. attach stores a DownloadNotice and
 * passes it to the subclass's onResult inside one Runnable, so onResult always runs after the
 * callback is stored. showMessage and showConfirm also swap what N() holds inside Runnables given
 * to Gdx.app.a. The dismissed flag tells leaving by the back key apart from leaving through
 * onClose.
 */
package best.game.bulbsmash.dialog;

import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.model.DownloadNotice;

import com.badlogic.gdx.Gdx;

public abstract class ResultDialog extends com.badlogic.gdx.f.a.b.d {

    private DownloadNotice callback;
    /**
     * dismissed becomes true only through the back path and is reset to false in addContent.
     * onClose() leaves it unchanged.
     */
    private boolean showBackButton, dismissed;

    public ResultDialog(String message) {
        this(message, true);
    }

    /**
     * showBackButton must be assigned before setupContent, which reads it to decide whether
     * keycode 4 is registered. The one-argument constructor passes true.
     */
    public ResultDialog(String message, boolean showBackButton) {
        super("", DialogFactory.createLabelStyle());
        this.showBackButton = showBackButton;
        setupContent(message);
    }

    @Override
    public float c() {
        return ScreenScale.heightScale;
    }

    @Override
    public float d() {
        return ScreenScale.screenWidth;
    }

    @Override
    protected void a(Object object) {
        super.a(object);
        if (object.equals("back")) {
            // Set before a() so that isDismissed already reports true once the back path has run.
            dismissed = true;
            a();
        }
    }

    private void setupContent(String message) {
        // keycode 4 is the Android back key
        if (showBackButton) a(4, "back");
        com.badlogic.gdx.f.a.b.m content = N();
        // translucent black backdrop built from a small pixmap
        com.badlogic.gdx.graphics.k pixmap = new com.badlogic.gdx.graphics.k(10, 10, com.badlogic.gdx.graphics.k.b.RGBA8888);
        pixmap.a(0.0f, 0.0f, 0.0f, 0.8f);
        pixmap.a();
        // The texture is created from the pixmap before pixmap.d() is called two lines later.
        com.badlogic.gdx.graphics.m texture = new com.badlogic.gdx.graphics.m(pixmap);
        com.badlogic.gdx.f.a.c.n scrollBg = new com.badlogic.gdx.f.a.c.n(new com.badlogic.gdx.graphics.g2d.o(texture));
        pixmap.d();
        content.a(scrollBg);
        content.e(DialogFactory.createLoader(message));
    }

    public void attach(final DownloadNotice callback) {
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                // setCallback runs first, so a subclass calling getCallback inside onResult sees
                // the same object it was passed.
                setCallback(callback);
                onResult(callback);
            }
        });
    }

    public abstract void onResult(DownloadNotice result);

    public void setCallback(DownloadNotice callback) {
        this.callback = callback;
    }

    public DownloadNotice getCallback() {
        return callback;
    }

    public void addContent(com.badlogic.gdx.f.a.h content) {
        a(content);
        dismissed = false;
    }

    public void showConfirm(String message, String confirm) {
        final GameAssets assets = GameAssets.getInstance();
        final com.badlogic.gdx.graphics.g2d.n.a_2 messageBackground = assets.assetsPack.a("rounded_grey_background");
        com.badlogic.gdx.f.a.c.j bgDrawable = new com.badlogic.gdx.f.a.c.j(new com.badlogic.gdx.graphics.g2d.f(messageBackground,
                20, 20, 20, 20));
        float dp = GameAssets.getInstance().baseScale;
        // Insets scale with baseScale: 10 × dp on two sides and 6 × dp on the other two, e.g.
        // baseScale 2 gives 20 and 12.
        bgDrawable.a(10 * dp);
        bgDrawable.b(10 * dp);
        bgDrawable.c(6 * dp);
        bgDrawable.d(6 * dp);

        final com.badlogic.gdx.f.a.b.m notice = new com.badlogic.gdx.f.a.b.m();
        notice.a(bgDrawable);
        notice.b(10 * assets.baseScale);

        com.badlogic.gdx.f.a.b.g.a_2 labelStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        labelStyle.a = DialogFactory.friendNameFont;
        labelStyle.b = assets.whiteColor;

        com.badlogic.gdx.f.a.b.g messageLabel = new com.badlogic.gdx.f.a.b.g(message, labelStyle);
        messageLabel.a(true);
        messageLabel.a(1);

        notice.e(messageLabel).f(5 * assets.baseScale).a(ScreenScale.heightScale * 0.7f);


        notice.Q();

        com.badlogic.gdx.f.a.b.o.a_2 cancelStyle = new com.badlogic.gdx.f.a.b.o.a_2();
        cancelStyle.m = DialogFactory.buttonFont;
        cancelStyle.n = assets.whiteColor;
        cancelStyle.a = DialogFactory.createCircleImage("ff00ffff");

        final com.badlogic.gdx.f.a.b.o mAlertCancel = new com.badlogic.gdx.f.a.b.o(confirm, cancelStyle);
        // The confirm button shows the caller's confirm text. Its only action is onClose.
        notice.e(mAlertCancel).i(10 * assets.baseScale);
        mAlertCancel.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float touchX, float touchY) {
                super.a(event, touchX, touchY);
                // This goes through onClose(), so isDismissed keeps whatever value it had before.
                ResultDialog.this.onClose();
            }
        });

        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                // N() is emptied with m() before notice is added, so the notice replaces the
                // loader instead of stacking under it.
                com.badlogic.gdx.f.a.b.m cell = N();
                cell.m();
                cell.e(notice);
            }
        });
    }

    public void showMessage(final String message) {
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                // Same replace pattern as showConfirm, but with a fresh loader built from the new
                // message.
                N().m();
                N().e(DialogFactory.createLoader(message));

            }
        });

    }

    public void onClose() {
        a();
    }

    public boolean isDismissed() {
        return dismissed;
    }
}
