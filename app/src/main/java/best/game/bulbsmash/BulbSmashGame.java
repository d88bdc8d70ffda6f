package best.game.bulbsmash;

import best.game.bulbsmash.api.GameData;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.api.ServerApi;
import best.game.bulbsmash.api.image.ImageDownloader;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.facebook.GraphApiHandler;
import best.game.bulbsmash.league.StageScreen;
import best.game.bulbsmash.screens.LoadingScreen;
import best.game.bulbsmash.screens.LoginScreen;
import best.game.bulbsmash.ui.GameScreen;
import best.game.bulbsmash.dialog.NetworkErrorDialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f_2;
import com.badlogic.gdx.n;
import com.badlogic.gdx.o;
import com.badlogic.gdx.physics.box2d.b;
import com.badlogic.gdx.utils.am;

import de.tomgrill.gdxfacebook.a.d;
import de.tomgrill.gdxfacebook.a.g;
import de.tomgrill.gdxfacebook.a.l;
import de.tomgrill.gdxfacebook.a.q;

/**
 * Root game object. It holds the single Facebook handle, the sign-in flags and the background
 * timers, and publishes itself through the static instance field.
 */
public class BulbSmashGame extends f_2 {

    private static final String TAG = BulbSmashGame.class.getSimpleName();

    public static BulbSmashGame instance = null;


    private n appData;

    public long startTime;
    public long timeLeft;
    public long timeLimit;
    public long pauseTime;
    public long resumeTime;
    public GameData settings;
    public GameData platform;
    public NetworkErrorDialog screen;

    /**
     * a() appends to these lists. Each call of a() adds the same permissions again.
     */
    private com.badlogic.gdx.utils.a_2<String> readPermissions = new com.badlogic.gdx.utils.a_2<String>();
    private com.badlogic.gdx.utils.a_2<String> publishPermissions = new com.badlogic.gdx.utils.a_2<String>();
    private d facebook;
    private boolean signedIn = false;

    /**
     * These flags are set only by logOutPrompt for non-Facebook users. The sign-in callback clears
     * them only while a LoginScreen is current.
     */
    public boolean pendingSignIn = false;
    public boolean showLoginPrompt = false;

    private boolean timesLoaded = false;

    public BulbSmashGame(GameData settings) {
        this.settings = settings;
        this.platform = settings;
    }

    /**
     * Order matters here. instance and facebook are assigned before trySignIn runs, because
     * trySignIn and its callback use both. A missing app id throws and stops startup.
     */
    @Override
    public void a() {
        b.a();
        ScreenScale.updateScale();
        GameAssets.getInstance().initialize();
        a(new LoadingScreen(this));
        ImageDownloader.downloadQueue = new com.badlogic.gdx.utils.a.a_2(2);
        Gdx.input.b(true);

        //*** FACEBOOK INIT CODE START *****

        appData = Gdx.app.b("gdx-facebook-app-data.txt");

        Gdx.app.a(3); // debug log level

        /* add read permissions **/
        readPermissions.a("email");
        readPermissions.a("public_profile");
        readPermissions.a("user_friends");
        /* add publish permissions **/
        publishPermissions.a("publish_actions");


        // This is assigned before the app id check, so instance is set even when the check throws.
        instance = this;
        FacebookAppConfig appConfig = new FacebookAppConfig();

        // check if AppId is set
        if (appConfig.b == null || appConfig.b.equals("REPLACE_WITH_YOUR_APP_ID")) {
            throw new RuntimeException("You need to set APP_ID in MyFacebookConfig class.");
        }

        /* has to be called before using facebook in any place **/
        facebook = l.a(appConfig);

        //*** FACEBOOK INIT CODE END *****
        trySignIn();
    }

    /**
     * Proceeds only if not yet signed in, prefs mark a Facebook user, facebook.c() holds and
     * settings report a connection. When offline it sets GameState.signInDeferred instead. Returns
     * false on every path.
     */
    public boolean trySignIn() {
        if (!signedIn && new GamePrefs().getFbLogin()) {
            if (facebook.c()) {
                if (settings.isConnected()) {
                    // signedIn becomes true before signIn() runs. The callback therefore sees true
                    // and takes the fetchLeague branch, not fetchProfile.
                    signedIn = true;
                    signIn();
                    // An empty stored session leads to the email lookup. Any stored session goes
                    // straight to syncPendingApis(true, true).
                    if (new GamePrefs().getUserId().matches("")) {
                        String email = new GamePrefs().getFbEmailId();
                        // The settings email is used only when the prefs email is the empty
                        // string.
                        if (email.matches("")) {
                            email = settings.getEmail();
                        }

                        if (email != null) {
                            if (!email.matches("")) {
                                settings.setEmail(email);
                            }
                        }

                    } // session exists - try direct sign in
                    else {
                        new ServerApi(BulbSmashGame.this).syncPendingApis(true, true);
                    }
                }
                else {
                    GameState.signInDeferred = true;
                }
            }
        }
        // sign in only once !!!
        return false;
    }

    public void signIn() {
        facebook.a(q.READ, readPermissions, new g<de.tomgrill.gdxfacebook.a.r>() {
            @Override
            public void a(de.tomgrill.gdxfacebook.a.r result) {
                Gdx.app.c(TAG, "SIGN IN (read permissions): User signed in successfully.");
                new GamePrefs().setFbLogin(true);

                GraphApiHandler graph = new GraphApiHandler(facebook, settings, signedIn, BulbSmashGame.this);
                if (!signedIn) {
                    graph.fetchProfile();
                } else {
                    graph.fetchLeague(true);
                    Gdx.app.b("Time in milliseconds", "" + am.b());
                }
                signedIn = true;
                // Both prompt flags are cleared only on this path. With another screen current
                // they stay set.
                if (pendingSignIn && p() instanceof LoginScreen) {
                    ((LoginScreen) p()).proceed();
                    pendingSignIn = false;
                    showLoginPrompt = false;
                }
            }

            // Cancel and errors only log and leave signedIn as is. After a trySignIn-started login
            // it stays true, and trySignIn will not call signIn again.
            @Override
            public void a() {
                Gdx.app.c(TAG, "SIGN IN (read permissions): User canceled login process");
            }

            @Override
            public void a(Throwable exception) {
                Gdx.app.b(TAG, "SIGN IN (read permissions): Technical error occured:");
                exception.printStackTrace();
            }

            @Override
            public void a(de.tomgrill.gdxfacebook.a.i error) {
                Gdx.app.b(TAG, "SIGN IN (read permissions): Error login: " + error.a());
            }
        });
    }

    private void signOut() {
        facebook.a(false);
    }

    @Override
    public void d() {
        super.d();

    }

    /**
     * Shows the dialog only over a GameScreen. The screen field must be non-null then.
     */
    public void attachScreenActor() {
        if (p() instanceof GameScreen) {
            com.badlogic.gdx.f.a.h stage = ((GameScreen) p()).getStage();
            screen.show(stage);
        }
    }

    /**
     * Any exception is logged and the login screen is still shown. The server logout reads from facebook before signOut()
     * runs, so keep that order. The non-Facebook branch sets both prompt flags, so a later
     * Facebook sign-in on the LoginScreen calls onFacebookSignIn.
     */
    public void logOutPrompt() {
        try {
            // This local GamePrefs shadows the GameData field, which is reached through
            // this.settings.
            final GamePrefs settings = new GamePrefs();
            GameState.session = null;
            if (settings.getFbLogin()) {
                ServerApi api = new ServerApi(BulbSmashGame.this);
                api.logout(facebook.a().a());

                settings.clearAll();
                this.settings.clearUserData();
                signOut();
                GameState.signInDeferred = false;
                signedIn = false;
                pendingSignIn = false;

                final LoginScreen loginScreen = new LoginScreen(BulbSmashGame.this);
                Gdx.app.a(new Runnable() {

                    @Override
                    public void run() {
                        a(loginScreen);
                    }
                });
            } else {
                settings.clearAll();
                this.settings.clearUserData();
                GameState.signInDeferred = false;
                signedIn = false;
                pendingSignIn = true;
                showLoginPrompt = true;

                Gdx.app.a(new Runnable() {

                    @Override
                    public void run() {
                        a(new LoginScreen(BulbSmashGame.this));
                    }
                });
            }
        } catch (Exception ex) {
            Gdx.app.b(TAG, "Logout failed: " + ex);
            ex.printStackTrace();
            signedIn = false;
            Gdx.app.a(new Runnable() {

                @Override
                public void run() {
                    a(new LoginScreen(BulbSmashGame.this));
                }
            });
        }
    }

    /**
     * Same as logOutPrompt, except the non-Facebook branch clears both prompt flags and exceptions
     * are only printed, not logged.
     */
    public void logOut() {
        try {
            final GamePrefs settings = new GamePrefs();
            GameState.session = null;
            if (settings.getFbLogin()) {
                ServerApi api = new ServerApi(BulbSmashGame.this);
                api.logout(facebook.a().a());

                settings.clearAll();
                this.settings.clearUserData();
                signOut();
                GameState.signInDeferred = false;
                signedIn = false;
                pendingSignIn = false;
                Gdx.app.a(new Runnable() {

                    @Override
                    public void run() {
                        a(new LoginScreen(BulbSmashGame.this));
                    }
                });
            } else {
                settings.clearAll();
                this.settings.clearUserData();
                GameState.signInDeferred = false;
                signedIn = false;
                pendingSignIn = false;
                showLoginPrompt = false;

                Gdx.app.a(new Runnable() {

                    @Override
                    public void run() {
                        a(new LoginScreen(BulbSmashGame.this));
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            signedIn = false;
            Gdx.app.a(new Runnable() {

                @Override
                public void run() {
                    a(new LoginScreen(BulbSmashGame.this));
                }
            });
        }
    }

    /**
     * Clears prefs and user data only when a non-empty session id is stored. Exceptions are
     * ignored.
     */
    public void clearStoredSession() {
        try {
            final GamePrefs settings = new GamePrefs();

            if (!settings.getUserId().matches("")) {
                settings.clearAll();
                this.settings.clearUserData();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Repeats the app id check from a(). GraphApiHandler objects built earlier still hold the
     * handle they were given.
     */
    public void reinitFacebook() {
        FacebookAppConfig appConfig = new FacebookAppConfig();
        // check if AppId is set
        if (appConfig.b == null || appConfig.b.equals("REPLACE_WITH_YOUR_APP_ID")) {
            throw new RuntimeException("You need to set APP_ID in MyFacebookConfig class.");
        }
        // has to be called before using facebook in any place
        facebook = l.a(appConfig);
    }

    /**
     * Returns null for any screen other than GameScreen or StageScreen, so callers must handle
     * null.
     */
    public com.badlogic.gdx.f.a.h currentActor() {
        if (p() instanceof GameScreen)
            return ((GameScreen) p()).getStage();
        else if (p() instanceof StageScreen)
            return ((StageScreen) p()).getStage();
        else
            return null;
    }

    /**
     * Passes false where the sign-in callback passes true.
     */
    public void reloadLeague() {
        GraphApiHandler graph = new GraphApiHandler(facebook, settings, signedIn, this);
        graph.fetchLeague(false);
    }


    /**
     * Runs at most once per object. A saved time of 0 means none was saved, so am.b() is used
     * instead. Example: saved 1000, am.b() 1600, stored timeLeft 5000 gives 5000 - 1600 + 1000 =
     * 4400, and timeLimit shifts the same way. The local pauseTime shadows the field, which stays
     * untouched.
     */
    public void setPlayerData(final GamePrefs settings) {
        if (!timesLoaded) {

            long pauseTime = settings.getLastUpdate();
            if (pauseTime == 0)
                pauseTime = am.b();
            startTime = pauseTime;
            timeLeft = settings.getDailyLeagueRemainingTime();
            timeLimit = settings.getLeagueRemainingTime();
            timeLeft = timeLeft - am.b() + startTime;
            timeLimit = timeLimit - am.b() + startTime;
            timesLoaded = true;
        }
    }

    @Override
    public void a(o screen) {
        // The previous screen is read before super.a replaces it, then g() is called on it only if
        // non-null.
        o prevScreen = p();
        super.a(screen);
        if (prevScreen != null) {
            prevScreen.g();
        }
    }


    @Override
    public void l() {
        super.l();
        pauseTime = am.b();
    }

    @Override
    public void m() {
        super.m();
        resumeTime = am.b();

        // The idle check is skipped while the LoadingScreen is current.
        if (!(p() instanceof LoadingScreen)) {
            checkIdleTimeout();
        }
    }


    // returns to the login screen after ten minutes in the background
    private void checkIdleTimeout() {
        int INTERVAL = 600000;

        // A gap of exactly 600000 already triggers. Both stamps reset to 0 afterwards.
        if (resumeTime - pauseTime >= INTERVAL) {
            resumeTime = 0;
            pauseTime = 0;
            GameState.signInDeferred = false;
            LoginScreen loginScreen = new LoginScreen(this);
            GamePrefs settings = new GamePrefs();
            if (!settings.getFbLogin()) {
                loginScreen.setGuest(true);
            }
            // The LoginScreen is current before syncPendingApis(true, false) starts. trySignIn passes
            // true as the second argument.
            a(loginScreen);
            new ServerApi(this).syncPendingApis(true, false);
        }
    }

}
