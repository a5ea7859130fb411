package tokens;

/**
 * Holds a single float amount.
 */
public final class MetricValue {

    /** The amount. */
    public final float amount;

    /**
     * Creates a value with the given amount.
     *
     * @param amount the amount to wrap
     */
    public MetricValue(float amount) {
        // The amount is stored unchanged, including NaN or infinite values.
        this.amount = amount;
    }
}
