package ru.pelraro.android.mytarget.parse.json;

/**
 * This class is thrown when an exception occurs during the parsing of fields.
 * <p/>
 * Contains field name which cause error
 */
public final class ParseFieldException extends Exception {

    /**
     * Null when the failure is not tied to one key, as for a MediaFile missing required values.
     */
    public final String fieldName;
    public final String detail;

    /**
     * Creates a {@code ParseFieldException} with the specified field name and detail message.
     */
    public ParseFieldException(String fieldName, String detailMessage) {
        super(detailMessage);
        this.fieldName = fieldName;
        this.detail = detailMessage;
    }

}
