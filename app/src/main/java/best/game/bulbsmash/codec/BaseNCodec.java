package best.game.bulbsmash.codec;

import java.util.Arrays;

/**
 * Base class for Base-N decoding.
 */
public abstract class BaseNCodec {

    static class BufferState {
        /** Int work area for the bitwise decoding logic. */
        int bitWorkArea;

        /** Long work area for the bitwise decoding logic. */
        long longBitWorkArea;

        /**
         * buffer is the workarea as a byte array. It is allocated on demand and doubled when more room is needed.
         */
        byte[] buffer;

        /** Has reached end of stream */
        boolean eof;

        /** The current line position. */
        int currentLinePos;

        /** The modulus, aka, 'currentOctetCount' */
        int modulus;

        /** Position where the next character should be written */
        int pos;

        /** Position where next character should be read */
        int readPos;

        @Override
        public String toString() {
            return String.format(
                    "%s[buffer=%s, currentLinePos=%s, eof=%s, ibitWorkArea=%s, lbitWorkArea=%s, modulus=%s, pos=%s, " + "readPos=%s]",
                    this.getClass().getSimpleName(), Arrays.toString(this.buffer), Integer.valueOf(this.currentLinePos), Boolean.valueOf(this.eof),
                    Integer.valueOf(this.bitWorkArea), Long.valueOf(this.longBitWorkArea), Integer.valueOf(this.modulus), Integer.valueOf(this.pos),
                    Integer.valueOf(this.readPos));
        }


    }

    /**
     * Defines the default buffer size - currently {@value}.
     */
    private static final int DEFAULT_BUFFER_SIZE = 8192;

    @Deprecated
    protected final byte defaultPad = '=';

    private final int lineLength;
    private final int lineSeparatorLength;

    private final int unitSize;

    protected final int bufferSize;

    protected final byte pad;

    /**
     * {@code bufferSize} is {@code padSize} rounded down to a multiple of {@code unitSize} when both
     * {@code padSize} and {@code lineSeparatorLength} are positive, otherwise 0.
     *
     * @param lineLength          stored as given
     * @param unitSize            block size used for rounding
     * @param padSize             value rounded into {@code bufferSize}
     * @param lineSeparatorLength must be positive for {@code bufferSize} to be non-zero
     * @param pad                 the pad byte
     */
    protected BaseNCodec(final int lineLength, final int unitSize, final int padSize, final int lineSeparatorLength, final byte pad) {
        this.lineLength = lineLength;
        this.unitSize = unitSize;
        this.bufferSize = padSize > 0 && lineSeparatorLength > 0 ? padSize / unitSize * unitSize : 0;
        this.lineSeparatorLength = lineSeparatorLength;
        this.pad = pad;
    }

    /**
     * Uses '=' as the pad value.
     *
     * @see #BaseNCodec(int, int, int, int, byte)
     */
    protected BaseNCodec(final int lineLength, final int unitSize, final int padSize, final int lineSeparatorLength) {
        this(lineLength, unitSize, padSize, lineSeparatorLength, (byte) '=');
    }

    /**
     * Returns the amount of buffered data available for reading.
     *
     * @param context the context to be used
     * @return The amount of buffered data available for reading.
     */
    int available(final BufferState context) { // package protected for access from I/O streams
        return context.buffer != null ? context.pos - context.readPos : 0;
    }

    /**
     * Returns the default buffer size. Can be overridden.
     *
     * @return the default buffer size.
     */
    protected int defaultBufferSize() {
        return DEFAULT_BUFFER_SIZE;
    }

    /**
     * Allocates the buffer with the default size, or doubles it if it already exists.
     *
     * @param context the context to be used
     * @return the resized buffer
     */
    private byte[] resizeBuffer(final BufferState context) {
        if (context.buffer == null) {
            context.buffer = new byte[this.defaultBufferSize()];
            context.pos = 0;
            context.readPos = 0;
        } else {
            final byte[] temp = new byte[context.buffer.length * 2];
            System.arraycopy(context.buffer, 0, temp, 0, context.buffer.length);
            context.buffer = temp;
        }
        return context.buffer;
    }

    /**
     * Ensure that the buffer has room for {@code size} bytes
     *
     * @param size    minimum spare space required
     * @param context the context to be used
     * @return the buffer
     */
    protected byte[] getBuffer(final int size, final BufferState context) {
        if (context.buffer == null || context.buffer.length < context.pos + size) {
            return this.resizeBuffer(context);
        }
        return context.buffer;
    }

    /**
     * Extracts buffered data into the provided byte[] array, starting at position bPos, up to a maximum of bAvail bytes.
     * Returns how many bytes were actually extracted.
     * <p>
     * Package protected for access from I/O streams.
     *
     * @param b       byte[] array to extract the buffered data into.
     * @param bPos    position in byte[] array to start extraction at.
     * @param bAvail  amount of bytes we're allowed to extract. We may extract fewer (if fewer are available).
     * @param context the context to be used
     * @return The number of bytes successfully extracted into the provided byte[] array.
     */
    int readResults(final byte[] b, final int bPos, final int bAvail, final BufferState context) {
        if (context.buffer != null) {
            final int len = Math.min(this.available(context), bAvail);
            System.arraycopy(context.buffer, context.readPos, b, bPos, len);
            context.readPos += len;
            if (context.readPos >= context.pos) {
                context.buffer = null; // so this method can return -1 once eof is reached
            }
            return len;
        }
        return context.eof ? -1 : 0;
    }

    public byte[] decodeString(final String pArray) {
        return this.decode(StringBytes.stringToBytes(pArray));
    }

    /**
     * Decodes a byte[] containing characters in the Base-N alphabet.
     *
     * @param pArray A byte array containing Base-N character data
     * @return a byte array containing binary data
     */
    public byte[] decode(final byte[] pArray) {
        if (pArray == null || pArray.length == 0) {
            return pArray;
        }
        final BufferState context = new BufferState();
        this.process(pArray, 0, pArray.length,  context);
        this.process(pArray, 0, -1,  context); // Notify decoder of EOF.
        final byte[] result = new byte[context.pos];
        this.readResults(result, 0, result.length, context);
        return result;
    }

    /**
     * Tests a given byte array to see if it contains any characters within the alphabet or PAD.
     *
     * @param arrayOctet
     *            byte array to test
     * @return {@code true} if any byte is a valid character in the alphabet or PAD; {@code false} otherwise
     */
    protected boolean containsAlphabetOrPad(final byte[] arrayOctet) {
        if (arrayOctet == null) {
            return false;
        }
        for (final byte element : arrayOctet) {
            if (this.pad == element || this.isInAlphabet(element)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decodes data from the Base-N encoding scheme into byte array form.
     * <p>
     * <b>Note:</b> a negative {@code inAvail} signals the end of stream (EOF).
     *
     * @param input   byte[] array of Base-N encoded data
     * @param inPos   Position to start reading data from.
     * @param inAvail Amount of bytes available from input.
     * @param context the context to be used
     */
    abstract void process(byte[] input, int inPos, int inAvail, BufferState context);

    /**
     * Returns whether or not the {@code octet} is in the Base-N alphabet.
     *
     * @param octet The value to test
     * @return {@code true} if the value is defined in the Base-N alphabet, {@code false} otherwise.
     */
    protected abstract boolean isInAlphabet(byte octet);

}
