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

    // What the profile widget shows on a star beside the rank: the friend's stars.
    public int getName() {
        return totalRating;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public String getImageUrl() {
        return profilePicUrl;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setRank(int rank) {
        this.rating = rank;
    }

    public void setRanking(int ranking) {
        this.rating = ranking;
    }

    public int getRanking() {
        return rating;
    }

    public int getRank() {
        return rating;
    }

    public int getTotalRating() {
        return totalRating;
    }

    public void setTotalRating(int totalRating) {
        this.totalRating = totalRating;
    }

    public void setStars(int stars) {
        this.totalRating = stars;
    }
}
