/*
 * Shows the game-request web dialog and handles its result. When the dialog completes with at
 * least one recipient, the code grants the reward for the invite type, dismisses the InviteDialog,
 * then stores and reports the request. type selects one of five GameState levels, each of which
 * logs its own event. Each level compares the recipient count with a GamePrefs threshold, then
 * sets a GameState flag or updates an encrypted counter. The Context must be an AndroidLauncher
 * for the coin reward, because it is cast to reach gameBridge.
 */
package best.game.bulbsmash.helper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import best.game.bulbsmash.AndroidLauncher;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.database.GameDatabaseHelper;
import best.game.bulbsmash.dialog.InviteDialog;

import com.facebook.FacebookException;
import com.facebook.internal.WebDialog;

import java.util.ArrayList;
import java.util.List;

public class GameRequestSender {
    /**
     * Holds the comma-joined recipient IDs from the last completed dialog. It is assigned here but
     * never read within this class.
     */
    private String sentRequestIds = "";
    private Context context;

    public GameRequestSender(Context context) {
        this.context = context;
    }

    /**
     * title is sent as the "to" parameter. objectId is what recordSentRequests later splits and
     * reports. All reward logic runs only from the completion callback.
     */
    public void sendRequest(final InviteDialog inviteDialog, final String message, final String title, final String objectId, final int type) {

        Bundle params = new Bundle();
        params.putString("message", message);
        params.putString("to", title);
        params.putString("app_id", GameState.appId);
        params.putString("frictionless", "1");
        params.putString("oauth", "1");
        params.putString("data", "1");
        params.putString("title", "Bulb Smash");


        WebDialog requestsDialog = (new WebDialog.Builder(context,
                "apprequests", params)).setTheme(android.R.style.Theme_Translucent_NoTitleBar)
                .setOnCompleteListener(new WebDialog.OnCompleteListener() {

                    @Override
                    public void onComplete(Bundle values,
                                           FacebookException error) {
                        // A null values bundle skips everything, so no reward is granted and
                        // nothing is recorded.
                        if (values != null) {
                            values.getString("request");
                            List<String> requestIds = new ArrayList<String>();
                            // Collect the recipient IDs returned by the dialog
                            int count = 0;
                            String requestIdValue;
                            // Reads to[0], to[1] and so on until a key is missing, skipping empty
                            // values without stopping. For example, to[0]="a", to[1]="", to[2]="b"
                            // with no to[3] yields [a, b] after four reads.
                            do {
                                requestIdValue = values.getString("to["
                                        + count + "]");
                                if (!TextUtils.isEmpty(requestIdValue)) {
                                    requestIds.add(requestIdValue);
                                }
                                count++;

                            } while (requestIdValue != null);


                            // With zero recipients, nothing is rewarded, the invite dialog stays
                            // open and nothing is recorded.
                            if (requestIds.size() > 0) {
                                GamePrefs gamePrefs = new GamePrefs();

                                if (type == GameState.levelZero) {
                                    AppUtils.logEvent2(context, "sentGameRequestForCoins");
                                    // Coins are added only once the count reaches the threshold.
                                    // With a threshold of 5 and 6 recipients, the decrypted coin
                                    // amount (say 100) is added to the current balance.
                                    if (requestIds.size() >= gamePrefs.getFbInviteRequiredForCoins()) {
                                        ((AndroidLauncher) context).gameBridge.setCoins(((AndroidLauncher) context).gameBridge.getCoins() + Integer.parseInt(AppUtils.decrypt(gamePrefs.getFbInviteCoins())));
                                        GameState.isTimerRunning = true;
                                    }
                                }
                                if (type == GameState.levelOne) {
                                    // selectedTab receives the recipient count for this type and
                                    // the ones below, even when the threshold is not met.
                                    GameState.selectedTab = requestIds.size();
                                    AppUtils.logEvent2(context, "sentGameRequestForRestartTimer");
                                    if (requestIds.size() >= gamePrefs.getFbInviteRequiredToRestartTimer()) {
                                        GameState.isRewardReady = true;
                                    }
                                }
                                if (type == GameState.levelTwo) {
                                    GameState.selectedTab = requestIds.size();
                                    AppUtils.logEvent2(context, "sentGameRequestForSuperLevel");
                                    if (requestIds.size() >= gamePrefs.getFbInviteRequireForSuperLevel()) {
                                        GameState.isAdShown = true;
                                    }
                                }

                                if(type == GameState.levelThree){
                                    GameState.selectedTab = requestIds.size();
                                    AppUtils.logEvent2(context, "sentGameRequestForBulbRecovery");
                                    if (requestIds.size() >= gamePrefs.getFbInviteRequiredForBulbRecovery()) {
                                        // The stored count is encrypted text. Decrypting "2" and
                                        // adding an after-invite bonus of 3 stores encrypt("5").
                                        int currentRecovery =   Integer.parseInt(AppUtils.decrypt(gamePrefs.getBulbRecovery()));
                                        int newRecovery =  currentRecovery + gamePrefs.getBulbRecoveryAfterInvite();
                                        gamePrefs.setBulbRecovery(AppUtils.encrypt(""+newRecovery));
                                        GameState.bulbRecoveryWon = true;
                                    }
                                }

                                if(type == GameState.levelFour){
                                    GameState.selectedTab = requestIds.size();
                                    AppUtils.logEvent2(context, "sentGameRequestForGameBlaster");
                                    if (requestIds.size() >= gamePrefs.getFbInviteRequiredForGameBlaster()) {
                                        // Applies the same encrypted counter update as bulb
                                        // recovery, this time to the game blaster count.
                                        int currentRecovery =   Integer.parseInt(AppUtils.decrypt(gamePrefs.getGameBlaster()));
                                        int newRecovery =  currentRecovery + gamePrefs.getGameBlasterAfterInvite();
                                        gamePrefs.setGameBlaster(AppUtils.encrypt(""+newRecovery));
                                        GameState.blasterWon = true;
                                    }
                                }
                                // Dismissing and recording happen for any nonzero count, whether
                                // or not a reward was granted.
                                inviteDialog.onDismiss();
                                sentRequestIds = TextUtils.join(",", requestIds);
                                recordSentRequests(objectId,type);
                            }

                        }


                    }
                }).build();
        requestsDialog.show();
    }

    /**
     * Splits messageId on commas and adds one invited-friend row per part, stamped with the
     * current time. It then sends the whole unsplit string to ServerSyncClient under the label for
     * type, and a type matching no level only writes rows. Any exception from the database or the
     * sync call is swallowed, and the remaining steps are silently skipped.
     */
    public void recordSentRequests(final String messageId,int type) {
        String separator = ",";
        String[] friendList = messageId.split(separator);

        try {
            GameDatabaseHelper gameDatabaseHelper = new GameDatabaseHelper(this.context);
            for (int i = 0; i < friendList.length; i++) {
                gameDatabaseHelper.addInvitedFriend("575", friendList[i], "1", System.currentTimeMillis());
            }
            if(type == GameState.levelZero){
                new ServerSyncClient(context).sendFriendList("COIN", messageId);
            }
            if(type == GameState.levelOne){
                new ServerSyncClient(context).sendFriendList("TIMER", messageId);
            }
            if(type == GameState.levelTwo){
                new ServerSyncClient(context).sendFriendList("SUPERLEVEL", messageId);
            }

            if(type == GameState.levelThree){
                new ServerSyncClient(context).sendFriendList("bulbRecovery", messageId);
            }

            if(type == GameState.levelFour){
                new ServerSyncClient(context).sendFriendList("gameBlaster", messageId);
            }


        } catch (Exception e) {
        }
    }
}
