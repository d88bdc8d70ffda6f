package best.game.bulbsmash.model;

/**
 * A friend's place in the friends' rating ranking: the server sends it, the database keeps it
 * (table ratingRanking) and the level screens show it.
 */
public class FriendProfile {
    private String userId;
    private String displayName;
    private String profilePicUrl;
    // The friend's place in the ranking.
    private int rating;
    private int totalRating;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getRanking() {
        return rating;
    }

    public int getTotalRating() {
        return totalRating;
    }

    public void setTotalRating(int totalRating) {
        this.totalRating = totalRating;
    }

}
