package best.game.bulbsmash.model;

/**
 * A request queued while offline (table pendingAllData): its row id, its parameters as text and
 * its URL. ServerApi.syncPendingApis sends it again and removes it by id.
 */
public class LeagueEntry {
    private int id;
    private String data;
    private String url;

    public LeagueEntry(int id, String data, String url) {
        this.id = id;
        this.data = data;
        this.url = url;
    }

    public int getKey() {
        return id;
    }

    public String getParams() {
        return data;
    }

    public String getUrl() {
        return url;
    }
}
