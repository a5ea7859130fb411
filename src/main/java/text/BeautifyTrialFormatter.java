package text;

/** Finishes a toString text: appends a number and the closing text to the builder. */
public final class BeautifyTrialFormatter {
    private BeautifyTrialFormatter() {
    }

    public static String concat(int value, String end, StringBuilder builder) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }
}
