/*
 * A single shared holder, created eagerly, for the game's textures, packs, sounds, colours and
 * name tables. initialize() has to run first, because it builds the loader and the maps the other
 * methods write into. Each queue* method passes asset paths to loader.b, and its matching load*
 * method reads the same paths back through loader.a into fields or maps. queueAll and loadAll run
 * the four main groups in the same order, and loadAll sets loaded afterwards. The splash
 * background pair is handled separately from those groups.
 */
package best.game.bulbsmash.assets;

import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.dialog.RedeemDialog2;
import best.game.bulbsmash.screens.HomeScreen;
import best.game.bulbsmash.screens.LevelSelectScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.a.e;
import com.badlogic.gdx.graphics.g2d.c;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.graphics.m;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class GameAssets {
    public e loader;
    public m blockTexture;
    public m brickTexture;
    public m glassTexture;

    public com.badlogic.gdx.b.b touchSound;
    public com.badlogic.gdx.b.b blastSound;
    public com.badlogic.gdx.b.b glassBreakSound;
    public com.badlogic.gdx.b.b repairSound;
    public com.badlogic.gdx.b.b breakOnSound;
    public com.badlogic.gdx.b.b breakOffSound;
    public com.badlogic.gdx.b.b stretchSound;
    public com.badlogic.gdx.b.b shotSound;
    public com.badlogic.gdx.b.b boxDropSound;
    public com.badlogic.gdx.b.b boxOpenSound;

    public n assetsPack;
    public n gamePack;
    public n atlas;
    public n pageAtlas;
    public n brickAtlas;

    /**
     * Its keys are the same ten season names used in texturePaths, so a single name looks up both
     * the badge key and the texture path.
     */
    public HashMap<String, String> badgeNames;
    public HashMap<Integer, String> rankBadges;
    public HashMap<Integer, String> crownNames;

    /**
     * Filled under the keys "splashBackground", "tutorial", "screenBackground" and
     * "background_ads" by the load methods.
     */
    public HashMap<String, m> textures;
    public HashMap<String, o> dialogBackgrounds;
    public HashMap<String, String> texturePaths;

    /**
     * False after construction and after every initialize(); it only becomes true at the end of
     * loadAll.
     */
    public boolean loaded;
    /**
     * Eight ascending values, from 50 up to 50000, set in initialize().
     */
    public int[] coinLevels;
    public com.badlogic.gdx.graphics.b whiteColor;
    public com.badlogic.gdx.graphics.b goldColor;
    public com.badlogic.gdx.graphics.b greenColor;
    public com.badlogic.gdx.graphics.b cyanColor;
    public AssetLoader bodyLoader;

    public float scale;
    public float baseScale;
    public ArrayList<Integer> rankIds;
    public Set<String> pendingLoads;
    /**
     * getInstance never returns null, but every field except the three name maps stays null until
     * initialize() runs.
     */
    private static GameAssets instance = new GameAssets();

    /**
     * Only the three name maps are created here. A repeated initialize() puts the same keys again,
     * which overwrites the entries instead of duplicating them.
     */
    private GameAssets() {
        badgeNames = new HashMap<String, String>();
        rankBadges = new HashMap<Integer, String>();
        crownNames = new HashMap<Integer, String>();

        loaded = false;
    }

    /**
     * Must run before any queue, load or createScreenBackground call. It recreates the loader and
     * maps, so anything queued earlier must be queued again.
     */
    public void initialize() {
        loaded = false;

        pendingLoads = new HashSet<String>();
        coinLevels = new int[]{
                50,
                100,
                500,
                1000,
                5000,
                10000,
                25000,
                50000
        };

        // scale starts equal to baseScale and is only changed outside this method.
        baseScale = Gdx.graphics.f();
        scale = baseScale;
        textures = new HashMap<String, m>();
        dialogBackgrounds = new HashMap<String, o>();
        // The map has to exist before loadTexturePaths, which writes straight into it.
        texturePaths=new HashMap<String,String>();
        loadTexturePaths();
        // Five ids, 0 to 4, rebuilt on every call.
        rankIds = new ArrayList<Integer>();
        rankIds.add(0);
        rankIds.add(1);
        rankIds.add(2);
        rankIds.add(3);
        rankIds.add(4);

        badgeNames.put("Bull's Eye", "badge_bulls_eye");
        badgeNames.put("Brick Bat", "badge_brick_bat");
        badgeNames.put("Budge Up", "badge_budge_up");
        badgeNames.put("Fury", "badge_fury");
        badgeNames.put("Spartan", "badge_spartan");
        badgeNames.put("Explode", "badge_explode");
        badgeNames.put("Revolution", "badge_revolution");
        badgeNames.put("Walk Up", "badge_walkup");
        badgeNames.put("Battledore", "badge_battledore");

        badgeNames.put("Chase Up", "badge_chaseup");

        rankBadges.put(1, "badge_rank_one");
        rankBadges.put(2, "badge_rank_two");
        rankBadges.put(3, "badge_rank_three");

        crownNames.put(1, "crown_one");
        crownNames.put(2, "crown_three");
        crownNames.put(3, "crown_first");

        // Channels are 0 to 1 fractions of 255; for example, 248f / 255f is about 0.9725.
        goldColor = new com.badlogic.gdx.graphics.b(248f / 255f, 205f / 255f, 40f / 255f, 1f);
        // Cyan and white are given directly as fractions; 0.972549 equals 248/255, so every white
        // channel matches goldColor's red channel.
        cyanColor = new com.badlogic.gdx.graphics.b(0.02745098f, 0.78431374f, 0.96862745f, 1f);
        greenColor = new com.badlogic.gdx.graphics.b(94f / 255f, 255f / 255f, 0f, 1f);
        whiteColor = new com.badlogic.gdx.graphics.b(0.972549f, 0.972549f, 0.972549f, 1f);


        // The two atlases and RedeemDialog2's static redeemAtlas are cleared on every
        // initialize().
        brickAtlas = null;
        pageAtlas = null;
        RedeemDialog2.redeemAtlas = null;
        // Replacing the loader means a queue call and its matching load call must both come after
        // the same initialize().
        loader = new e();
        com.badlogic.gdx.a.a.a.a_2 resolver = new com.badlogic.gdx.a.a.a.a_2();
        // Both registrations share one resolver and are made before any asset is queued. The
        // second is keyed by c.class together with the ".ttf" suffix.
        loader.a(com.badlogic.gdx.graphics.g2d.freetype.a_2.class, new com.badlogic.gdx.graphics.g2d.freetype.b(resolver));
        loader.a(c.class, ".ttf", new com.badlogic.gdx.graphics.g2d.freetype.c(resolver));
    }

    /**
     * Not part of queueAll; loadSplashBackground reads this same path and stores it under
     * "splashBackground".
     */
    public void queueSplashBackground() {
        loader.b("textures/background.png", m.class);
    }

    public void loadSplashBackground() {
        textures.put("splashBackground", loader.a("textures/background.png", m.class));
    }

    /**
     * loadGameTextures reads these three paths back, so a path changed here must also be changed
     * there.
     */
    public void queueGameTextures() {

        loader.b("textures/brick.png", m.class);
        loader.b("textures/block.png", m.class);
        loader.b("textures/glass.png", m.class);
    }

    public void loadGameTextures() {
        brickTexture = loader.a("textures/brick.png", m.class);
        blockTexture = loader.a("textures/block.png", m.class);
        glassTexture = loader.a("textures/glass.png", m.class);
    }

    public void queueDialogTextures() {
        loader.b("textures/expired_dialog_background.png", m.class);
        loader.b("textures/popup_small_background.png", m.class);
        loader.b("textures/small_dialog_background.png", m.class);

    }

    /**
     * Each key is the file name without its folder or extension; for example,
     * "textures/popup_small_background.png" becomes "popup_small_background".
     */
    public void loadDialogTextures() {
        m expiredTexture = loader.a("textures/expired_dialog_background.png", m.class);
        dialogBackgrounds.put(
                "expired_dialog_background",
                new o(expiredTexture));
        m popupTexture = loader.a("textures/popup_small_background.png", m.class);
        dialogBackgrounds.put(
                "popup_small_background",
                new o(popupTexture));
        m smallTexture = loader.a("textures/small_dialog_background.png", m.class);
        dialogBackgrounds.put(
                "small_dialog_background",
                new o(smallTexture));
    }

    /**
     * Two superLevel variants plus one path per season name; for example, "Fury" maps to
     * "textures/season_four.png".
     */
    public void loadTexturePaths(){
        texturePaths.put("superLevel","textures/superlevel.png");
        texturePaths.put("superLevelDark","textures/superlevel_dark.png");
        texturePaths.put("Bull's Eye","textures/season_one.png");
        texturePaths.put("Brick Bat","textures/season_two.png");
        texturePaths.put("Budge Up","textures/season_three.png");
        texturePaths.put("Fury","textures/season_four.png");
        texturePaths.put("Spartan","textures/season_five.png");
        texturePaths.put("Explode","textures/season_six.png");
        texturePaths.put("Revolution","textures/season_seven.png");
        texturePaths.put("Walk Up","textures/seasonEight.png");
        texturePaths.put("Battledore","textures/seasonNine.png");
        texturePaths.put("Chase Up","textures/seasonTen.png");
    }

    /**
     * Ten sounds, of which glass_break is the only .wav; loadSounds must use the same paths and
     * extensions.
     */
    public void queueSounds() {
        loader.b("sounds/break_on.mp3", com.badlogic.gdx.b.b.class);
        loader.b("sounds/break_off.mp3", com.badlogic.gdx.b.b.class);
        loader.b("sounds/shot.mp3", com.badlogic.gdx.b.b.class);
        loader.b("sounds/stretch.mp3", com.badlogic.gdx.b.b.class);
        loader.b("sounds/touch.mp3", com.badlogic.gdx.b.b.class);
        loader.b("sounds/blast_sound.mp3", com.badlogic.gdx.b.b.class);
        loader.b("sounds/glass_break.wav", com.badlogic.gdx.b.b.class);
        loader.b("sounds/repair_sound.mp3", com.badlogic.gdx.b.b.class);
        loader.b("sounds/box_drop.mp3", com.badlogic.gdx.b.b.class);
        loader.b("sounds/box_open.mp3", com.badlogic.gdx.b.b.class);

    }

    public void loadSounds() {

        breakOnSound = loader.a("sounds/break_on.mp3", com.badlogic.gdx.b.b.class);
        breakOffSound = loader.a("sounds/break_off.mp3", com.badlogic.gdx.b.b.class);
        shotSound = loader.a("sounds/shot.mp3", com.badlogic.gdx.b.b.class);
        stretchSound = loader.a("sounds/stretch.mp3", com.badlogic.gdx.b.b.class);
        touchSound = loader.a("sounds/touch.mp3", com.badlogic.gdx.b.b.class);
        blastSound = loader.a("sounds/blast_sound.mp3", com.badlogic.gdx.b.b.class);
        glassBreakSound=loader.a("sounds/glass_break.wav", com.badlogic.gdx.b.b.class);
        repairSound=loader.a("sounds/repair_sound.mp3", com.badlogic.gdx.b.b.class);
        boxDropSound = loader.a("sounds/box_drop.mp3", com.badlogic.gdx.b.b.class);
        boxOpenSound = loader.a("sounds/box_open.mp3", com.badlogic.gdx.b.b.class);
    }

    /**
     * Three single textures plus two pack files, which loadMenuTextures stores as assetsPack and
     * gamePack.
     */
    public void queueMenuTextures() {
        loader.b("textures/tutorial.png", m.class);
        loader.b("textures/blur_background.png", m.class);
        loader.b("textures/background_ads.png", m.class);
        loader.b("textures/assets.pack", n.class);
        loader.b("textures/game.pack", n.class);

    }
    public void loadMenuTextures() {
        textures.put("tutorial",
                loader.a("textures/tutorial.png", m.class));
        textures.put("screenBackground",
                loader.a("textures/blur_background.png", m.class));
        textures.put("background_ads",
                loader.a("textures/background_ads.png", m.class));

        assetsPack = loader.a("textures/assets.pack", n.class);

        gamePack = loader.a("textures/game.pack", n.class);
    }
    /**
     * Runs the groups in the same order as loadAll: game, dialog, menu, then sounds.
     */
    public void queueAll() {
        queueGameTextures();
        queueDialogTextures();
        queueMenuTextures();
        queueSounds();
    }

    public void loadAll() {
        loadGameTextures();
        loadDialogTextures();
        loadMenuTextures();
        loadSounds();
        // Set only after all four groups have been read, so it never reports true while a group is
        // still missing.
        loaded = true;
    }

    /**
     * Depends on "screenBackground" from loadMenuTextures; before that runs, textures.get returns
     * null and that null is passed on.
     */
    public com.badlogic.gdx.f.a.b.m createScreenBackground() {
        com.badlogic.gdx.f.a.b.m parent = new com.badlogic.gdx.f.a.b.m();
        parent.f(true);
        com.badlogic.gdx.f.a.b.e screenBackground = new com.badlogic.gdx.f.a.b.e(new o(textures.get("screenBackground")));
        screenBackground.h(true);
        // ScreenScale.screenHeight and then screenWidth are passed to the cell in that order.
        parent.e(screenBackground)
                .a(ScreenScale.screenHeight)
                .b(ScreenScale.screenWidth);
        return parent;
    }

    public static GameAssets getInstance() {
        return instance;
    }

    /**
     * Changes no field of this class; it only calls the two screens' static style methods.
     */
    public void releaseAll(){
        HomeScreen.createLabelStyles();
        LevelSelectScreen.preloadStyles();
    }
}
