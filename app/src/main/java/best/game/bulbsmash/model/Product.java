/*
 * A mutable holder whose setters store values unchecked. The product id is kept as text, and many
 * getters read a field under a different name from its setter. Unset strings stay null and unset
 * numbers stay 0.
 */
package best.game.bulbsmash.model;

/**
 * Something the shop sells (coins, a booster, game blasters, bulb recoveries): its id, pack (the
 * store's SKU), name, type, price and what it gives. Filled from the products reply and from the
 * launch config.
 */
public class Product {
    /**
     * Held as a String even though both id setters take an int.
     */
    private String productId;
    private String productName;
    private String sku;
    private String description;
    private String priceUnit;
    private String offerText;
    private String imageText;
    /**
     * imageUrl, offerImage and badge are written by setters but have no getter in this class.
     */
    private String imageUrl;
    private String offerImage;
    private String badge;
    private String productType;
    /**
     * A float, so a price such as 9.99 is kept as the nearest float value rather than exactly.
     */
    private float price;
    private String boosterType;
    private int boosterValueInSeconds;
    private int boosterValidityInDays;
    /**
     * An int, so only whole-number multipliers can be stored.
     */
    private int bulbMultiplier;
    private int bulbRecoveryCount;
    private int coinsCount;
    private int gameBlasterCount;
    private int bulbAmount;
    private int lifeAmount;
    private int discount;
    private int bonus;

    /**
     * Converts by string concatenation, so 42 becomes "42" and -5 becomes "-5".
     */
    public void setProductId(int productId) {
        this.productId = "" + productId;
    }

    /**
     * Writes the same productId field as setProductId, so whichever runs last wins; for example,
     * setProductId(7) followed by setId(9) leaves "9".
     */
    public void setId(int id) {
        this.productId = "" + id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Returns productName, the value given to setProductName.
     */
    public String getName() {
        return productName;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    // "RUPEE" or "DOLLAR".
    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getCurrency() {
        return priceUnit;
    }

    public void setOfferText(String offerText) {
        this.offerText = offerText;
    }

    public String getOfferText() {
        return offerText;
    }

    public void setImageText(String imageText) {
        this.imageText = imageText;
    }

    /**
     * Returns imageText, the value given to setImageText.
     */
    public String getTagline() {
        return imageText;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setOfferImage(String offerImage) {
        this.offerImage = offerImage;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    // "COINS", "BOOSTER", "MULTIPLAYER_BOOSTER", "GAME BLASTER", "BULB RECOVERY".
    public void setProductType(String productType) {
        this.productType = productType;
    }

    /**
     * Returns productType exactly as setProductType stored it, with no mapping.
     */
    public String getCategory() {
        return productType;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getBoosterType() {
        return boosterType;
    }

    public void setBoosterType(String boosterType) {
        this.boosterType = boosterType;
    }

    public void setBoosterValueInSeconds(int boosterValueInSeconds) {
        this.boosterValueInSeconds = boosterValueInSeconds;
    }

    /**
     * Returns boosterValueInSeconds unchanged, with no conversion.
     */
    public int getDurationSeconds() {
        return boosterValueInSeconds;
    }

    public void setBoosterValidityInDays(int boosterValidityInDays) {
        this.boosterValidityInDays = boosterValidityInDays;
    }

    public int getValidityDays() {
        return boosterValidityInDays;
    }

    public void setBulbMultiplier(int bulbMultiplier) {
        this.bulbMultiplier = bulbMultiplier;
    }

    public int getMultiplier() {
        return bulbMultiplier;
    }

    public void setBulbRecoveryCount(int bulbRecoveryCount) {
        this.bulbRecoveryCount = bulbRecoveryCount;
    }

    public int getRecoveryCount() {
        return bulbRecoveryCount;
    }

    public void setCoinsCount(int coinsCount) {
        this.coinsCount = coinsCount;
    }

    public int getCoinCount() {
        return coinsCount;
    }

    public void setGameBlasterCount(int gameBlasterCount) {
        this.gameBlasterCount = gameBlasterCount;
    }

    /**
     * Returns gameBlasterCount; like the other renamed getters, it reads the field set by the
     * matching setter just above.
     */
    public int getBlasterCount() {
        return gameBlasterCount;
    }

    public void setBulbAmount(int bulbAmount) {
        this.bulbAmount = bulbAmount;
    }

    /**
     * Returns bulbAmount, not coinsCount; getCoinCount is the one that reads coinsCount.
     */
    public int getQuantity() {
        return bulbAmount;
    }

    /**
     * lifeAmount, discount and bonus are stored by these setters with no getter in this class.
     */
    public void setLifeAmount(int lifeAmount) {
        this.lifeAmount = lifeAmount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }
}
