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

    public void setAction(String action) {
        this.action = action;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }
}
