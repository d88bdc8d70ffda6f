/*
 * Keeps the game's local data in one SQLite database named bulbSmash: gift records, per-level
 * rules and ratings, betting amounts, friend rankings, an encrypted queue of request bodies with
 * their URLs, a pending game snapshot and a log of sent requests or invites. Each write method
 * takes the writable handle through openDatabase and hands it back through closeDatabase, and
 * these two share the openCount counter, so the handle is closed only when the count falls to
 * zero. Read methods take getReadableDatabase directly but also end with closeDatabase. Most
 * methods catch and print exceptions instead of throwing, so a failed call returns quietly and
 * reads fall back to empty lists or default-filled objects.
 */
package best.game.bulbsmash.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import best.game.bulbsmash.helper.AesCipher;
import best.game.bulbsmash.helper.AppUtils;
import best.game.bulbsmash.model.FbGift;
import best.game.bulbsmash.model.GameRule;
import best.game.bulbsmash.model.GameEvent;
import best.game.bulbsmash.model.Item;
import best.game.bulbsmash.model.LevelData;
import best.game.bulbsmash.model.LeagueEntry;
import best.game.bulbsmash.model.FriendProfile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class GameDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Passed to SQLiteOpenHelper as the schema version, and onUpgrade is only called when this
     * number is higher than the one stored in the database file.
     */
    private static int DATABASE_VERSION = 1;
    /**
     * One row per gift id: inserting an id that is already present is rejected, and the existing
     * row stays unchanged.
     */
    String fbGiftTableSql="CREATE TABLE  IF NOT EXISTS fbGift(id TEXT PRIMARY KEY,name TEXT,pictureUrl TEXT, data TEXT)";
    /**
     * Keyed by level, so each level has at most one rule; saveGameRule can't replace an existing
     * level, and updateGameRule is the method that changes one.
     */
    String gameRuleTableSql="CREATE TABLE  IF NOT EXISTS gameRule(level INTEGER PRIMARY KEY,gameSeason TEXT,timer INTEGER, maxBettingCoins INTEGER,priority TEXT)";
    /**
     * Keyed by level, so getRatingForLevel reads at most one row.
     */
    String crossedLevelsRatingTableSql="CREATE TABLE  IF NOT EXISTS crossedLevelsRating(level INTEGER PRIMARY KEY,rating INTEGER)";
    /**
     * The only column is the key, so each betting amount is stored once and saving the same amount
     * again adds nothing.
     */
    String bettingCoinsTableSql="CREATE TABLE  IF NOT EXISTS bettingCoins(bettingCoins INTEGER PRIMARY KEY)";
    /**
     * Keyed by userId, so one ranking row per user.
     */
    String ratingRankingTableSql="CREATE TABLE  IF NOT EXISTS ratingRanking(userId TEXT PRIMARY KEY,profilePicUrl TEXT,ranking INTEGER,totalRating INTEGER)";
    /**
     * AUTOINCREMENT keeps ids from being reused after deletes, so an id held in a LeagueEntry
     * never points at a newer row.
     */
    String pendingAllDataTableSql="CREATE TABLE  IF NOT EXISTS pendingAllData(id INTEGER PRIMARY KEY  AUTOINCREMENT,data TEXT,url TEXT)";
    /**
     * Keyed by level, so the table can hold one snapshot per level but never two for the same
     * level.
     */
    String pendingGameTableSql="CREATE TABLE  IF NOT EXISTS pendingGame(level INTEGER PRIMARY KEY,gameSeason TEXT,bettingCoins INTEGER,bulbSmashedPriority TEXT,totalShot INTEGER,bulbSmashed INTEGER,bulbMissed INTEGER,wrongBulbSmashed INTEGER,endTimer INTEGER,balanceCoins INTEGER)";
    // Number of callers currently holding the writable database
    private int openCount = 0;
    /**
     * Kept only so deleteDatabase can remove the database file by name.
     */
    private Context context;


    public GameDatabaseHelper(Context context) {
        // Uses the same database name that deleteDatabase removes, with the default cursor factory
        // (null).
        super(context, "bulbSmash", null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(fbGiftTableSql);
        sqLiteDatabase.execSQL(gameRuleTableSql);
        sqLiteDatabase.execSQL(crossedLevelsRatingTableSql);
        sqLiteDatabase.execSQL(bettingCoinsTableSql);
        sqLiteDatabase.execSQL(ratingRankingTableSql);
        sqLiteDatabase.execSQL(pendingAllDataTableSql);
        sqLiteDatabase.execSQL(pendingGameTableSql);
        // Unlike the other tables, sendRequest has no primary key, so the same id can be inserted
        // any number of times.
        sqLiteDatabase.execSQL("create table IF NOT Exists sendRequest(id text , name text, date INTEGER,isInvite text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }


    /**
     * synchronized together with closeDatabase, so the counter change and the open or close of the
     * handle don't interleave between threads. getWritableDatabase opens the file, running
     * onCreate if it is new, or returns the handle already open.
     */
    public synchronized SQLiteDatabase openDatabase() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        openCount++;
        return sqLiteDatabase;
    }

    // Closes the database only once no caller holds it anymore
    public synchronized void closeDatabase(SQLiteDatabase sqLiteDatabase) {
        // The guard keeps the counter from going below zero when closeDatabase is called more
        // often than openDatabase, as the read methods do.
        if (openCount > 0) {
            openCount--;
        }
        if (openCount == 0) {
            if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                // After this close, the next openDatabase or getReadableDatabase call opens the
                // file again.
                sqLiteDatabase.close();
            }
        }
    }


    public void saveFbGift(FbGift facebookGift) {
        SQLiteDatabase sqLiteDatabase = openDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", facebookGift.getId());
            contentValues.put("name", facebookGift.getName());
            contentValues.put("pictureUrl", facebookGift.getPictureUrl());
            contentValues.put("data", facebookGift.getData());
            // insert returns -1 on a duplicate id instead of throwing, and the result is ignored,
            // so a repeated gift is dropped without a stack trace.
            sqLiteDatabase.insert("fbGift", null, contentValues);
            Log.e("fbGift", facebookGift.getId()+"-"+facebookGift.getName());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Done in finally so every openDatabase here is matched by one release, even when
            // building the row throws.
            closeDatabase(sqLiteDatabase);
        }

    }





    public void saveGameRule(GameRule gameRule) {
        SQLiteDatabase sqLiteDatabase = openDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("level", gameRule.getLevel());
            contentValues.put("timer", gameRule.getTimer());
            contentValues.put("maxBettingCoins", gameRule.getMaxBettingCoins());
            contentValues.put("gameSeason", gameRule.getGameSeason());
            contentValues.put("priority", gameRule.getPriority());
            sqLiteDatabase.insert("gameRule", null, contentValues);
            Log.e("gameRule", gameRule.getLevel()+"-"+gameRule.getGameSeason());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(sqLiteDatabase);
        }

    }

    public void updateGameRule(GameRule gameRule) {
        SQLiteDatabase sqLiteDatabase = openDatabase();
        try {
            ContentValues cv = new ContentValues();
            // The level is an int pasted into the clause: for level 5 this gives "level= 5". If no
            // row has that level, update changes nothing and no row is added.
            String whereClause = ("level= " + gameRule.getLevel());
            cv.put("level", gameRule.getLevel());
            cv.put("timer", gameRule.getTimer());
            cv.put("maxBettingCoins", gameRule.getMaxBettingCoins());
            cv.put("gameSeason", gameRule.getGameSeason());
            cv.put("priority", gameRule.getPriority());
            sqLiteDatabase.update("gameRule", cv, whereClause, null);
            Log.e("gameRule", gameRule.getLevel()+"-"+gameRule.getPriority());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called after the try/catch, so the handle is also released when update throws an
        // Exception.
        closeDatabase(sqLiteDatabase);

    }


    public void clearGameRules() {
        SQLiteDatabase sqLiteDatabase = openDatabase();
        try {
            // A null where clause deletes every row in the table.
            sqLiteDatabase.delete("gameRule", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeDatabase(sqLiteDatabase);

    }

    public GameRule getGameRule(int level) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from gameRule where level= " + level, null);
        // Returned even when no row matches, so a missing level yields a GameRule with its default
        // field values, never null.
        GameRule gameRule = new GameRule();
        if (cursor.moveToFirst()) {
            // level is the primary key, so this loop runs at most once.
            do {
                gameRule.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
                gameRule.setTimer(cursor.getInt(cursor.getColumnIndex("timer")));
                gameRule.setMaxBettingCoins(cursor.getInt(cursor.getColumnIndex("maxBettingCoins")));
                gameRule.setGameSeason(cursor.getString(cursor.getColumnIndex("gameSeason")));
                gameRule.setPriority(cursor.getString(cursor.getColumnIndex("priority")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        closeDatabase(sqLiteDatabase);
        return gameRule;
    }

    public void saveLevelRating(Item levelRating) {
        SQLiteDatabase sqLiteDatabase = openDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("level", levelRating.getLevel());
            cv.put("rating", levelRating.getRating());
            sqLiteDatabase.insert("crossedLevelsRating", null, cv);
            Log.e("crossedLevelsRating", levelRating.getLevel()+"-"+levelRating.getRating());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(sqLiteDatabase);
        }

    }

    public void clearLevelRatings() {
        SQLiteDatabase sqLiteDatabase = openDatabase();
        try {
            sqLiteDatabase.delete("crossedLevelsRating", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeDatabase(sqLiteDatabase);

    }

    /**
     * Rewrites the rating of an existing level row. A level that was never saved is not added, so
     * saveLevelRating must come first.
     */
    public void updateLevelRating(Item levelRating) {
        SQLiteDatabase sqLiteDatabase = openDatabase();
        try {
            ContentValues cv = new ContentValues();
            String whereClause = ("level= " + levelRating.getLevel());
            cv.put("level", levelRating.getLevel());
            cv.put("rating", levelRating.getRating());
            sqLiteDatabase.update("crossedLevelsRating", cv, whereClause, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeDatabase(sqLiteDatabase);

    }

    /**
     * Returns one Item per stored row, in the order the query returns them, or an empty list when
     * the table is empty.
     */
    public ArrayList<Item> getLevelRatings() {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from crossedLevelsRating", null);
        ArrayList<Item> levelRatings = new ArrayList<Item>();
        if (cursor.moveToFirst()) {
            do {
                Item levelRating = new Item();
                levelRating.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
                levelRating.setRating(cursor.getInt(cursor.getColumnIndex("rating")));
                levelRatings.add(levelRating);
            } while (cursor.moveToNext());
        }
        cursor.close();
        closeDatabase(sqLiteDatabase);
        return levelRatings;
    }


    public int getRatingForLevel(int level) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from crossedLevelsRating where level = " + level, null);
        // Stays 0 when the level has no row, so a missing level reads the same as a stored rating
        // of 0.
        int rating = 0;
        if (cursor.moveToFirst()) {
            do {
                rating = cursor.getInt(cursor.getColumnIndex("rating"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        closeDatabase(sqLiteDatabase);
        return rating;
    }

    public void saveBettingCoins(int coins) {
        SQLiteDatabase sqLiteDatabase = openDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("bettingCoins", coins);
            // A repeated amount breaks the primary key, so insert returns -1 and the table keeps
            // one row for it.
            sqLiteDatabase.insert("bettingCoins", null, cv);
            Log.e("bettingCoins", coins+"");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(sqLiteDatabase);
        }

    }

    public void clearBettingCoins() {
        SQLiteDatabase sqLiteDatabase = openDatabase();
        try {
            sqLiteDatabase.delete("bettingCoins", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeDatabase(sqLiteDatabase);

    }

    /**
     * Inserts only; saving a userId that is already present keeps the old row, so
     * clearUserRankings is run before reloading the whole list.
     */
    public void saveUserRanking(FriendProfile userRanking) {
        SQLiteDatabase sqLiteDatabase = openDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("userId", userRanking.getUserId());
            cv.put("profilePicUrl", userRanking.getProfilePicUrl());
            cv.put("ranking", userRanking.getRanking());
            cv.put("totalRating", userRanking.getTotalRating());
            sqLiteDatabase.insert("ratingRanking", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(sqLiteDatabase);
        }

    }

    public void clearUserRankings() {
        SQLiteDatabase sqLiteDatabase = openDatabase();
        try {
            sqLiteDatabase.delete("ratingRanking", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeDatabase(sqLiteDatabase);

    }

    public ArrayList<FriendProfile> getUserRankings() {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        // An empty table gives an empty list.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from ratingRanking", null);
        ArrayList<FriendProfile> rankings = new ArrayList<FriendProfile>();
        if (cursor.moveToFirst()) {
            do {
                FriendProfile userRanking = new FriendProfile();
                String userId = cursor.getString(cursor.getColumnIndex("userId"));
                userRanking.setUserId(userId);
                userRanking.setProfilePicUrl(cursor.getString(cursor.getColumnIndex("profilePicUrl")));
                // The value read from the ranking column is stored through setRating.
                userRanking.setRating(cursor.getInt(cursor.getColumnIndex("ranking")));
                userRanking.setTotalRating(cursor.getInt(cursor.getColumnIndex("totalRating")));
                rankings.add(userRanking);
            } while (cursor.moveToNext());
        }
        cursor.close();
        closeDatabase(sqLiteDatabase);
        return rankings;
    }


    public void savePendingData(String data, String url) {
        try {
            // The handle is taken inside the try, so a failure anywhere in this method is caught
            // and printed.
            SQLiteDatabase sqLiteDatabase = openDatabase();
            ContentValues cv = new ContentValues();
            // Both values are encrypted with the key from AppUtils.getSecureToken, and
            // getPendingData decrypts them with the same call. The token must therefore stay the
            // same between save and read, or the stored rows can't be read back.
            cv.put("data", new AesCipher().encryptString(data, AppUtils.getSecureToken()));
            cv.put("url", new AesCipher().encryptString(url, AppUtils.getSecureToken()));
            sqLiteDatabase.insert("pendingAllData", null, cv);
            closeDatabase(sqLiteDatabase);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes just the row with that id; an id not in the table deletes nothing.
     */
    public void deletePendingData(int id) {
        SQLiteDatabase sqLiteDatabase = openDatabase();
        try {
            // id is the AUTOINCREMENT key handed out through LeagueEntry by getPendingData.
            sqLiteDatabase.delete("pendingAllData", ("id=" + id), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeDatabase(sqLiteDatabase);

    }

    public ArrayList<LeagueEntry> getPendingData() {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor cursor = null;
        ArrayList<LeagueEntry> networkData = new ArrayList<LeagueEntry>();
        AesCipher aesCipher = new AesCipher();
        try {
            cursor = sqLiteDatabase.rawQuery("select * from pendingAllData", null);
            if (cursor.moveToFirst()) {
                do {
                    // If decrypting a row throws, the loop stops there and the entries read so far
                    // are still returned; the rest wait for a later call.
                    String data = aesCipher.decryptString(cursor.getString(cursor.getColumnIndex("data")), AppUtils.getSecureToken());
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    String url = aesCipher.decryptString(cursor.getString(cursor.getColumnIndex("url")), AppUtils.getSecureToken());
                    // The row id travels with each entry so the caller can pass it to
                    // deletePendingData once that entry has been handled.
                    LeagueEntry requestData = new LeagueEntry(id, data, url);
                    networkData.add(requestData);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // cursor stays null if rawQuery itself threw, so the check avoids closing nothing.
            if (cursor != null) {
                cursor.close();
            }
        }
        closeDatabase(sqLiteDatabase);
        return networkData;
    }


    /**
     * An insert for a level that already has a snapshot is rejected by the primary key, so
     * clearPendingGame is needed before a new snapshot for that level can be stored.
     */
    public void savePendingGame(LevelData levelData) {
        SQLiteDatabase sqLiteDatabase = openDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("level", levelData.getLevel());
            cv.put("gameSeason", levelData.getGameSeason());
            cv.put("bettingCoins", levelData.getBettingCoins());
            cv.put("bulbSmashedPriority", levelData.getBulbSmashedPriority());
            cv.put("bulbSmashed", levelData.getBulbSmashed());
            cv.put("bulbMissed", levelData.getBulbMissed());
            cv.put("totalShot", levelData.getTotalShot());
            cv.put("wrongBulbSmashed", levelData.getWrongBulbSmashed());
            cv.put("endTimer", levelData.getEndTimer());
            cv.put("balanceCoins", levelData.getBalanceCoins());
            sqLiteDatabase.insert("pendingGame", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeDatabase(sqLiteDatabase);
    }

    public void clearPendingGame() {
        try {
            SQLiteDatabase sqLiteDatabase = openDatabase();
            // Deletes every snapshot, whatever its level.
            sqLiteDatabase.delete("pendingGame", null, null);
            Log.e("pendingGame", "done");
            closeDatabase(sqLiteDatabase);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LevelData getPendingGame() {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor cursor;
        LevelData pendingGame = new LevelData();
        try {
            cursor = sqLiteDatabase.rawQuery("select * from pendingGame", null);
            // Each row overwrites the same object, so the result holds the last row the cursor
            // reads. With an empty table the caller gets a LevelData with its default field
            // values, never null.
            if (cursor.moveToFirst()) {
                do {
                    pendingGame.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
                    pendingGame.setGameSeason(cursor.getString(cursor.getColumnIndex("gameSeason")));
                    pendingGame.setBettingCoins(cursor.getInt(cursor.getColumnIndex("bettingCoins")));
                    pendingGame.setBulbSmashedPriority(cursor.getString(cursor.getColumnIndex("bulbSmashedPriority")));
                    pendingGame.setTotalShot(cursor.getInt(cursor.getColumnIndex("totalShot")));
                    pendingGame.setBulbSmashed(cursor.getInt(cursor.getColumnIndex("bulbSmashed")));
                    pendingGame.setBulbMissed(cursor.getInt(cursor.getColumnIndex("bulbMissed")));
                    pendingGame.setWrongBulbSmashed(cursor.getInt(cursor.getColumnIndex("wrongBulbSmashed")));
                    pendingGame.setEndTimer(cursor.getInt(cursor.getColumnIndex("endTimer")));
                    pendingGame.setBalanceCoins(cursor.getInt(cursor.getColumnIndex("balanceCoins")));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached when the query throws, and the caller then gets the LevelData with its
        // default values.
        closeDatabase(sqLiteDatabase);
        return pendingGame;
    }

    /**
     * Removes rows whose stored date is strictly less than the given time. Because
     * addInvitedFriend stores the time plus 86400000, a row added at 1000 is stored as 86401000:
     * deleteOldInvites(86401000) keeps it and deleteOldInvites(86401001) removes it.
     */
    public void deleteOldInvites(long date) {
        try {
            SQLiteDatabase sqLiteDatabase = openDatabase();
            sqLiteDatabase.delete("sendRequest", "date < " + date, null);
            closeDatabase(sqLiteDatabase);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addInvitedFriend(String id, String name, String isInvite, long date) {
        try {
            SQLiteDatabase sqLiteDatabase = openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("id", id);
            cv.put("name", name);
            // Stored as the given time plus one day
            cv.put("date", 86400000L + date);
            cv.put("isInvite", isInvite);
            // With no key on sendRequest, calling this twice with the same id stores two rows.
            sqLiteDatabase.insert("sendRequest", null, cv);
            Log.e("addInvitedFriend", id + "-" + name);
            closeDatabase(sqLiteDatabase);
        } catch (Exception e) {

        }
    }

    public Set<GameEvent> getInvitedFriends() {
        Set<GameEvent> friends = new HashSet<GameEvent>();
        try {
            SQLiteDatabase sqLiteDatabase = getReadableDatabase();
            // The "1" is bound as a query argument, so only rows whose isInvite text is exactly
            // "1" come back. Rows with any other isInvite value stay in the table, and
            // deleteOldInvites is what removes them.
            Cursor cursor = sqLiteDatabase.rawQuery("select * from sendRequest where isInvite =?", new String[]{"1"});
            // Entries go into a HashSet, so whether repeated ids collapse into one depends on how
            // GameEvent defines equals and hashCode.
            if (cursor.moveToFirst()) {
                do {
                    GameEvent sendRequestAllDatas = new GameEvent();
                    sendRequestAllDatas.setId(cursor.getString(cursor.getColumnIndex("id")));
                    sendRequestAllDatas.setName(cursor.getString(cursor.getColumnIndex("name")));
                    friends.add(sendRequestAllDatas);
                } while (cursor.moveToNext());
            }
            cursor.close();
            closeDatabase(sqLiteDatabase);
        } catch (Exception e) {

        }
        // Empty when no row matches or the query threw.
        return friends;
    }


    /**
     * Removes the whole database file through the Context under the same name the constructor
     * uses, and returns whether it was deleted. The next open creates it again and runs onCreate.
     */
    public boolean deleteDatabase() {
        return context.deleteDatabase("bulbSmash");
    }

}
