/*
 * A tappable row for one GameEvent: a background, an icon downloaded from the event's URL, the
 * wrapped event name and a check box. The public checked flag mirrors the check box and is changed
 * in three places: a click on the box, a click on the row, and setChecked. label and key are
 * copied from the event so callers can tell which items are checked.
 */
package best.game.bulbsmash.dialog;

import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.api.image.ImageDownloader;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.model.GameEvent;
import com.badlogic.gdx.f.a.b.e;
import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.c.n;

class  CheckItem extends m {
    /**
     * This flag has to match checkBox.a(). Every handler that changes one also changes the other.
     */
    public boolean checked =false;
    /**
     * padding is 0.1 of the screen height and is used as both width and height for the icon and
     * check box cells.
     */
    private float padding = ScreenScale.screenHeight*0.1f;
    private GameAssets resources = GameAssets.getInstance();
    private f checkBox;
    public String label;
    public String key;

    public CheckItem(GameEvent event) {
        super();
        label=event.getName();
        key = event.getKey();

        n pibg = new n(resources.assetsPack.a("button_rouded_blue"));
        pibg.f(30f * resources.baseScale);
        a(pibg);

        float minPadding = 5 * resources.baseScale;
        c(2*minPadding, minPadding,2*minPadding, minPadding);

        e iconImage = new e();
        // When there is no image URL, nothing is downloaded, but the empty image cell still takes
        // padding by padding.
        if(event.getImageUrl()!=null){
            ImageDownloader.downloadImage(event.getImageUrl(), iconImage);
        }
        e(iconImage).a(padding).b(padding).h(resources.baseScale*10);

        g.a_2 playerName = new g.a_2();
        playerName.a = DialogFactory.friendNameFont;
        g pName = new g(label,playerName);
        pName.a(true);
        e(pName).a(ScreenScale.screenHeight*0.4f).h(minPadding).f().a(8);



        n box = new n(resources.assetsPack.a("rounded_square_stroked"));
        n boxChecked = new n(resources.assetsPack.a("button_check"));
        checkBox = new f(box,box,boxChecked);
        e(checkBox)  .a(padding).b(padding) .j(resources.baseScale * 10);
        checkBox.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                GameHelpers.vibrateShort();
                checkBox.a(!checkBox.a());
                // Here checked is read back from the box after flipping, so the two match after
                // this handler.
                checked = checkBox.a();
            }
        });


        a(com.badlogic.gdx.f.a.i.enabled);
        // tapping anywhere on the row toggles the item as well
        a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void  a(com.badlogic.gdx.f.a.f event, float x, float y){
                GameHelpers.vibrateShort();
                // The row handler flips checked and the box separately, so they stay equal only if
                // they were equal beforehand.
                checked = !checked;
                checkBox.a(!checkBox.a());


            }
        });
    }


    /**
     * Setting both together brings checked and the box back in step from any earlier state.
     */
    public void setChecked(boolean flag) {
        checked = flag;
        checkBox.a(flag);
    }
}
