package best.game.bulbsmash.model;

/**
 * A timed booster (or super-level offer) as the server reports it: its type id
 * ("BOOSTER_APJ001"...), its length and the part already used, in seconds, its expiry and its bulb
 * multiplier. GameState.session holds the player's current one; the launch config's promo fills
 * the same object.
 */
public class Booster {
    private String boosterType;
    private int boosterValueInSeconds;
    private int boosterUsedInSeconds;
    private boolean expired;
    private String expiryTime;
    private int bulbMultiplier;
    private boolean active;
    private String offerImage;
    private int discount;
    private int startLevel;
    private String message;
    private int validity;

    public void setBoosterType(String boosterType) {
        this.boosterType = boosterType;
    }

    public void setBoosterValueInSeconds(int boosterValueInSeconds) {
        this.boosterValueInSeconds = boosterValueInSeconds;
    }

    public void setBoosterUsedInSeconds(int boosterUsedInSeconds) {
        this.boosterUsedInSeconds = boosterUsedInSeconds;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public void setBulbMultiplier(int bulbMultiplier) {
        this.bulbMultiplier = bulbMultiplier;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setOfferImage(String offerImage) {
        this.offerImage = offerImage;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setStartLevel(int startLevel) {
        this.startLevel = startLevel;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setValidity(int validity) {
        this.validity = validity;
    }

    // The type doubles as the booster's id and name.
    public String getId() {
        return boosterType;
    }

    // Full length in seconds.
    public int getDuration() {
        return boosterValueInSeconds;
    }

    // Seconds already used.
    public int getBaseDuration() {
        return boosterUsedInSeconds;
    }

    public int getRemaining() {
        return boosterValueInSeconds - boosterUsedInSeconds;
    }

    public int getPointsPerBulb() {
        return bulbMultiplier;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean isActive() {
        return active;
    }
}
