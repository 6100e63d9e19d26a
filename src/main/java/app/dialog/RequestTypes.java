package app.dialog;

// The form type whose answer ends with the time and the date.
public final class RequestTypes {
    /**
     * A compile-time constant, so code that uses it copies the value 7 and must be rebuilt if it
     * changes.
     */
    public static final short ITEM_TYPE = 7;
}
