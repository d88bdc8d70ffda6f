package best.game.bulbsmash.model;

/**
 * The player's standing in today's league (GameState.currentGame): bulbs smashed today, the place
 * in the daily ranking and the rating.
 */
public class GameData {
    private String name;
    private String imageUrl;
    private String description;
    private int bulbSmashed;
    // The place in the daily ranking.
    private int rating;
    private int userRating;

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setBulbSmashed(int bulbSmashed) {
        this.bulbSmashed = bulbSmashed;
    }

    public int getBulbSmashed() {
        return bulbSmashed;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getRank() {
        return rating;
    }

    public void setUserRating(int userRating) {
        this.userRating = userRating;
    }

}
