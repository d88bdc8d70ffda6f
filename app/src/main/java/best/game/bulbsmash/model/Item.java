package best.game.bulbsmash.model;

/**
 * The star rating (0 to 3) the player reached on a level crossed. The server sends them, the
 * database keeps them (table crossedLevelsRating) and level select shows one ribbon each.
 */
public class Item {
    private int level;
    private int rating;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

}
