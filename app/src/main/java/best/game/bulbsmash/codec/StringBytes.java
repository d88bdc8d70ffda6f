package best.game.bulbsmash.codec;

import java.nio.charset.Charset;

public class StringBytes {

    /**
     * Encodes the string with the given charset.
     *
     * @param str input string, may be null
     * @param charset the charset to use
     * @return the bytes, or null for null input
     */
    private static byte[] encodeString(final String str, final Charset charset) {
        return str == null ? null : str.getBytes(charset);
    }

    public static byte[] stringToBytes(final String str) {
        return encodeString(str, Charsets.defaultCharset);
    }


    private static String decodeBytes(final byte[] bytes, final Charset charset) {
        return bytes == null ? null : new String(bytes, charset);
    }


    public static String bytesToString(final byte[] utf8) {
        return decodeBytes(utf8, Charsets.defaultCharset);
    }

}
