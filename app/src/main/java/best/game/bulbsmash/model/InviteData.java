package best.game.bulbsmash.model;

/**
 * The invite the launch config offers: a title, the link to share and a description.
 */
public class InviteData {
    private String title;
    private String link;
    private String description;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
