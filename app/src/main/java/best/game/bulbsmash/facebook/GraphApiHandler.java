/*
 * Requests the "me" profile and then the invitable friends through the injected client, storing
 * the profile in GamePrefs and the friends in GameState's shared collections. fetchProfile asks
 * for name, first_name, id, email and picture. When a result arrives, it saves those details and
 * then chains fetchLeague(true). fetchLeague asks for up to 5000 friends and turns each one into a
 * GameEvent. When it was chained and friendsLoaded was false at construction, it then either calls
 * listener.flush() or syncs pending server calls, depending on the stored game season. The other
 * callback overrides only pass a fixed message to Gdx.app, and the Throwable one also prints the
 * stack trace.
 */
package best.game.bulbsmash.facebook;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.GameData;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.api.ServerApi;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.model.GameEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonValue;

import de.tomgrill.gdxfacebook.a.d;
import de.tomgrill.gdxfacebook.a.g;
import de.tomgrill.gdxfacebook.a.i;
import de.tomgrill.gdxfacebook.a.j;
import de.tomgrill.gdxfacebook.a.m;

import java.util.ArrayList;

public class GraphApiHandler {
    private String logTag = "Graph Api Handling";
    private d client;
    private GameData listener;
    /**
     * Set only in the constructor, so whether a chained fetchLeague runs its season check is
     * decided once per handler.
     */
    private boolean friendsLoaded;
    /**
     * Provides the settings that receive the first name and is handed to ServerApi for the pending
     * sync.
     */
    private BulbSmashGame gameHost;
    private ArrayList<String> pendingFields;

    public GraphApiHandler(d client,GameData listener, boolean friendsLoaded,BulbSmashGame game) {
        this.client = client;
        this.listener = listener;
        this.friendsLoaded=friendsLoaded;
        this.gameHost=game;
        pendingFields=(new ArrayList<String>());
    }

    public void fetchProfile() {

        ArrayList fields= new ArrayList<String>();
        fields.add("name");
        fields.add("first_name");
        fields.add("id");
        fields.add("email");
        fields.add("picture");
        // The joined value is "name,first_name,id,email,picture": on the first pass fields_strings
        // still holds the initial "" literal, so the first entry is taken alone and each later one
        // is appended after a comma.
        String fields_strings="";
        for(int i = 0;i<fields.size();i++)
        {
            if(fields_strings=="")
            {
                fields_strings=(String)fields.get(i);
            }
            else
            {
                fields_strings=fields_strings+","+(String)fields.get(i);
            }
        }
        j request = new j().c("me").k().b("fields", fields_strings);
        client.a(request, new g<m>() {
            @Override
            public void a(m result) {
                // Only a non-null result with a non-null JsonValue saves the details and then
                // requests friends, so profile prefs are written before any season check in
                // fetchLeague runs.
                if (result != null && result.a() != null) {
                    handleUserDetails(result.a());
                    fetchLeague(true);
                }
            }

            @Override
            public void a() {
                Gdx.app.c(logTag, "Graph Reqest: Request cancelled. Reason unknown.");
            }

            @Override
            public void a(Throwable t) {
                Gdx.app.b(logTag, "Graph Reqest: Failed with exception.");
                t.printStackTrace();
            }

            @Override
            public void a(i error) {
                Gdx.app.b(logTag, "Graph Reqest: Error. Something went wrong with the access token.");
            }
        });

    }

    private void handleUserDetails(JsonValue response) {
        // Every value is read before any setter runs, so if a read throws, the catch reports a
        // fixed message and nothing from this response is stored.
        try {

            Gdx.app.c(logTag, response.toString());
            String fbId = response.getString("id");
            String fbName = response.getString("name");
            String firstName = response.getString("first_name");
            // When response.b("email") is false the email is stored as an empty string, so a
            // profile without it still saves the other fields.
            String email = (response.b("email")==true)?response.getString("email"):"";
            String url_facebook_picture=response.a("picture").a("data").getString("url");

            GamePrefs gprefs=new GamePrefs();
            gprefs.setFbUserId(fbId);
            gprefs.setEmail(email);
            gprefs.setFbName(fbName);
            gprefs.setFirstName(firstName);
            // The game's settings get the first name, while GamePrefs keeps both the full and the
            // first name.
            gameHost.settings.setFbName(firstName);
            gprefs.setPictureUrl(url_facebook_picture);
        }catch(Exception e)
        {
            Gdx.app.b("Graph Api userDetail","error");
        }
    }


    /**
     * sync is true only when chained from fetchProfile. The limit asks for up to 5000
     * friends in one response.
     */
    public void fetchLeague(boolean sync) {
        j request = new j().c("me/invitable_friends").k().b("limit", "5000");
        client.a(request, new g<m>() {
            @Override
            public void a(m result) {
                if (result != null && result.a() != null) {
                    handleFriendsResponse(result.a());
                    // Reached only from the call chained by fetchProfile while friendsLoaded is
                    // false, after the friends are stored: an empty game season takes
                    // listener.flush(), and any other season calls syncPendingApis(true, true) on
                    // a new ServerApi.
                    if(sync&&!friendsLoaded) {
                        GamePrefs prefs=new GamePrefs();
                        String season=prefs.getGameSeason();
                        if(season.matches(""))
                        {
                            listener.flush();
                        }else {
                            ServerApi api = new ServerApi(gameHost);
                            api.syncPendingApis(true, true);
                        }
                }
            }}

            @Override
            public void a() {
                Gdx.app.c(logTag, "Graph Reqest: Request cancelled. Reason unknown.");
            }

            @Override
            public void a(Throwable t) {
                Gdx.app.b(logTag, "Graph Reqest: Failed with exception.");
                t.printStackTrace();
            }

            @Override
            public void a(i error) {
                Gdx.app.b(logTag, "Graph Reqest: Error. Something went wrong with the access token.");
            }
        });
    }

    private void handleFriendsResponse(JsonValue response) {
        try {
            Gdx.app.c(logTag, response.toString());


            JsonValue data = response.a("data");
            // itemSet is rebuilt for each response but itemsByKey is never cleared, so ids from
            // earlier responses stay in the map and a repeated id replaces its GameEvent.
            GameState.itemSet.clear();
            JsonValue.JsonIterator iter = data.iterator();
            // If reading one friend throws, the catch ends the loop and the friends added before
            // it stay in both collections.
            while (iter.hasNext()) {
                JsonValue item = iter.next();
                String friendName = item.getString("name");
                String friendId = item.getString("id");
                String url_facebook_picture=item.a("picture").a("data").getString("url");
                GameEvent itemEvent=new GameEvent();
                itemEvent.setName(friendName);
                itemEvent.setId(friendId);
                itemEvent.setPicture(url_facebook_picture);
                GameState.itemsByKey.put(friendId, itemEvent);
                GameState.itemSet.add(itemEvent);

            }
            Gdx.app.b("Graph Api Friends",""+GameState.itemSet.size());
        }catch(Exception e)
        {
            Gdx.app.b("Graph Api Invitable Friends","error");
        }
    }
}
