/*
 * Collects FreeType settings for one named font in a chainable builder and queues them with the
 * shared GameAssets loader, from which getFont later fetches the result by the same name. Size and
 * border width are multiplied by GameAssets.baseScale. Every setter writes its value both into
 * generatorParameters and into a FontParams mirror.
 */
package best.game.bulbsmash.font;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.b;
import com.badlogic.gdx.graphics.g2d.c;

import best.game.bulbsmash.assets.GameAssets;

import java.util.HashMap;

public class FontBuilder
{
    /**
     * Static and assigned only in the constructor, so getFont works only after at least one
     * FontBuilder has been created.
     */
    private static GameAssets game;
    public static HashMap<String, c> fontCache = new HashMap<>();
    private static HashMap<String, Object> extras = new HashMap<>();
    public static com.badlogic.gdx.utils.a.a_2 pool = new com.badlogic.gdx.utils.a.a_2(1);

    private FontParams parameterMirror;
    private com.badlogic.gdx.graphics.g2d.freetype.c.a_2 generatorParameters;
    private String name;
    private float scale;

    public FontBuilder(int type, String name){
        game = GameAssets.getInstance();
        this.scale = game.baseScale;
        generatorParameters = new com.badlogic.gdx.graphics.g2d.freetype.c.a_2();
        // Type 0 loads extraBold.ttf, and any other value loads game.ttf.
        generatorParameters.b = (type == 0)?"fonts/ttf/extraBold.ttf":"fonts/ttf/game.ttf";
        generatorParameters.c.t = true;
        generatorParameters.c.w = true;
        this.name = name;
        parameterMirror = new FontParams(type, name);
    }

    public FontBuilder setSize(int size){
        // Size is scaled, then truncated: with baseScale 1.5, size 21 gives 31, because 31.5 is
        // cut down.
        generatorParameters.c.a = (int)(scale * size);
        parameterMirror.setSize(size);
        return this;
    }

    public FontBuilder setColor(String hex){
        generatorParameters.c.d = b.a(hex);
        parameterMirror.setColor(hex);
        return this;
    }

    public FontBuilder setBorderWidth(float width){
        // Border width stays a float, so with baseScale 1.5 a width of 2 gives exactly 3.0.
        generatorParameters.c.g = scale * width;
        parameterMirror.setBorderWidth(width);
        return this;
    }

    public FontBuilder setBorderColor(String hex){
        generatorParameters.c.h = b.a(hex);
        parameterMirror.setBorderColor(hex);
        return this;
    }

    public FontBuilder setShadowOffset(int x, int y){
        // Shadow offsets are used as given, without the baseScale factor applied to size and
        // border.
        generatorParameters.c.k = x;
        generatorParameters.c.l = y;
        parameterMirror.setShadowOffset(x, y);
        return this;
    }

    public FontBuilder setShadowColor(String hex){
        generatorParameters.c.m_2 = b.a(hex);
        parameterMirror.setShadowColor(hex);
        return this;
    }

    // Queues the font in the asset loader under "<name>.ttf"
    public void save(){
        // The key name + ".ttf" is the same one getFont builds, so save and getFont must be given
        // the same name.
        game.loader.a(name + ".ttf", c.class, generatorParameters);
    }

    public static c getFont(String fontName)
    {
        return game.loader.a(fontName + ".ttf", c.class);
    }

    // Keeps the same settings on a separate generator parameter for the chosen font file
    private class FontParams {
        private com.badlogic.gdx.c.a_2 fontFile;
        private com.badlogic.gdx.graphics.g2d.freetype.a_2.b parameter;

        /**
         * Picks its own font file from type and also writes name into the enclosing builder.
         */
        private FontParams(int type, String name)
        {
            if(type == 1)
                this.fontFile = Gdx.files.b("fonts/ttf/game.ttf");
            else
                this.fontFile = Gdx.files.b("fonts/ttf/extraBold.ttf");
            this.parameter = new com.badlogic.gdx.graphics.g2d.freetype.a_2.b();
            FontBuilder.this.name = name;
        }

        public void setSize(int size){
            // Reads baseScale from GameAssets on each call rather than from the builder's cached
            // scale.
            this.parameter.a = (int)(GameAssets.getInstance().baseScale * size);
        }

        public void setColor(String hex){
            this.parameter.d = b.a(hex);
        }

        public void setBorderWidth(float width){
            this.parameter.g = GameAssets.getInstance().baseScale * width;
        }

        public void setBorderColor(String hex){
            this.parameter.h = b.a(hex);
        }

        public void setShadowOffset(int x, int y){
            this.parameter.k = x;
            this.parameter.l = y;
        }

        public void setShadowColor(String hex){
            this.parameter.m_2 = b.a(hex);
        }
    }
}
