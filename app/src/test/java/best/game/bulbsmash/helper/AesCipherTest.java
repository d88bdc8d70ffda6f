package best.game.bulbsmash.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class AesCipherTest {

    private final AesCipher cipher = new AesCipher();

    @Test
    public void decryptsWhatItEncryptsWithTheKeyCutOrPaddedToSixteenBytes() throws Exception {
        String sealed = cipher.encryptString("1500", "0123456789abcdefIGNORED");
        assertNotEquals("1500", sealed);
        assertEquals("1500", cipher.decryptString(sealed, "0123456789abcdef"));

        String shortKey = cipher.encryptString("coins:42", "key");
        assertEquals("coins:42", cipher.decryptString(shortKey, "key\0\0\0\0\0\0\0\0\0\0\0\0\0"));
    }
}
