/*
 * Keeps the game's account details, coin balance, league state, tutorial flags, ad counters,
 * invite and payout settings as typed key-value entries on the device. Every getter and setter
 * reaches the store through getPreferences, which opens it on first use and caches it in a single
 * field. A setter and its getter are linked only by using the same key string, which in several
 * pairs matches neither method name, as with setEmail and getFbEmailId both using "fbEmailId".
 * Most setters write one key; setDailyLeagueRemainingTime also updates lastUpdate, and clearAll
 * removes every key at once.
 */
package best.game.bulbsmash.api;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.am;

/**
 * Typed getters and setters over one libGDX Preferences store named "my_app". Each getter supplies
 * its own fallback for a missing key. Each setter flushes straight away, so one change is written
 * to storage before the call returns, at the cost of one write per call. The key strings are the
 * stored format: changing one orphans values already saved under the old string, even where the
 * key differs from the method name.
 */
public class GamePrefs {
    // for shared preference
    private Preferences preferences;

    /**
     * The store is created on first use rather than in the constructor, so a GamePrefs can be
     * built before Gdx.app exists, but the first getter or setter needs it set. Later calls reuse
     * the same object.
     */
    protected Preferences getPreferences() {
        // The field starts out null, so the first getter or setter call on this instance takes
        // this branch and every later call skips it.
        if (preferences == null) {
            // Needs Gdx.app to be set by now. The store name is what links this object to data
            // saved earlier, so every key below is read from this one store and wiped with it.
            preferences = Gdx.app.getPreferences("my_app");
        }
        // Setters call this twice, once for put and once for flush, and both calls return this
        // same cached object, so the flush writes the value just put.
        return preferences;
    }

    /**
     * Most string keys fall back to "", so an empty result means the key was never stored or was
     * cleared.
     */
    public String getUserId() {
        // Reads the key that setUserId writes. A stored empty string reads back exactly like an id
        // that was never stored.
        return getPreferences().getString("userId", "");
    }

    public void setUserId(String userId) {
        // put changes only the in-memory values; nothing reaches storage until the flush on the
        // next line.
        getPreferences().putString("userId", userId);
        // Writes the pending change to storage before returning. Without it the new id would be
        // visible to later getters in this run but could be lost when the app closes.
        getPreferences().flush();
    }

    public String getOtp() {
        // Uses the same "" fallback as the id keys, so an unset value and an empty one cannot be
        // told apart.
        return getPreferences().getString("otp", "");
    }

    public void setOtp(String otp) {
        // Replaces any earlier value outright; the key keeps no history of past values.
        getPreferences().putString("otp", otp);
        getPreferences().flush();
    }

    public String getFbUserId() {
        // Paired with setFbUserId through the key "fbUserId"; "" when unset.
        return getPreferences().getString("fbUserId", "");
    }

    public void setFbUserId(String fbUserId) {
        getPreferences().putString("fbUserId", fbUserId);
        getPreferences().flush();
    }

    public String getFbEmailId() {
        // This is the key that setEmail writes, so that setter, not one named after this getter,
        // must change along with it.
        return getPreferences().getString("fbEmailId", "");
    }

    public void setEmail(String emailId) {
        // Stored under "fbEmailId" although the method is called setEmail; getFbEmailId is the
        // method that reads it back.
        getPreferences().putString("fbEmailId", emailId);
        getPreferences().flush();
    }

    public String getFbName() {
        // Paired with setFbName through the key "fbName".
        return getPreferences().getString("fbName", "");
    }

    public void setFbName(String name) {
        getPreferences().putString("fbName", name);
        getPreferences().flush();
    }

    public String getFbFirstName() {
        // Reads the key that setFirstName writes. The getter name keeps the fb prefix and the
        // setter name drops it, but both use "fbFirstName".
        return getPreferences().getString("fbFirstName", "");
    }

    public void setFirstName(String name) {
        // The value comes back through getFbFirstName, not through a getter named after this
        // setter.
        getPreferences().putString("fbFirstName", name);
        getPreferences().flush();
    }

    public String getFbImageUrl() {
        // Paired with setPictureUrl, which writes the same "fbImageUrl" key.
        return getPreferences().getString("fbImageUrl", "");
    }

    public void setPictureUrl(String imageUrl) {
        // Stored as "fbImageUrl", so getFbImageUrl is the reader of this value.
        getPreferences().putString("fbImageUrl", imageUrl);
        getPreferences().flush();
    }

    public boolean getFbLogin() {
        // Reads false until setFbLogin(true) has been stored, so a fresh or cleared store reports
        // false.
        return getPreferences().getBoolean("fbLogin", false);
    }

    public void setFbLogin(boolean fbLogin) {
        // Passing false writes an explicit false rather than removing the key; the getter returns
        // false either way.
        getPreferences().putBoolean("fbLogin", fbLogin);
        getPreferences().flush();
    }

    /**
     * Returns 0 when no config time has been stored.
     */
    public long getConfigUpdatedTime() {
        // With the fallback of 0, a store that never saved a config time reads as older than any
        // positive time a caller compares it with.
        return getPreferences().getLong("configUpdatedTime", 0L);
    }

    public void setConfigUpdatedTime(long time) {
        // Stored exactly as given; this class does not fix a unit or check that the time moves
        // forward.
        getPreferences().putLong("configUpdatedTime", time);
        getPreferences().flush();
    }

    /**
     * Uses the same fallback text as getFbInviteText. A value stored here replaces it for this key
     * only.
     */
    public String getInviteText() {
        // Falls back to a built-in text. Once setInviteText stores anything, including "", that
        // stored string is returned instead of the built-in one.
        return getPreferences().getString("inviteText", "Bored with hand tiring Games! Try Bulb Smash & Enjoy! We bet to win your interest so click on link and enter into promising world of exciting games.! http://share.example/i?id=1");
    }

    public void setInviteText(String inviteText) {
        // Writes only "inviteText"; the separate "fbInviteText" key keeps whatever value it had.
        getPreferences().putString("inviteText", inviteText);
        getPreferences().flush();
    }


    public String getFbInviteText() {
        // Shares its fallback text with getInviteText but reads a different key, so a value stored
        // through one method never shows up through the other.
        return getPreferences().getString("fbInviteText", "Bored with hand tiring Games! Try Bulb Smash & Enjoy! We bet to win your interest so click on link and enter into promising world of exciting games.! http://share.example/i?id=1");
    }

    public void setFbInviteText(String fbInviteText) {
        // Writes only "fbInviteText"; getInviteText is unaffected.
        getPreferences().putString("fbInviteText", fbInviteText);
        getPreferences().flush();
    }

    public String getInviteMessage() {
        // Reads "inviteDisplayText", the key setInviteDisplayText writes, and falls back to a
        // fixed message when nothing is stored.
        return getPreferences().getString("inviteDisplayText", "You will receive it when your Friend download & register on App.");
    }

    public void setInviteDisplayText(String inviteDisplayText) {
        // getInviteMessage returns this value from now on, in place of its fixed fallback message.
        getPreferences().putString("inviteDisplayText", inviteDisplayText);
        getPreferences().flush();
    }

    public int getInviteReward() {
        // Reads "inviteFreeCoins", the key setInviteFreeCoins writes; returns 200 when that key is
        // unset.
        return getPreferences().getInteger("inviteFreeCoins", 200);
    }

    public void setInviteFreeCoins(int inviteFreeCoins) {
        // getInviteReward is the method that reads this value back.
        getPreferences().putInteger("inviteFreeCoins", inviteFreeCoins);
        getPreferences().flush();
    }

    public int getReferralEarnings() {
        // Reads the key that the setter just below writes, even though the getter and setter names
        // differ; 0 when unset.
        return getPreferences().getInteger("invitePayTmCash", 0);
    }

    public void setInvitePayTmCash(int invitePayTmCash) {
        // getReferralEarnings returns this value.
        getPreferences().putInteger("invitePayTmCash", invitePayTmCash);
        getPreferences().flush();
    }

    public int getHourlyBonusTimer() {
        // Returns 3600 when unset. Any stored integer replaces that default as given, with no
        // range check.
        return getPreferences().getInteger("hourlyBonusTimer", 3600);
    }

    public void setHourlyBonusTimer(int hourlyBonusTimer) {
        // Overwrites the stored timer length; the end time lives under a separate key.
        getPreferences().putInteger("hourlyBonusTimer", hourlyBonusTimer);
        getPreferences().flush();
    }

    public long getLastFreeCoinsTime() {
        // Reads "hourlyBonusEndTimer", the key setHourlyBonusEndTimer writes, so these differently
        // named methods share one value; 0 when it is unset.
        return getPreferences().getLong("hourlyBonusEndTimer", 0L);
    }

    public void setHourlyBonusEndTimer(long hourlyBonusEndTimer) {
        // getLastFreeCoinsTime is the method that returns this stored value.
        getPreferences().putLong("hourlyBonusEndTimer", hourlyBonusEndTimer);
        getPreferences().flush();
    }

    public void setHourlyBonusCoin(int hourlyBonusCoin) {
        // Stores the coin amount as an integer under its own "hourlyBonusCoin" key.
        getPreferences().putInteger("hourlyBonusCoin", hourlyBonusCoin);
        getPreferences().flush();
    }

    public String getVideoCoins() {
        // Falls back to "", unlike getBalanceCoins, which falls back to "0", so a caller parsing
        // this must handle the empty case.
        return getPreferences().getString("videoCoins", "");
    }

    public void setVideoCoins(String videoCoins) {
        // Any string is accepted and stored as is; no check is made that it holds a number.
        getPreferences().putString("videoCoins", videoCoins);
        getPreferences().flush();
    }


    /**
     * Coins are kept as text with fallback "0" rather than "", so a caller that parses this gets 0
     * on a fresh store. Any stored string is returned as is, whether it parses or not.
     */
    public String getBalanceCoins() {
        return getPreferences().getString("balanceCoins", "0");
    }

    public void setBalanceCoins(String balanceCoins) {
        // Stores whatever text it is given, so a caller has to store a parsable number to read a
        // usable balance back.
        getPreferences().putString("balanceCoins", balanceCoins);
        getPreferences().flush();
    }

    /**
     * The fallback is a fixed non-empty string, so unlike most string keys a missing value cannot
     * be detected by testing for "".
     */
    public String getGameLevel() {
        return getPreferences().getString("gameLevel", "bYK9JJBOOd9nY9vGdvqfsQ==");
    }

    public void setGameLevel(String gameLevel) {
        // A stored value replaces the fixed fallback until a later call changes it or clearAll
        // removes the key.
        getPreferences().putString("gameLevel", gameLevel);
        getPreferences().flush();
    }

    public void setUserRating(int userRating) {
        // Stored as an integer with no range check.
        getPreferences().putInteger("userRating", userRating);
        getPreferences().flush();
    }

    public String getGameSeason() {
        // Returns "" when no season has been stored.
        return getPreferences().getString("gameSeason", "");
    }

    public void setGameSeason(String gameSeason) {
        // Replaces the previous season string outright.
        getPreferences().putString("gameSeason", gameSeason);
        getPreferences().flush();
    }

    public long getLeagueRemainingTime() {
        // Returns 0 when unset, the same fallback the daily league time uses.
        return getPreferences().getLong("leagueRemainingTime", 0L);
    }

    public void setLeagueRemainingTime(long leagueRemainingTime) {
        // Unlike setDailyLeagueRemainingTime, this stores only its own key and leaves lastUpdate
        // unchanged.
        getPreferences().putLong("leagueRemainingTime", leagueRemainingTime);
        getPreferences().flush();
    }

    /**
     * League ids fall back to 1, not 0, when unset; getDailyLeagueId does the same.
     */
    public int getCurrentLeagueId() {
        return getPreferences().getInteger("currentLeagueId", 1);
    }

    public void setCurrentLeagueId(int currentLeagueId) {
        // Stored as given; nothing here checks that the id is at least 1, so storing 0 overrides
        // the fallback of 1.
        getPreferences().putInteger("currentLeagueId", currentLeagueId);
        getPreferences().flush();
    }

    public int getFbInviteRequireForSuperLevel() {
        // Returns 20 when unset.
        return getPreferences().getInteger("fbInviteRequireForSuperLevel", 20);
    }

    public void setFbInviteRequireForSuperLevel(int currentLeagueId) {
        // The parameter is named currentLeagueId, but the value goes to
        // "fbInviteRequireForSuperLevel", the key getFbInviteRequireForSuperLevel reads, and the
        // league id key is left alone.
        getPreferences().putInteger("fbInviteRequireForSuperLevel", currentLeagueId);
        getPreferences().flush();
    }

    public int getFbInviteRequiredToRestartTimer() {
        // Returns 10 when unset.
        return getPreferences().getInteger("fbInviteRequiredToRestartTimer", 10);
    }

    public void setFbInviteRequiredToRestartTimer(int currentLeagueId) {
        // As with the method above, the currentLeagueId parameter is stored under
        // "fbInviteRequiredToRestartTimer", not under the league id key.
        getPreferences().putInteger("fbInviteRequiredToRestartTimer", currentLeagueId);
        getPreferences().flush();
    }

    public void setShowAds(boolean showAds) {
        // Stored as a plain boolean under "showAds".
        getPreferences().putBoolean("showAds", showAds);
        getPreferences().flush();
    }

    /**
     * Sound and vibration default to on, so a fresh store or one wiped by clearAll plays sound and
     * vibrates until these are set to false.
     */
    public boolean getGameSound() {
        return getPreferences().getBoolean("gameSound", true);
    }

    public void setSoundEnabled(boolean gameSound) {
        // This key is the one getGameSound reads, so it decides whether GameHelpers.playSound
        // starts a sound thread at all.
        getPreferences().putBoolean("gameSound", gameSound);
        getPreferences().flush();
    }

    public boolean getVibration() {
        // GameHelpers.vibrateAfterDelay checks this before starting its thread, so false here
        // skips both the sleep and the vibration.
        return getPreferences().getBoolean("vibration", true);
    }

    public void setVibrationEnabled(boolean vibration) {
        // Storing false makes every later vibrateAfterDelay call return without doing anything,
        // until true is stored or clearAll brings back the default.
        getPreferences().putBoolean("vibration", vibration);
        getPreferences().flush();
    }

    /**
     * No fallback is passed, so libGDX returns 0 when "currentLevel" is missing.
     */
    public int getCurrentLevel() {
        return getPreferences().getInteger("currentLevel");
    }

    public void setCounterLoss(int counterLoss) {
        // Overwrites the count. There is no increment method, so a caller has to read with
        // getCounterLoss, change the number and write it back.
        getPreferences().putInteger("counterLoss", counterLoss);
        getPreferences().flush();
    }

    public int getCounterLoss() {
        // Returns 0 when unset.
        return getPreferences().getInteger("counterLoss", 0);
    }

    /**
     * The stored key is spelled "counterLossAlreadyplayed" with a lowercase p. The getter uses the
     * same spelling, and the two must keep matching.
     */
    public void setCounterLossAlreadyPlayed(int counterLoss) {
        getPreferences().putInteger("counterLossAlreadyplayed", counterLoss);
        getPreferences().flush();
    }

    public int getCounterLossAlreadyPlayed() {
        return getPreferences().getInteger("counterLossAlreadyplayed", 0);
    }

    public int getFbInviteRequiredForCoins() {
        // Returns 5 when unset.
        return getPreferences().getInteger("fbInviteRequiredForCoins", 5);
    }

    public void setFbInviteRequiredForCoins(int fbInviteRequired) {
        // getFbInviteRequiredForCoins reads this key.
        getPreferences().putInteger("fbInviteRequiredForCoins", fbInviteRequired);
        getPreferences().flush();
    }

    public String getFbInviteCoins() {
        // Stored as text with a "" fallback, so any number inside has to be parsed by the caller.
        return getPreferences().getString("fbInviteCoins", "");
    }

    public void setFbInviteCoins(String fbInviteCoin) {
        // Any string is stored as given.
        getPreferences().putString("fbInviteCoins", fbInviteCoin);
        getPreferences().flush();
    }


    public void setPayTmBalance(int payTmBalance) {
        // Stored as an integer; the getter below reads it with a fallback of 0.
        getPreferences().putInteger("payTmBalance", payTmBalance);
        getPreferences().flush();
    }

    public int getPayTmBalance() {
        // Returns 0 when unset.
        return getPreferences().getInteger("payTmBalance", 0);
    }

    public void setPayPalBalance(int payPalBalance) {
        // Stored as an integer under its own key, separate from the balance above.
        getPreferences().putInteger("payPalBalance", payPalBalance);
        getPreferences().flush();
    }

    public int getPayPalBalance() {
        // Returns 0 when unset.
        return getPreferences().getInteger("payPalBalance", 0);
    }

    public void setPatmMinRedeemThreshold(int patmBreakpoint) {
        // The parameter is named patmBreakpoint, but the value is stored under
        // "patmMinRedeemThreshold", which the getter below reads.
        getPreferences().putInteger("patmMinRedeemThreshold", patmBreakpoint);
        getPreferences().flush();
    }

    public int getPatmMinRedeemThreshold() {
        // Returns 100 when unset, so with nothing stored a balance of 99 compared against this is
        // below the threshold and 100 is not.
        return getPreferences().getInteger("patmMinRedeemThreshold", 100);
    }

    public void setPayPalRules(String payPalRules) {
        // Stores the text under the key that the getter just below reads.
        getPreferences().putString("payPalRules", payPalRules);
        getPreferences().flush();
    }

    public String getPaypalNote() {
        // Reads the key written by the setter just above, though their names differ; returns ""
        // when unset.
        return getPreferences().getString("payPalRules", "");
    }

    public void setPaytmRules(String paytmRules) {
        // The getter just below reads this key.
        getPreferences().putString("paytmRules", paytmRules);
        getPreferences().flush();
    }

    public String getPaytmNote() {
        // Falls back to a built-in note; any stored text, including "", replaces it.
        return getPreferences().getString("paytmRules", "Win weekly league to earn money./n Play and win weekly league and you can earn upto \\u20B9 1000.");
    }


    public void setRateUsDialog(boolean rateUsDialog) {
        // Stored under "rateUsDialog", the same key isAppRated reads.
        getPreferences().putBoolean("rateUsDialog", rateUsDialog);
        getPreferences().flush();
    }

    public boolean isAppRated() {
        // Returns false until setRateUsDialog(true) has been stored.
        return getPreferences().getBoolean("rateUsDialog", false);
    }

    /**
     * This removes every key in "my_app", not just the ones this class names. Afterwards each
     * getter returns its own fallback, for example true for getGameSound and -1 for getSessionId.
     * The flush makes the wipe persist.
     */
    public void clearAll() {
        // Empties the in-memory values of every key in the store in one step.
        getPreferences().clear();
        getPreferences().flush();
    }

    public void setBettingTutorialOne(boolean betting) {
        // Stored under "bettingTutorialOne".
        getPreferences().putBoolean("bettingTutorialOne", betting);
        getPreferences().flush();
    }

    /**
     * Tutorial flags read false until set, and stay as stored until a setter changes them or
     * clearAll removes them.
     */
    public boolean getBettingTutorialOne() {
        return getPreferences().getBoolean("bettingTutorialOne", false);
    }

    public void setBettingTutorialTwo(boolean betting) {
        // Stored under its own key, separate from the first betting tutorial flag.
        getPreferences().putBoolean("bettingTutorialTwo", betting);
        getPreferences().flush();
    }

    public boolean getBettingTutorialTwo() {
        // Returns false until set.
        return getPreferences().getBoolean("bettingTutorialTwo", false);
    }

    public void setGameTutorialOne(boolean game) {
        // Stored under "gameTutorialOne".
        getPreferences().putBoolean("gameTutorialOne", game);
        getPreferences().flush();
    }

    public boolean getGameTutorialOne() {
        // Returns false until set.
        return getPreferences().getBoolean("gameTutorialOne", false);
    }

    public void setGameTutorialTwo(boolean game) {
        // Stored under "gameTutorialTwo".
        getPreferences().putBoolean("gameTutorialTwo", game);
        getPreferences().flush();
    }

    public boolean getGameTutorialTwo() {
        // Returns false until set.
        return getPreferences().getBoolean("gameTutorialTwo", false);
    }

    public void setTutorialShown(boolean game) {
        // Stored under "continueTutorial", the key isTutorialShown reads; neither method name
        // matches that key.
        getPreferences().putBoolean("continueTutorial", game);
        getPreferences().flush();
    }

    public boolean isTutorialShown() {
        // Returns false until setTutorialShown(true) has been stored.
        return getPreferences().getBoolean("continueTutorial", false);
    }

    public void setFirstTimeSuperLevelPlay(boolean game) {
        // Storing false here is what makes getFirstTimeSuperLevelPlay stop returning true;
        // clearAll brings the true fallback back.
        getPreferences().putBoolean("firstTimeSuperLevelPlay", game);
        getPreferences().flush();
    }

    /**
     * Unlike the tutorial flags, this defaults to true, so an unset value reads as a first
     * super-level play.
     */
    public boolean getFirstTimeSuperLevelPlay() {
        return getPreferences().getBoolean("firstTimeSuperLevelPlay", true);
    }

    public int getAdsIntervalMinFrequency() {
        // Returns 30 when unset.
        return getPreferences().getInteger("adsIntervalMinFrequency", 30);
    }

    public void setAdFrequency(int adsIntervalMinFrequency) {
        // setAdFrequency writes "adsIntervalMinFrequency", the key getAdsIntervalMinFrequency
        // reads, so the two differently named methods share one value.
        getPreferences().putInteger("adsIntervalMinFrequency", adsIntervalMinFrequency);
        getPreferences().flush();
    }

    public long getDailyLeagueRemainingTime() {
        // Returns 0 when unset.
        return getPreferences().getLong("dailyLeagueRemainingTime", 0L);
    }

    /**
     * Besides storing the value, this writes lastUpdate from am.b(), so every call also changes
     * lastUpdate. That means two flushes per call.
     */
    public void setDailyLeagueRemainingTime(long dailyLeagueRemainingTime) {
        getPreferences().putLong("dailyLeagueRemainingTime", dailyLeagueRemainingTime);
        getPreferences().flush();
        // The remaining time is flushed before lastUpdate is written, so if that second write
        // throws, the new remaining time is already saved but lastUpdate still holds its old
        // value.
        setLastUpdate(am.b());
    }

    public int getDailyLeagueId() {
        // Returns 1 when unset, the same fallback getCurrentLeagueId uses.
        return getPreferences().getInteger("dailyLeagueId", 1);
    }

    public void setDailyLeagueId(int currentLeagueId) {
        // The parameter is named currentLeagueId, but this writes "dailyLeagueId", separate from
        // the "currentLeagueId" key.
        getPreferences().putInteger("dailyLeagueId", currentLeagueId);
        getPreferences().flush();
    }

    /**
     * "lastTimeAdsSeen" is a different key from "setLastTimeSeenAds", which getLastTimeSeenAds
     * reads. The two hold separate values, and neither setter updates the other. Both read 0 when
     * unset.
     */
    public long getLastTimeAdsSeen() {
        return getPreferences().getLong("lastTimeAdsSeen", 0L);
    }

    public void setLastTimeAdsSeen(long lastTimeAdsSeen) {
        // Writes only "lastTimeAdsSeen"; getLastTimeSeenAds keeps returning its own value.
        getPreferences().putLong("lastTimeAdsSeen", lastTimeAdsSeen);
        getPreferences().flush();
    }

    public void setLastUpdate(long lastUpdate) {
        // setDailyLeagueRemainingTime also calls this, so the key changes whenever that daily time
        // is stored as well as on direct calls.
        getPreferences().putLong("lastUpdate", lastUpdate);
        getPreferences().flush();
    }

    public long getLastUpdate() {
        // Returns 0 when lastUpdate has never been written.
        return getPreferences().getLong("lastUpdate", 0L);
    }

    public void setEttUser(boolean ettUser) {
        // Stored under "ettUser".
        getPreferences().putBoolean("ettUser", ettUser);
        getPreferences().flush();
    }

    public boolean getEttUser() {
        // Returns false until set.
        return getPreferences().getBoolean("ettUser", false);
    }

    public void setSharingRule(String sharingRule) {
        // Stored as given under "sharingRule".
        getPreferences().putString("sharingRule", sharingRule);
        getPreferences().flush();
    }

    public String getSharingRule() {
        // Returns "" when unset.
        return getPreferences().getString("sharingRule", "");
    }


    public void setSharingCoins(int sharingCoins) {
        // Stored as an integer under "sharingCoins".
        getPreferences().putInteger("sharingCoins", sharingCoins);
        getPreferences().flush();
    }

    public int getSharingCoins() {
        // Returns 0 when unset.
        return getPreferences().getInteger("sharingCoins", 0);
    }


    public void setSharingCash(int shareCash) {
        // The parameter shareCash is stored under "sharingCash".
        getPreferences().putInteger("sharingCash", shareCash);
        getPreferences().flush();
    }

    public int getSharingCash() {
        // Returns 0 when unset.
        return getPreferences().getInteger("sharingCash", 0);
    }

    public void setShareLink(String shareUrl) {
        // Stored under "sharingUrl", which getShareLinkText reads, not under a key named after
        // this method.
        getPreferences().putString("sharingUrl", shareUrl);
        getPreferences().flush();
    }

    public String getShareLinkText() {
        // Reads the key setShareLink writes; returns "" when unset.
        return getPreferences().getString("sharingUrl", "");
    }

    public void setStoryId(int storyId) {
        // Stored as an integer under "storyId".
        getPreferences().putInteger("storyId", storyId);
        getPreferences().flush();
    }

    public int getStoryId() {
        // Returns 0 when unset.
        return getPreferences().getInteger("storyId", 0);
    }

    public int getFbInviteRequiredForBulbRecovery() {
        // Returns 30 when unset, the same default as the game-blaster count below, though the two
        // keys are separate.
        return getPreferences().getInteger("fbInviteRequiredForBulbRecovery", 30);
    }

    public void setFbInviteRequiredForBulbRecovery(int fbInviteRequired) {
        // getFbInviteRequiredForBulbRecovery reads this key.
        getPreferences().putInteger("fbInviteRequiredForBulbRecovery", fbInviteRequired);
        getPreferences().flush();
    }


    public int getFbInviteRequiredForGameBlaster() {
        // Returns 30 when unset.
        return getPreferences().getInteger("fbInviteRequiredForGameBlaster", 30);
    }

    public void setFbInviteRequiredForGameBlaster(int fbInviteRequired) {
        // Stored separately from the bulb-recovery invite count.
        getPreferences().putInteger("fbInviteRequiredForGameBlaster", fbInviteRequired);
        getPreferences().flush();
    }

    public int getBulbRecoveryAfterInvite() {
        // Returns 1 when unset; the four after-invite and after-video counts below all share this
        // fallback of 1.
        return getPreferences().getInteger("bulbRecoveryAfterInvite", 1);
    }

    public void setBulbRecoveryAfterInvite(int numberOfBulbRecovery) {
        // Stored under "bulbRecoveryAfterInvite".
        getPreferences().putInteger("bulbRecoveryAfterInvite", numberOfBulbRecovery);
        getPreferences().flush();
    }

    public int getGameBlasterAfterInvite() {
        // Returns 1 when unset.
        return getPreferences().getInteger("gameBlasterAfterInvite", 1);
    }

    public void setGameBlasterAfterInvite(int numberOfGameBlaster) {
        // Stored under "gameBlasterAfterInvite".
        getPreferences().putInteger("gameBlasterAfterInvite", numberOfGameBlaster);
        getPreferences().flush();
    }

    public int getBulbRecoveryAfterVideo() {
        // Returns 1 when unset.
        return getPreferences().getInteger("bulbRecoveryAfterVideo", 1);
    }

    public void setBulbRecoveryAfterVideo(int numberOfBulbRecovery) {
        // Stored under "bulbRecoveryAfterVideo", separate from the after-invite count.
        getPreferences().putInteger("bulbRecoveryAfterVideo", numberOfBulbRecovery);
        getPreferences().flush();
    }

    public int getGameBlasterAfterVideo() {
        // Returns 1 when unset.
        return getPreferences().getInteger("gameBlasterAfterVideo", 1);
    }

    public void setGameBlasterAfterVideo(int numberOfGameBlaster) {
        // Stored under "gameBlasterAfterVideo".
        getPreferences().putInteger("gameBlasterAfterVideo", numberOfGameBlaster);
        getPreferences().flush();
    }



    public String getBulbRecovery() {
        // Uses the same fixed non-empty fallback as getGameLevel, so an unset value cannot be
        // found by testing for "".
        return getPreferences().getString("bulbRecovery", "bYK9JJBOOd9nY9vGdvqfsQ==");
    }

    public void setBulbRecovery(String fbInviteCoin) {
        // The parameter is named fbInviteCoin, but the value goes to "bulbRecovery", the key
        // getBulbRecovery reads.
        getPreferences().putString("bulbRecovery", fbInviteCoin);
        getPreferences().flush();
    }

    public String getGameBlaster() {
        // Same fixed fallback as getBulbRecovery, under a separate key.
        return getPreferences().getString("gameBlaster", "bYK9JJBOOd9nY9vGdvqfsQ==");
    }

    public void setGameBlaster(String fbInviteCoin) {
        // The fbInviteCoin parameter is stored under "gameBlaster".
        getPreferences().putString("gameBlaster", fbInviteCoin);
        getPreferences().flush();
    }


    public boolean getBlasterDialog() {
        // Returns false until markBlasterDialogShown has run.
        return getPreferences().getBoolean("blasterDialog", false);
    }

    /**
     * Only ever stores true. Nothing in this class sets "blasterDialog" back to false; clearAll
     * removes it, which makes the getter return false again.
     */
    public void markBlasterDialogShown() {
        getPreferences().putBoolean("blasterDialog", true);
        getPreferences().flush();
    }

    /**
     * This key starts with "get", and the purchase-source, count, ad and threshold keys below
     * start with "set". These strings are what is on disk, so they must stay as they are even
     * though they read like method names.
     */
    public int getPendingBulbRecovery() {
        return getPreferences().getInteger("getPendingBulbRecovery", 0);
    }

    public void setPendingBulbRecovery(int recover) {
        // Overwrites the pending count, so adding to it means reading with getPendingBulbRecovery,
        // changing the number and writing it back.
        getPreferences().putInteger("getPendingBulbRecovery", recover);
        getPreferences().flush();
    }


    public int getPendingGameBlaster() {
        // Reads "getPendingGameBlaster", separate from the bulb-recovery pending key; 0 when
        // unset.
        return getPreferences().getInteger("getPendingGameBlaster", 0);
    }

    public void setPendingGameBlaster(int recover) {
        // getPendingGameBlaster reads this key.
        getPreferences().putInteger("getPendingGameBlaster", recover);
        getPreferences().flush();
    }



    public String getPurchaseSource() {
        // Reads "setPurchaseSource"; the key text starts with "set" even though this is the
        // getter.
        return getPreferences().getString("setPurchaseSource", "");
    }

    public void setPurchaseSource(String source) {
        // Stored under "setPurchaseSource".
        getPreferences().putString("setPurchaseSource", source);
        getPreferences().flush();
    }

    public void setBoosterDialog(boolean showBoosterDialog) {
        // Storing false is the only way to make getBoosterDialog return false, because clearAll
        // brings back its true fallback.
        getPreferences().putBoolean("boosterDialog", showBoosterDialog);
        getPreferences().flush();
    }

    /**
     * Defaults to true, so the flag reads as set until false is stored.
     */
    public boolean getBoosterDialog() {
        return getPreferences().getBoolean("boosterDialog", true);
    }

    public void setPendingPurchase(String type) {
        // Stored under "purchaseType", which getPendingPurchase reads.
        getPreferences().putString("purchaseType", type);
        getPreferences().flush();
    }

    public String getPendingPurchase() {
        // Returns "" when no purchase type is stored.
        return getPreferences().getString("purchaseType", "");
    }


    public void setLeagueScreenCount(int count) {
        // Stored under "setLeagueScreenCount", which getLeagueScreenCount reads.
        getPreferences().putInteger("setLeagueScreenCount", count);
        getPreferences().flush();
    }

    public int getLeagueScreenCount() {
        // Returns 0 when unset.
        return getPreferences().getInteger("setLeagueScreenCount", 0);
    }

    public void setSuperLevelCount(int count) {
        // Stored under "setSuperLevelCount".
        getPreferences().putInteger("setSuperLevelCount", count);
        getPreferences().flush();
    }

    public int getSuperLevelCount() {
        // Returns 0 when unset.
        return getPreferences().getInteger("setSuperLevelCount", 0);
    }

    public void setLastTimeSeenAds(long seenAds) {
        // Writes "setLastTimeSeenAds", not "lastTimeAdsSeen", so getLastTimeAdsSeen does not see
        // this value.
        getPreferences().putLong("setLastTimeSeenAds", seenAds);
        getPreferences().flush();
    }

    public long getLastTimeSeenAds() {
        // Returns 0 when unset.
        return getPreferences().getLong("setLastTimeSeenAds", 0L);
    }

    public boolean getSeenBoosterAd() {
        // Returns false until setSeenBoosterAd(true) is stored.
        return getPreferences().getBoolean("setSeenBoosterAd", false);
    }

    public void setSeenBoosterAd(boolean seenAds) {
        // Stored under "setSeenBoosterAd".
        getPreferences().putBoolean("setSeenBoosterAd", seenAds);
        getPreferences().flush();
    }

    public void setAdShownCount(int count) {
        // Overwrites the count; a caller adds to it by reading, changing and writing back.
        getPreferences().putInteger("setAdShownCount", count);
        getPreferences().flush();
    }

    public int getAdShownCount() {
        // Returns 0 when unset.
        return getPreferences().getInteger("setAdShownCount", 0);
    }

    public String getShopInviteDisplayText() {
        // Returns "" when unset.
        return getPreferences().getString("shopInviteDisplayText", "");
    }

    public void setShopInviteDisplayText(String displayText) {
        // Stored under "shopInviteDisplayText".
        getPreferences().putString("shopInviteDisplayText", displayText);
        getPreferences().flush();
    }


    public String getShopInviteText() {
        // Returns "" when unset.
        return getPreferences().getString("shopInviteText", "");
    }

    public void setShopInviteText(String displayText) {
        // The displayText parameter is stored under "shopInviteText", separate from the display
        // text key above.
        getPreferences().putString("shopInviteText", displayText);
        getPreferences().flush();
    }

    public String getShopButtonText() {
        // Returns "" when unset.
        return getPreferences().getString("shopButtonText", "");
    }

    public void setShopButtonText(String displayText) {
        // Stored under "shopButtonText".
        getPreferences().putString("shopButtonText", displayText);
        getPreferences().flush();
    }

    /**
     * Falls back to the text "FACEBOOK"; a caller comparing against it must use the same spelling
     * and case.
     */
    public String getVideoPriority() {
        return getPreferences().getString("videoPriority", "FACEBOOK");
    }

    public void setVideoPriority(String videoPriority) {
        // A stored value replaces the "FACEBOOK" fallback as given, with no check on its spelling
        // or case.
        getPreferences().putString("videoPriority", videoPriority);
        getPreferences().flush();
    }

    public String getHiddenPaymentChannels() {
        // Reads "purchaseChannelsDisable", the key setPurchaseChannelsDisable writes; returns ""
        // when none are stored.
        return getPreferences().getString("purchaseChannelsDisable", "");
    }

    public void setPurchaseChannelsDisable(String purchase_channels_disable) {
        // The whole list is stored as one string, in whatever form the caller passes.
        getPreferences().putString("purchaseChannelsDisable", purchase_channels_disable);
        getPreferences().flush();
    }

    /**
     * Thresholds are stored as text, with "" meaning none stored; any parsing is left to the
     * caller. The PayPal thresholds below work the same way.
     */
    public String getPaytmTier1() {
        return getPreferences().getString("setFirstThreshold", "");
    }

    public void setFirstThreshold(String firstThreshold) {
        // Stored under "setFirstThreshold", which getPaytmTier1 reads.
        getPreferences().putString("setFirstThreshold", firstThreshold);
        getPreferences().flush();
    }

    public String getPaytmTier2() {
        // Reads "setSecondThreshold"; "" when unset.
        return getPreferences().getString("setSecondThreshold", "");
    }

    public void setSecondThreshold(String secondThreshold) {
        // Stored under "setSecondThreshold".
        getPreferences().putString("setSecondThreshold", secondThreshold);
        getPreferences().flush();
    }

    public String getPaytmTier3() {
        // Reads "setThirdThreshold"; "" when unset.
        return getPreferences().getString("setThirdThreshold", "");
    }

    public void setThirdThreshold(String thirdThreshold) {
        // Stored under "setThirdThreshold".
        getPreferences().putString("setThirdThreshold", thirdThreshold);
        getPreferences().flush();
    }

    public String getOthersOptionProductId() {
        // Returns "" when unset.
        return getPreferences().getString("othersOptionProductId", "");
    }

    public void setOthersOptionProductId(String othersOptionProductId) {
        // Stored under "othersOptionProductId".
        getPreferences().putString("othersOptionProductId", othersOptionProductId);
        getPreferences().flush();
    }

    public String getOthersOptionProductType() {
        // Returns "" when unset.
        return getPreferences().getString("othersOptionProductType", "");
    }

    public void setOthersOptionProductType(String othersProductType) {
        // Stored under "othersOptionProductType".
        getPreferences().putString("othersOptionProductType", othersProductType);
        getPreferences().flush();
    }


    public String getOthersOptionProductPackId() {
        // Returns "" when unset.
        return getPreferences().getString("othersOptionProductPackId", "");
    }

    public void setOthersOptionProductPackId(String productPackId) {
        // Stored under "othersOptionProductPackId".
        getPreferences().putString("othersOptionProductPackId", productPackId);
        getPreferences().flush();
    }

    public String getRazorPayId() {
        // Returns "" when unset.
        return getPreferences().getString("razorPayId", "");
    }

    public void setRazorPayId(String razorPayId) {
        getPreferences().putString("razorPayId", razorPayId);
        getPreferences().flush();
    }

    public String getPaytmResponse() {
        // Returns "" when no response has been stored.
        return getPreferences().getString("paytmResponse", "");
    }

    public void setPaytmResponse(String response) {
        // The response is stored as one string, exactly as given.
        getPreferences().putString("paytmResponse", response);
        getPreferences().flush();
    }

    public String getPaytmTransactionId() {
        // Returns "" when unset.
        return getPreferences().getString("paytmTransactionId", "");
    }

    public void setPaytmTransactionId(String transactionId) {
        getPreferences().putString("paytmTransactionId", transactionId);
        getPreferences().flush();
    }


    public void setSessionId(int sessionId) {
        // Stored as an integer; getSessionId returns -1 only if this was never called or clearAll
        // has run since.
        getPreferences().putInteger("sessionId", sessionId);
        getPreferences().flush();
    }

    /**
     * Returns -1 when unset, so a stored session id of 0 can still be told apart from no session.
     */
    public int getSessionId() {
        return getPreferences().getInteger("sessionId", -1);
    }

    public String getOpponentUserId() {
        // Returns "" when unset.
        return getPreferences().getString("opponentUserId", "");
    }

    public void setOpponentUserId(String opponentUserId) {
        // Replaces any earlier opponent id.
        getPreferences().putString("opponentUserId", opponentUserId);
        getPreferences().flush();
    }


    public String getRoomId() {
        // Returns "" when unset.
        return getPreferences().getString("roomId", "");
    }

    public void setRoomId(String roomId) {
        // Stored under "roomId".
        getPreferences().putString("roomId", roomId);
        getPreferences().flush();
    }

    public String getAwsApiKey() {
        // Returns "" when unset.
        return getPreferences().getString("awsApiKey", "");
    }

    public void setAwsApiKey(String awsApiKey) {
        getPreferences().putString("awsApiKey", awsApiKey);
        getPreferences().flush();
    }


    public String getAwsSecretKey() {
        // Returns "" when unset.
        return getPreferences().getString("awsSecretKey", "");
    }

    public void setAwsSecretKey(String awsSecretKey) {
        getPreferences().putString("awsSecretKey", awsSecretKey);
        getPreferences().flush();
    }

    public String getPaypalTier1() {
        // Reads "setFirstPaypalThreshold", a key separate from "setFirstThreshold".
        return getPreferences().getString("setFirstPaypalThreshold", "");
    }

    public void setFirstPaypalThreshold(String firstPaypalThreshold) {
        // Stored under "setFirstPaypalThreshold".
        getPreferences().putString("setFirstPaypalThreshold", firstPaypalThreshold);
        getPreferences().flush();
    }

    public String getPaypalTier2() {
        // Reads "setSecondPaypalThreshold"; "" when unset.
        return getPreferences().getString("setSecondPaypalThreshold", "");
    }

    public void setSecondPaypalThreshold(String secondPaypalThreshold) {
        getPreferences().putString("setSecondPaypalThreshold", secondPaypalThreshold);
        getPreferences().flush();
    }

    public String getPaypalTier3() {
        // Reads "setThirdPaypalThreshold"; "" when unset.
        return getPreferences().getString("setThirdPaypalThreshold", "");
    }

    public void setThirdPaypalThreshold(String thirdPaypalThreshold) {
        getPreferences().putString("setThirdPaypalThreshold", thirdPaypalThreshold);
        getPreferences().flush();
    }

    public void setMinWithdrawal(String minWithdrawal) {
        // Stored as text, so any numeric meaning is left to whoever reads the key.
        getPreferences().putString("minWithdrawal", minWithdrawal);
        getPreferences().flush();
    }

    public void setMaxWithdrawal(String maxWithdrawal) {
        // Stored as text, like the minimum above.
        getPreferences().putString("maxWithdrawal", maxWithdrawal);
        getPreferences().flush();
    }

    public void setCashRate(String cashRate) {
        // Stored as text rather than a number, so no rounding happens on write.
        getPreferences().putString("cashRate", cashRate);
        getPreferences().flush();
    }

    public void setScore(int score) {
        // Overwrites the stored score; getScore reads it back.
        getPreferences().putInteger("score", score);
        getPreferences().flush();
    }

    public int getScore() {
        // Returns 0 when unset.
        return getPreferences().getInteger("score", 0);
    }

    public void setScoreUpdatedTime(long scoreUpdatedTime) {
        // Stored as a long under "scoreUpdatedTime", separate from lastUpdate.
        getPreferences().putLong("scoreUpdatedTime", scoreUpdatedTime);
        getPreferences().flush();
    }

    public void setBalanceUpdatedTime(long balanceUpdatedTime) {
        // Stored as a long under "balanceUpdatedTime".
        getPreferences().putLong("balanceUpdatedTime", balanceUpdatedTime);
        getPreferences().flush();
    }

    public void setMaxLevel(int maxLevel) {
        getPreferences().putInteger("maxLevel", maxLevel);
        getPreferences().flush();
    }

    public void setDailyLimit(int dailyLimit) {
        getPreferences().putInteger("dailyLimit", dailyLimit);
        getPreferences().flush();
    }

    public void setAdReward(int adReward) {
        getPreferences().putInteger("adReward", adReward);
        getPreferences().flush();
    }

    public void setReferralReward(int referralReward) {
        getPreferences().putInteger("referralReward", referralReward);
        getPreferences().flush();
    }

    public void setBulbFactor(String bulbFactor) {
        // Stored as text under "bulbFactor".
        getPreferences().putString("bulbFactor", bulbFactor);
        getPreferences().flush();
    }

    public void setPaymentEnabled(boolean paymentEnabled) {
        // Stored as a plain boolean under "paymentEnabled".
        getPreferences().putBoolean("paymentEnabled", paymentEnabled);
        getPreferences().flush();
    }

    public void setRatePromptLevel(int ratePromptLevel) {
        getPreferences().putInteger("ratePromptLevel", ratePromptLevel);
        getPreferences().flush();
    }

    public void setRatePromptInterval(int ratePromptInterval) {
        getPreferences().putInteger("ratePromptInterval", ratePromptInterval);
        getPreferences().flush();
    }

    public void setRatePromptMessage(String ratePromptMessage) {
        getPreferences().putString("ratePromptMessage", ratePromptMessage);
        getPreferences().flush();
    }

    public void setLatestVersion(int latestVersion) {
        getPreferences().putInteger("latestVersion", latestVersion);
        getPreferences().flush();
    }

    public void setUpdateMessage(String updateMessage) {
        getPreferences().putString("updateMessage", updateMessage);
        getPreferences().flush();
    }

    public void setShareMessage(String shareMessage) {
        getPreferences().putString("shareMessage", shareMessage);
        getPreferences().flush();
    }

    public void setShareSubject(String shareSubject) {
        getPreferences().putString("shareSubject", shareSubject);
        getPreferences().flush();
    }

    public void setMinAppVersion(int minAppVersion) {
        getPreferences().putInteger("minAppVersion", minAppVersion);
        getPreferences().flush();
    }

    public void setBonusLevel(int bonusLevel) {
        getPreferences().putInteger("bonusLevel", bonusLevel);
        getPreferences().flush();
    }

    public void setBonusCoins(int bonusCoins) {
        getPreferences().putInteger("bonusCoins", bonusCoins);
        getPreferences().flush();
    }

    public void setBonusMaxLevel(int bonusMaxLevel) {
        getPreferences().putInteger("bonusMaxLevel", bonusMaxLevel);
        getPreferences().flush();
    }

    public void setBonusMaxCoins(int bonusMaxCoins) {
        getPreferences().putInteger("bonusMaxCoins", bonusMaxCoins);
        getPreferences().flush();
    }

    public void setRewardMax(int rewardMax) {
        getPreferences().putInteger("rewardMax", rewardMax);
        getPreferences().flush();
    }

    public void setRewardMin(int rewardMin) {
        getPreferences().putInteger("rewardMin", rewardMin);
        getPreferences().flush();
    }

    public void setLives(int lives) {
        getPreferences().putInteger("lives", lives);
        getPreferences().flush();
    }

    public void setMaxLives(int maxLives) {
        getPreferences().putInteger("maxLives", maxLives);
        getPreferences().flush();
    }

    public void setLifeRefillTime(int lifeRefillTime) {
        getPreferences().putInteger("lifeRefillTime", lifeRefillTime);
        getPreferences().flush();
    }

    public void setConversionRate(String conversionRate) {
        // Stored as text, so any numeric meaning is left to the reader.
        getPreferences().putString("conversionRate", conversionRate);
        getPreferences().flush();
    }

    public void setThirdPaypalFee(String thirdPaypalFee) {
        getPreferences().putString("thirdPaypalFee", thirdPaypalFee);
        getPreferences().flush();
    }

    public void setThirdPaypal(String thirdPaypal) {
        getPreferences().putString("thirdPaypal", thirdPaypal);
        getPreferences().flush();
    }

    public void setPaymentTitle(String paymentTitle) {
        getPreferences().putString("paymentTitle", paymentTitle);
        getPreferences().flush();
    }

    public void setPaymentMessage(String paymentMessage) {
        getPreferences().putString("paymentMessage", paymentMessage);
        getPreferences().flush();
    }

    public void setPaymentLink(String paymentLink) {
        getPreferences().putString("paymentLink", paymentLink);
        getPreferences().flush();
    }

    public void setThirdPaypalTitle(String thirdPaypalTitle) {
        getPreferences().putString("thirdPaypalTitle", thirdPaypalTitle);
        getPreferences().flush();
    }

    public void setThirdPaypalMessage(String thirdPaypalMessage) {
        getPreferences().putString("thirdPaypalMessage", thirdPaypalMessage);
        getPreferences().flush();
    }

    public void setPaypalId(String paypalId) {
        getPreferences().putString("paypalId", paypalId);
        getPreferences().flush();
    }

    public void setPaypalName(String paypalName) {
        getPreferences().putString("paypalName", paypalName);
        getPreferences().flush();
    }

    public void setPaypalEmail(String paypalEmail) {
        getPreferences().putString("paypalEmail", paypalEmail);
        getPreferences().flush();
    }

    public void setBannedPaypalIds(String bannedPaypalIds) {
        getPreferences().putString("bannedPaypalIds", bannedPaypalIds);
        getPreferences().flush();
    }

    public void setSettingText(String settingText) {
        getPreferences().putString("settingText", settingText);
        getPreferences().flush();
    }

    public void setSettingCoins(int settingCoins) {
        getPreferences().putInteger("settingCoins", settingCoins);
        getPreferences().flush();
    }

    public void setSettingValue(int settingValue) {
        getPreferences().putInteger("settingValue", settingValue);
        getPreferences().flush();
    }

    public void setExtraText(String extraText) {
        getPreferences().putString("extraText", extraText);
        getPreferences().flush();
    }

    public void setExtraValue(int extraValue) {
        getPreferences().putInteger("extraValue", extraValue);
        getPreferences().flush();
    }

    public int getSettingFlag() {
        // Returns 0 when unset.
        return getPreferences().getInteger("settingFlag", 0);
    }

    /**
     * Invites are on unless a false value has been stored.
     */
    public boolean isInviteEnabled() {
        return getPreferences().getBoolean("inviteEnabled", true);
    }
}
