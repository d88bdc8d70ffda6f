/*
 * downloadImage fetches an image and places it into a target element without blocking the caller.
 * It wraps the work in a task added to the static downloadQueue. The task builds a "GET" request
 * for the URL plus a listener, and hands both to Gdx.net only when the current screen is neither
 * LevelScreen nor GameScreen. When a 200 status arrives, the listener posts a Runnable that turns
 * the body bytes into a texture, wraps it in an image and sets that image on the target.
 */
package best.game.bulbsmash.api.image;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.screens.GameScreen;
import best.game.bulbsmash.screens.LevelScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.e;
import com.badlogic.gdx.f.a.c.n;
import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.graphics.k;
import com.badlogic.gdx.m;
import com.badlogic.gdx.utils.a.c;

public class ImageDownloader {
    /**
     * One static queue is shared by every download request in the app.
     */
    public static com.badlogic.gdx.utils.a.a_2 downloadQueue = new com.badlogic.gdx.utils.a.a_2(5);

    public static void downloadImage(final String url, final e target) {
        // A null url or target returns without queuing anything and without any signal to the
        // caller.
        if (url != null && target != null) {
            Gdx.app.b("IMAGE_DOWNLOADER", url);
            c<e> task = new c<e>() {
                @Override
                public e b() {
                    m.a_2 request = new m.a_2("GET");

                    request.a(url);
                    request.a(true);
                    m.c listener = new m.c() {

                        @Override
                        public void a(m.b response) {
                            Gdx.app.b("IMAGE_DOWNLOADER", response.c().a() + "");
                            // Any status other than 200 leaves the target unchanged; only the
                            // status is passed to Gdx.app.b.
                            if (response.c().a() == 200) {
                                // The body is captured in a final array so the posted Runnable can
                                // still read it after this listener returns.
                                final byte[] bytes = response.a();
                                Gdx.app.b("IMAGE_DOWNLOADER", "Image Size:" + bytes.length + "bytes");

                                // The texture has to be created on the render thread
                                Gdx.app.a(new Runnable() {
                                    @Override
                                    public void run() {
                                        k textureData = new k(bytes, 0, bytes.length);
                                        com.badlogic.gdx.graphics.m texture = new com.badlogic.gdx.graphics.m(textureData);

                                        textureData.d();

                                        n image = new n(new o(texture));
                                        target.b(image);

                                    }
                                });

                            }
                        }

                        @Override
                        public void a(Throwable error) {
                            Gdx.app.b("IMAGE_DOWNLOADER", error.toString());
                        }

                        @Override
                        public void cancelled() {}
                    };
                    com.badlogic.gdx.o screen = ((BulbSmashGame) Gdx.app.l()).p();
                    // On a LevelScreen or GameScreen the request is never issued, and this code
                    // does not retry later, so that target keeps its current content.
                    if (!((screen instanceof LevelScreen) || (screen instanceof GameScreen))) {
                        Gdx.net.a(request, listener);
                    }
                    // The task returns the same target whether or not a request was issued.
                    return target;
                }
            };
            downloadQueue.a(task);
        }
    }
}
