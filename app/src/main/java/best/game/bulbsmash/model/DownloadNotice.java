package best.game.bulbsmash.model;

import com.badlogic.gdx.utils.Array;

/**
 * What one server request hands back to the ResultDialog that waits for it: whether it worked, a
 * message to show, and whatever the reply carried (products, a booster offer, a booster report).
 */
public class DownloadNotice {
    private boolean success;
    private String message;
    private Array<Product> products;
    private String cashBackText;
    private Booster booster;
    private Booster2 boosterReport;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setProducts(Array<Product> products) {
        this.products = products;
    }

    public Array<Product> getProducts() {
        return products;
    }

    public void setCashBackText(String cashBackText) {
        this.cashBackText = cashBackText;
    }

    // The shop shows the cash-back text as its title.
    public String getSku() {
        return cashBackText;
    }

    public void setBooster(Booster booster) {
        this.booster = booster;
    }

    // The super level is played with the offered booster.
    public Booster getLevel() {
        return booster;
    }

    public void setBoosterReport(Booster2 boosterReport) {
        this.boosterReport = boosterReport;
    }

    public Booster2 getBoosterReport() {
        return boosterReport;
    }
}
