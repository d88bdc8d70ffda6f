/*
 * Shows a friends league leaderboard in a scrollable dialog. The constructor stores the LeagueData
 * and builds the layout. The last step of the layout passes the league name and leaderboard to
 * populateFriends. That method turns each LeaderboardData into a row from
 * DialogFactory.createPlayerRow. It hands the finished rows to a task given to Gdx.app.a, which
 * refills friendsTable, the table shown inside scrollPane.
 */
package best.game.bulbsmash.dialog;

import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.model.LeaderboardData;
import best.game.bulbsmash.model.LeagueData;
import com.badlogic.gdx.Gdx;

import java.util.ArrayList;

public class FriendsLeaguePopup extends BaseDialog {
    private GameAssets assets;
    private com.badlogic.gdx.f.a.b.m friendsTable;
    private com.badlogic.gdx.f.a.b.i scrollPane;
	private LeagueData friendsModel;

    public FriendsLeaguePopup(final LeagueData friendsModel) {
        super("", DialogFactory.createLabelStyle());
        // Must be assigned before buildLayout, which reads this field rather than the parameter to
        // fill the list; a null model fails there.
        this.friendsModel=friendsModel;
        assets=GameAssets.getInstance();
        buildLayout();
    }

    private void buildLayout() {

        com.badlogic.gdx.f.a.b.m root=N();
        com.badlogic.gdx.f.a.b.l baseLayout=new com.badlogic.gdx.f.a.b.l();
        root.e(baseLayout);
        com.badlogic.gdx.f.a.b.m dialogTable= new com.badlogic.gdx.f.a.b.m();
        baseLayout.e(dialogTable);
        dialogTable.b(ScreenScale.screenHeight*0.02f);

        //create background image
        com.badlogic.gdx.f.a.b.m backgroundTable=new com.badlogic.gdx.f.a.b.m();
        dialogTable.e(backgroundTable);
        backgroundTable.T().U();
        com.badlogic.gdx.f.a.c.n backgroundImage=new com.badlogic.gdx.f.a.c.n
                (assets.dialogBackgrounds.get("small_dialog_background"));
        backgroundImage.e(ScreenScale.screenHeight*0.94f);
        backgroundImage.f(ScreenScale.screenWidth*0.7f);
        backgroundTable.a(backgroundImage);

        //add the headline text
        com.badlogic.gdx.f.a.b.g.a_2 headlineStyle=new com.badlogic.gdx.f.a.b.g.a_2(DialogFactory.titleFont ,assets.cyanColor);

        com.badlogic.gdx.f.a.b.g headlineLabelActor=new com.badlogic.gdx.f.a.b.g("Friends League", headlineStyle);
        backgroundTable.e(headlineLabelActor).b(ScreenScale.screenWidth*0.1f);
        backgroundTable.Q();
        // Kept as a field so the posted task can refill it after buildLayout has returned.
        friendsTable= new com.badlogic.gdx.f.a.b.m();
        friendsTable.T().U();

        scrollPane=new com.badlogic.gdx.f.a.b.i(friendsTable);
        scrollPane.b(true,false);
        backgroundTable.e(scrollPane).a(ScreenScale.screenHeight*0.8f).b(ScreenScale.screenWidth*0.53f);

        //create close button
        com.badlogic.gdx.graphics.g2d.n.a_2 closeRegion=assets.assetsPack.a("button_circle_cross");
        com.badlogic.gdx.f.a.b.m closeButtonTable=new com.badlogic.gdx.f.a.b.m();
        closeButtonTable.U().X();
        float crossSize=ScreenScale.screenHeight*0.15f;
        com.badlogic.gdx.f.a.b.f closeButton=new com.badlogic.gdx.f.a.b.f(new com.badlogic.gdx.f.a.c.n(closeRegion));
        closeButtonTable.e(closeButton).a(crossSize).b(crossSize);
        closeButton.a(new com.badlogic.gdx.f.a.c.e(){
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                // Here a() is called before the vibration, the reverse of the other close
                // handlers.
                FriendsLeaguePopup.this.a();
                GameHelpers.vibrateShort();
            }
        });
        baseLayout.e(closeButtonTable);
        // Every row receives the same league name, taken from the stored model.
        populateFriends(friendsModel.getLeagueName(),friendsModel.getLeaderboard());
    }

    private void populateFriends(final String leagueNme,final com.badlogic.gdx.utils.a_2<LeaderboardData> players) {


        // run() is called directly, so the rows are created synchronously on the constructing
        // thread; only the table refill is deferred.
        new Runnable() {
            @Override
            public void run() {
                // Final so the posted task can capture it; an empty leaderboard gives an empty
                // list, and the refill then adds no rows.
                final ArrayList<com.badlogic.gdx.f.a.b.m> tables = new ArrayList<>();
                for(LeaderboardData player:players){
                    com.badlogic.gdx.f.a.b.m row = DialogFactory.createPlayerRow(leagueNme, player);
                    tables.add(row);
                }

                //rebuild the friends list on the render thread
                Gdx.app.a(new Runnable() {
                    @Override
                    public void run() {
                        // m() runs first and T().U() is applied again before the rows are added in
                        // leaderboard order, so a repeated refill starts from the same table
                        // setup.
                        friendsTable.m();
                        friendsTable.T().U();
                        for(com.badlogic.gdx.f.a.b.m rowTable:tables){
                            friendsTable.e(rowTable).i(ScreenScale.screenWidth*0.01f).a(ScreenScale.screenHeight*0.7f).f().b().i();
                        }
                    }
                });
            }
        }.run();

    }
}
