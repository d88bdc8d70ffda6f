/*
 * Builds two static side walls in a Box2D world and draws three sprites: a ground image plus brick
 * tiles at the left and right edges. The constructor makes the walls first, then the tile sprites,
 * both from the shared brick texture held by GameAssets. It then builds a new ground Texture from
 * the path that GameAssets.texturePaths maps to the stored game season. That ground texture is
 * kept in a field, and disposeTexture is the only other place that uses it.
 */
package best.game.bulbsmash.actors;

import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.api.GamePrefs;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ScrollingBackdrop extends Actor {
    private Body leftWall;
    private Body rightWall;
    private Sprite leftTiles;
    private Sprite rightTiles;
    private Texture texture;
    private Sprite groundImage;
    private GamePrefs profile;

    /**
     * Walls, tile sprites and the right wall's x all read this public static, so a change affects
     * every backdrop built afterwards.
     */
    public static float wallWidth = 1.2f; // width of the side walls

    private World world;

    public ScrollingBackdrop(World world) {

        this.world = world;
        createWalls();
        GameAssets assets = GameAssets.getInstance();
        Texture leftTexture = assets.brickTexture;
        leftTexture.a(Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.Repeat);

        TextureRegion rightRegion = new TextureRegion(leftTexture);
        TextureRegion leftRegion = new TextureRegion(leftTexture);

        // The region height is 20 times the texture's f(): a texture with f() of 64 gives 1280.
        leftRegion.a(0, 0, leftTexture.e(), leftTexture.f() * 20); // scroll vertically
        rightRegion.a(0, 0, leftTexture.e(), leftTexture.f() * 20);

        rightRegion.a(true, false); // flip horizontally for right side

        leftTiles = new Sprite(leftRegion);
        leftTiles.a(wallWidth, 100);
        leftTiles.b(0, 0);

        rightTiles = new Sprite(rightRegion);
        rightTiles.a(wallWidth, 100);
        // The right tiles sit at unitHeight − wallWidth: with unitHeight 20 and wallWidth 1.2,
        // that is 18.8.
        rightTiles.b(ScreenScale.unitHeight - wallWidth, 0);

        profile = new GamePrefs();
        // Each construction builds a new Texture keyed by the current season value.
        texture =  new Texture(assets.texturePaths.get(profile.getGameSeason()));
        groundImage = new Sprite(texture);
        groundImage.a(ScreenScale.unitHeight, 100);
        groundImage.b(0, 0);
    }

    /**
     * One FixtureDef is shared by both walls, so they get the same density, friction, c value and
     * filter values. The left body sits at x = wallWidth/2 = 0.6, and the right at unitHeight −
     * 0.6, both at y = 100.
     */
    private void createWalls() {

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.d = 5.0f; // density
        fixtureDef.b = 0.8f; // friction
        fixtureDef.c = 0.1f;

        // Left wall starts at x = 0

        fixtureDef.f.a = 8; // wall category
        fixtureDef.f.b = -1;
        BodyDef leftDef = new BodyDef();
        leftDef.a = BodyDef.BodyType.StaticBody;
        leftDef.b.a(wallWidth / 2, 100);

        leftWall = world.a(leftDef);
        PolygonShape leftShape = new PolygonShape();

        // Half-width and half-height
        leftShape.a(wallWidth / 2f, 100);
        fixtureDef.a = leftShape;
        leftWall.a(fixtureDef);
        leftShape.a();

        // Position right wall so it ends at right screen edge
        BodyDef rightDef = new BodyDef();
        rightDef.a = BodyDef.BodyType.StaticBody;
        rightDef.b.a(ScreenScale.unitHeight - wallWidth / 2f, 100); // X shifted inward

        rightWall = world.a(rightDef);

        PolygonShape rightShape = new PolygonShape();
        rightShape.a(wallWidth / 2, 100); // same half-size
        fixtureDef.a = rightShape;
        rightWall.a(fixtureDef);
        rightShape.a();

        rightWall.a("wall");
        leftWall.a("wall");

    }

    /**
     * The ground goes first and the tiles after, each passed parentAlpha.
     */
    @Override
    public void a(Batch batch, float parentAlpha) {
        groundImage.a(batch, parentAlpha);
        leftTiles.a(batch, parentAlpha);
        rightTiles.a(batch, parentAlpha);
    }

    /**
     * Only the ground texture built in the constructor is handled here; the brick texture belongs
     * to GameAssets and is left alone.
     */
    public void disposeTexture(){
        texture.d();
    }

}
