/*
 * Checks the format of match messages and how WarpConnection filters a peer's frames. The first
 * test writes fields with MessageBuilder and reads them back with CsvReader in the same order; the
 * reads carry no field types, so the order of calls is the whole contract. The second feeds byte
 * messages to the connection with a ScreenCallback proxy in place of the screen. It checks that a
 * frame reaches loadScreen only when its stamp after "$" is newer than any stamp seen before,
 * whether that stamp came from the player's own frame, a peer's frame or a timer tick.
 */
package best.game.bulbsmash.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.c.a.a.a.a.a.m;

import best.game.bulbsmash.ui.ScreenCallback;
import best.game.bulbsmash.ui.WarpConnection;

/** What passes between the two copies of a match: the messages and their frames. */
public class MessagesTest {

    @Test
    public void aReaderReadsTheFieldsAfterTheCodeInTheOrderTheBuilderWroteThem() {
        // 16 is the leading code that getLeadingInt reads back before the fields.
        MessageBuilder sync = new MessageBuilder(16);
        sync.appendInt(0);
        sync.appendLong(8000L);
        // The array comes back as four separate readInt calls, with no length read first.
        sync.appendIntArray(new int[] {3, -1, 0, 2});
        sync.appendFloat(2.5f);
        sync.appendString("77");
        // The list also comes back as plain ints, so hasNext marks where it ends.
        sync.appendInts(Arrays.asList(4, 6));
        CsvReader reader = new CsvReader(sync.getPayload());
        assertEquals(16, reader.getLeadingInt());
        assertEquals(0, reader.readInt());
        assertEquals(8000L, reader.readLong());
        for (int colour : new int[] {3, -1, 0, 2}) {
            assertEquals(colour, reader.readInt());
        }
        assertEquals(2.5f, reader.nextFloat(), 0f);
        assertEquals("77", reader.nextString());
        assertEquals(4, reader.readInt());
        assertTrue(reader.hasNext());
        assertEquals(6, reader.readInt());
        assertFalse(reader.hasNext());
        // getLeadingInt also takes a hand-written payload with spaces around the comma.
        assertEquals(41, new CsvReader("41 , 2.5").getLeadingInt());
    }

    @Test
    public void aPeersFrameReachesTheGameOnlyWhenItIsNewerThanAnyBefore() {
        List<String> received = new ArrayList<>();
        // The proxy records each payload passed to loadScreen and answers getSelfId with "1", so
        // frames sent by "1" count as the player's own.
        ScreenCallback player = (ScreenCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ScreenCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("loadScreen")) {
                        received.add((String) args[0]);
                    }
                    // Every other callback method returns null.
                    return method.getName().equals("getSelfId") ? "1" : null;
                });
        WarpConnection connection = new WarpConnection();
        connection.setup(null, player);
        connection.resetSession();
        connection.a(new m("77#33,1,1,4$2000".getBytes()));
        // The player's own frame comes back from the room; an older one was overtaken.
        connection.a(new m("1#41,2.5,90$3000".getBytes()));
        connection.a(new m("77#41,2.5,90$1500".getBytes()));
        // A room property's stamp moves the clock on, as a frame does.
        connection.onTimerTick(5000);
        // 4000 is older than the tick at 5000, so this frame is dropped.
        connection.a(new m("77#41,3.5,90$4000".getBytes()));
        // 6000 is newer than 5000 and is delivered.
        connection.a(new m("77#33,2,2$6000".getBytes()));
        // Only the frames stamped 2000 and 6000 reach the game, in order, with the sender and
        // stamp stripped off.
        assertEquals(Arrays.asList("33,1,1,4", "33,2,2"), received);
    }
}
