package best.game.bulbsmash.model;

/**
 * A gift a Facebook friend sent, as the push message names it and the database keeps it: who sent
 * it, their picture and the gift's amount.
 */
public class FbGift {
    private String id;
    private String name;
    private String imageUrl;
    private String amount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPictureUrl() {
        return imageUrl;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getData() {
        return amount;
    }
}
