/*
 * Accumulates a message as text that starts with the command number and gains a comma and a value
 * for each append. This is the same layout CsvReader splits, with the command as its leading int.
 * sendReliable and sendUnreliable hand the text to sender.setOption with true or false, and send
 * hands it to sender.saveOption.
 */
package best.game.bulbsmash.message;

import best.game.bulbsmash.ui.GameCallback;

import java.util.List;

public class MessageBuilder {

    private GameCallback sender;
    private String payload;

    public MessageBuilder(GameCallback sender, int command) {
       this.sender = sender;
       payload = command + "";
    }

    /**
     * This constructor leaves sender null, so sendReliable, sendUnreliable and send can only be
     * used on builders made with the other constructor.
     */
    public MessageBuilder(int command) {
        payload = command + "";
    }

    public void appendFloat(float f) {
        payload += ("," + f);
    }

    public void appendLong(long l) {
        payload += ("," + l);
    }

    public void appendInt(int i) {
        payload += ("," + i);
    }

    public void appendInts(List<Integer> ints) {
        for (Integer i:ints) {
            appendInt(i);
        }
    }

    /**
     * A string holding a comma would come apart into several values when CsvReader splits the
     * payload.
     */
    public void appendString(String s) {
        payload += ("," + s);
    }

    public void sendReliable() {
        sender.setOption(payload, true);
    }

    public void sendUnreliable() {
        sender.setOption(payload, false);
    }

    public void send(boolean flag) {
        sender.saveOption(payload, flag);
    }

    public void appendIntArray(int[] ints) {
        for (int i:ints) {
            appendInt(i);
        }
    }

    public String getPayload() {
        return payload;
    }

}
