package best.game.bulbsmash.model;

/**
 * The four reward values of a multiplayer match, one for each bulb colour (purple, blue, red,
 * yellow), in the order the match deals them out as first to fourth.
 */
public class RewardInfo {
    private int purple;
    private int blue;
    private int red;
    private int yellow;

    public void setPurple(int purple) {
        this.purple = purple;
    }

    public int getFirstScore() {
        return purple;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public int getSecondScore() {
        return blue;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public int getThirdScore() {
        return red;
    }

    public void setYellow(int yellow) {
        this.yellow = yellow;
    }

    public int getFourthScore() {
        return yellow;
    }
}
