package best.game.bulbsmash.model;

/**
 * The gift reward the server hands out with the settings reply (ServerApi.loadSettings): its type
 * ("CASH", "COIN", ...), its code and its amount. Kept in GameState.accountInfo and shown by the
 * gift box.
 */
public class AccountInfo {
    private String text;
    private String detail;
    private int value;

    public void setText(String text) {
        this.text = text;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setValue(int value) {
        this.value = value;
    }

    // The text is the reward type.
    public String getType() {
        return text;
    }

    public int getAmount() {
        return value;
    }

    // The detail is the reward code the level result sends back.
    public String getCode() {
        return detail;
    }
}
