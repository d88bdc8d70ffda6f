/*
 * Splits a comma-separated message into values. getLeadingInt parses value 0, and every read
 * method advances position before parsing, so reads start at value 1.
 */
package best.game.bulbsmash.message;

import java.util.Arrays;
import java.util.List;

public class CsvReader {

    private String source;
    private List<String> values;
    private int position;
    private int peekPosition;
    private int leadingInt;

    public CsvReader(String s) {
        source = s;
        // Separators are commas with any surrounding whitespace, so "7 , 1.5,x" gives 7, 1.5 and
        // x.
        values = Arrays.asList(source.split("\\s*,\\s*"));
        position = 0;
        peekPosition = 0;
        leadingInt = -1;
    }

    public int getLeadingInt() {
        if (leadingInt == -1) {
            leadingInt = Integer.parseInt(values.get(0));
        }
        return leadingInt;
    }

    public int readInt() {
        // A value that fails to parse is still consumed, and reading past the last value throws.
        ++position;
        return Integer.parseInt(values.get(position));
    }

    public float nextFloat() {
        ++position;
        return Float.valueOf(values.get(position));
    }

    public long readLong() {
        ++position;
        return Long.valueOf(values.get(position));
    }

    public String nextString() {
        ++position;
        return values.get(position);
    }

    public boolean hasNext() {
        peekPosition = position;
        return peekPosition + 1 < values.size();
    }

}
