package best.game.bulbsmash.model;

/**
 * The booster banner of a league board: its title, text, discount and the action its button
 * takes ("GET"...).
 */
public class BoosterInfo {
    private String action;
    private String title;
    private String text;
    private String discount;

    public String getAction() {
        return action;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getDiscount() {
        return discount;
    }
}
