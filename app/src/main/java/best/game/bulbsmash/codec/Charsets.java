package best.game.bulbsmash.codec;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The charset StringBytes turns text into bytes with and back.
 */
public class Charsets {
    public static final Charset defaultCharset = StandardCharsets.UTF_8;
}
