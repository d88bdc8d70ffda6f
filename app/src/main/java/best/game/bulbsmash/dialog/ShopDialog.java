/*
 * Builds a shop panel once, from the constructor: a backdrop image made at runtime, a bordered
 * main table with a title, eight item rows from createOptionRow with addDivider between most
 * neighbours, a refer-and-earn block whose text comes from GamePrefs, three share buttons and a
 * close button. createOptionRow and addDivider read the labelStyle and verticalDivider fields, so
 * buildUi sets both before adding its first row. The share buttons pass control to the share
 * methods on game.settings, and the close button calls vibrateShort and then a(). The item rows
 * themselves get no click listener.
 */
package best.game.bulbsmash.dialog;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.config.ScreenScale;
import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.c.e;
import com.badlogic.gdx.f.a.c.j;
import com.badlogic.gdx.f.a.c.n;
import com.badlogic.gdx.graphics.g2d.o;

public class ShopDialog extends d {

    /**
     * Style field read by createOptionRow; it must be set before the first createOptionRow call.
     */
    private g.a_2 labelStyle;
    /**
     * Region read by addDivider; buildUi assigns it before adding the first divider.
     */
    private o verticalDivider;
    private BulbSmashGame game;
    private GameAssets assets;
    private com.badlogic.gdx.graphics.g2d.n uiAtlas;
    private com.badlogic.gdx.graphics.g2d.n itemAtlas;

    public ShopDialog(BulbSmashGame game) {
        super("", DialogFactory.createLabelStyle());
        this.game = game;
        assets = GameAssets.getInstance();
        // uiAtlas and itemAtlas must be set before buildUi, which looks up most icons through
        // them.
        uiAtlas = assets.assetsPack;
        itemAtlas = assets.gamePack;
        buildUi();
    }

    /**
     * Both size overrides return ScreenScale values directly.
     */
    @Override
    public float c() {
        return ScreenScale.screenHeight;
    }

    @Override
    public float d() {
        return ScreenScale.screenWidth;
    }

    private void buildUi() {
        a(4, "back");

        // semi-transparent black backdrop
        com.badlogic.gdx.graphics.k background = new com.badlogic.gdx.graphics.k(10, 10, com.badlogic.gdx.graphics.k.b.RGBA8888);
        background.a(0f, 0f, 0f, 0.8f);
        background.a();
        o texture=new o(new com.badlogic.gdx.graphics.m(background));
        n image = new n(texture);
        background.d();
        a(image);
        m contentTable = N();

        l shopMainContainer = new l();
        contentTable.e(shopMainContainer);

        m shopAlignment = new m();
        shopMainContainer.e(shopAlignment);

        m mainContainer = new m();
        mainContainer.T().U();
        // With baseScale 2 the padding is 30.
        float padding = 15 * assets.baseScale;
        shopAlignment.e(mainContainer).f(padding);

        // Built from the rounded_grey_background region with four values of 20, then given 50,
        // screenHeight * 0.9 and four values of 5 before mainContainer.a receives it; with
        // screenHeight 600 the second size is 540.
        j bg_main_container = new j(new com.badlogic.gdx.graphics.g2d.f(uiAtlas.a("rounded_grey_background"),20,20,20,20));
        bg_main_container.f(50f);
        bg_main_container.e(ScreenScale.screenHeight*0.9f);
        bg_main_container.a(5f);
        bg_main_container.b(5f);
        bg_main_container.c(5f);
        bg_main_container.d(5f);
        mainContainer.a(bg_main_container);

        // title image

        o shop_score_image = assets.atlas.a("title");
        com.badlogic.gdx.f.a.b.e shop_score_image_title = new com.badlogic.gdx.f.a.b.e(shop_score_image);
        // With screenHeight 600 the height is 240; an s() of 400 and an r() of 200 give a width of
        // 400 * 240 / 200 = 480.
        float shop_score_image_title_Height = ScreenScale.screenHeight * 0.4f;
        float shop_score_image_title_Width = shop_score_image.s() * shop_score_image_title_Height / shop_score_image.r();
        mainContainer.e(shop_score_image_title).a(shop_score_image_title_Height)
                .b(shop_score_image_title_Width).f(20 * assets.baseScale).b(7).i();

        // shop item rows

        labelStyle = new g.a_2();
        labelStyle.a = DialogFactory.friendNameFont;
        labelStyle.b = com.badlogic.gdx.graphics.b.c;

        verticalDivider = uiAtlas.a("vertical_divider");

        // Eight rows in a fixed order, with dividers between neighbours, except between Coins and
        // the first booster, where mainContainer.Q() is called instead of addDivider.
        mainContainer.e(createOptionRow(uiAtlas.a("icon_shop_ads"), "Remove Ads")).f();
        addDivider(mainContainer);
        mainContainer.e(createOptionRow(itemAtlas.a("bulb_recovery"), "Bulb Recovery")).f();
        addDivider(mainContainer);
        mainContainer.e(createOptionRow(itemAtlas.a("blaster"), "Blaster")).f();
        addDivider(mainContainer);
        mainContainer.e(createOptionRow(uiAtlas.a("coins_stack_two"), "Coins")).f();
        mainContainer.Q();
        mainContainer.e(createOptionRow(uiAtlas.a("flame_booster_one"), "Booster APJ001")).f();
        addDivider(mainContainer);
        mainContainer.e(createOptionRow(uiAtlas.a("flame_booster_two"), "Booster APJ003")).f();
        addDivider(mainContainer);
        mainContainer.e(createOptionRow(uiAtlas.a("flame_booster_three"), "Booster APJ007")).f();
        addDivider(mainContainer);
        mainContainer.e(createOptionRow(itemAtlas.a("goldSlingShot"), "Kattie")).f();

        mainContainer.Q();

        m referAndEarn = new m();
        // This local labelStyle shadows the field, so the option rows above keep
        // DialogFactory.friendNameFont while the refer label uses DialogFactory.titleFont in
        // assets.cyanColor.
        g.a_2 labelStyle=new g.a_2();
        labelStyle.a = DialogFactory.titleFont;
        labelStyle.b = assets.cyanColor;
        g refer_shop_earnLabel = new g("Refer Shop & Earn", labelStyle);
        referAndEarn.e(refer_shop_earnLabel).i();
        g.a_2 invite_twi_giftLabel_syle=new g.a_2();
        invite_twi_giftLabel_syle.a = DialogFactory.friendNameFont;
        invite_twi_giftLabel_syle.b = assets.whiteColor;
        GamePrefs prefs=new GamePrefs();
        // The invite text is read once from GamePrefs at build time and is not refreshed while the
        // dialog exists.
        String inviteDisplayText=prefs.getShopInviteDisplayText();
        g invite_twi_giftLabel=new g(inviteDisplayText,invite_twi_giftLabel_syle);
        invite_twi_giftLabel.a(true);
        invite_twi_giftLabel.a(1);
        referAndEarn.e(invite_twi_giftLabel).a(ScreenScale.screenHeight*0.8f);
        mainContainer.e(referAndEarn).b(7).b().g(20*assets.baseScale).i(20*assets.baseScale).i();

        o fb_shop_image = uiAtlas.a("icon_facebook");
        // One height and one width, computed from icon_facebook, size all three share icons, so
        // the WhatsApp and others icons take its proportions.
        float fb_shop_image_height = ScreenScale.screenHeight * 0.25f;
        float fb_shop_image_width = fb_shop_image.s() * fb_shop_image_height / fb_shop_image.r();
        m shareContainer = new m();
        n fb_plat_image = new n(fb_shop_image);
        fb_plat_image.f(fb_shop_image_width);
        fb_plat_image.e(fb_shop_image_height);
        f fb = new f(fb_plat_image);
        shareContainer.e(fb).a(fb_shop_image_height).b(fb_shop_image_width);
        fb.a(new e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);
                fb.b(GameHelpers.createBounceUpAction());
                // The Facebook share passes GameState.statusPending, while the other two share
                // calls pass 1.
                game.settings.shareOnFacebook(GameState.statusPending);
            }
        });
        n watts_share_image = new n(uiAtlas.a("icon_whatsapp"));
        watts_share_image.e(fb_shop_image_height);
        watts_share_image.f(fb_shop_image_width);
        f watts = new f(watts_share_image);

        // Only the middle icon gets the extra four values; with screenHeight 600 each nonzero
        // value is 30.
        shareContainer.e(watts).a(fb_shop_image_height).b(fb_shop_image_width).a(0, ScreenScale.screenHeight * 0.05f, 0, ScreenScale.screenHeight * 0.05f);
        watts.a(new e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                watts.b(GameHelpers.createBounceUpAction());
                game.settings.shareOnWhatsApp(1);
            }
        });

        n more_shop_icon_image = new n(uiAtlas.a("icon_others"));
        more_shop_icon_image.f(fb_shop_image_width);
        more_shop_icon_image.e(fb_shop_image_height);
        f others = new f(more_shop_icon_image);
        shareContainer.e(others).a(fb_shop_image_height).b(fb_shop_image_width);
        others.a(new e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);
                others.b(GameHelpers.createBounceUpAction());
                game.settings.shareOnOtherApps(1);
            }
        });
        mainContainer.e(shareContainer).b(7);

        m closeContainer = new m();
        closeContainer.U().X();
        o close_shop_image = uiAtlas.a("button_circle_cross");
        // With baseScale 1.5 the width is 60, and the height is that width times s() divided by
        // r().
        float close_shop_image_width = 40 * assets.baseScale;
        float close_shop_image_height = close_shop_image_width * close_shop_image.s() / close_shop_image.r();
        f close_shop = new f(new n(close_shop_image));
        close_shop.a(new e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);
                GameHelpers.vibrateShort();
                ShopDialog.this.a();
            }

        });
        closeContainer.e(close_shop).a(close_shop_image_width).b(close_shop_image_height);
        // closeContainer goes into shopMainContainer after shopAlignment, not into mainContainer.
        shopMainContainer.e(closeContainer);

    }

    /**
     * Returns one row holding the region and a label in the labelStyle field; with screenHeight
     * 600 the region's first size is 102 and its second is s() * 102 / r(), and the label gets
     * 120.
     */
    private m createOptionRow(com.badlogic.gdx.graphics.g2d.TextureRegion imageName, String message) {
        m optionTable = new m();

        float imageWidth = ScreenScale.screenHeight * 0.17f;
        float imageHeight = imageName.s() * imageWidth / imageName.r();

        optionTable.e(new com.badlogic.gdx.f.a.b.e(imageName)).a(imageWidth).b(imageHeight).i();

        g optionLabel = new g(message, labelStyle);
        optionLabel.a(true);
        optionLabel.a(1);
        optionTable.e(optionLabel).a(ScreenScale.screenHeight * 0.2f);

        optionTable.a(com.badlogic.gdx.f.a.i.enabled);

        return optionTable;
    }


    /**
     * Depends on verticalDivider having been set in buildUi; the size value is 3 * baseScale,
     * which is 6 at baseScale 2.
     */
    private void addDivider(m mainContainer) {
        mainContainer.e(new com.badlogic.gdx.f.a.b.e(verticalDivider)).a(3 * assets.baseScale).c();
    }
}
