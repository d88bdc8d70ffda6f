package best.game.bulbsmash.model;

/**
 * A Facebook friend who can be invited, or was: id, name and picture. Two events are equal when
 * their ids are, so a set of them holds each friend once and can drop friends by id.
 */
public class GameEvent {
    private String id;
    private String name;
    private String picture;

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getImageUrl() {
        return picture;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof GameEvent)) return false;
        String otherId = ((GameEvent) other).id;
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
