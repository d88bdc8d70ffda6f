package best.game.bulbsmash.codec;

import java.util.Arrays;

/**
 * Base64 decoding on BaseNCodec: four characters give three bytes. Both the standard and the
 * URL-safe alphabet are read; line breaks and other characters outside them are skipped, and the
 * first pad character ends the input.
 */
public class ByteDecoder extends BaseNCodec {
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    private static final byte[] DECODE_TABLE = new byte[123];

    static {
        Arrays.fill(DECODE_TABLE, (byte) -1);
        for (int i = 0; i < ALPHABET.length(); i++) {
            DECODE_TABLE[ALPHABET.charAt(i)] = (byte) i;
        }
        DECODE_TABLE['-'] = 62;
        DECODE_TABLE['_'] = 63;
    }

    public ByteDecoder() {
        // Blocks of 3 bytes in 4 characters; no line length, since nothing is encoded here.
        super(3, 4, 0, 0);
    }

    public static byte[] decode(String text) {
        return new ByteDecoder().decodeString(text);
    }

    @Override
    void process(byte[] input, int inPos, int inAvail, BufferState context) {
        if (context.eof) {
            return;
        }
        if (inAvail < 0) {
            context.eof = true;
        }
        for (int i = 0; i < inAvail; i++) {
            byte[] buffer = getBuffer(3, context);
            byte b = input[inPos++];
            if (b == pad) {
                context.eof = true;
                break;
            }
            if (isInAlphabet(b)) {
                context.modulus = (context.modulus + 1) % 4;
                context.bitWorkArea = (context.bitWorkArea << 6) + DECODE_TABLE[b];
                if (context.modulus == 0) {
                    buffer[context.pos++] = (byte) ((context.bitWorkArea >> 16) & 0xff);
                    buffer[context.pos++] = (byte) ((context.bitWorkArea >> 8) & 0xff);
                    buffer[context.pos++] = (byte) (context.bitWorkArea & 0xff);
                }
            }
        }
        // The last characters of an unpadded or padded end: 2 give one byte, 3 give two.
        if (context.eof && context.modulus != 0) {
            byte[] buffer = getBuffer(3, context);
            if (context.modulus == 2) {
                buffer[context.pos++] = (byte) ((context.bitWorkArea >> 4) & 0xff);
            } else if (context.modulus == 3) {
                buffer[context.pos++] = (byte) ((context.bitWorkArea >> 10) & 0xff);
                buffer[context.pos++] = (byte) ((context.bitWorkArea >> 2) & 0xff);
            }
        }
    }

    @Override
    protected boolean isInAlphabet(byte octet) {
        return octet >= 0 && octet < DECODE_TABLE.length && DECODE_TABLE[octet] != -1;
    }
}
