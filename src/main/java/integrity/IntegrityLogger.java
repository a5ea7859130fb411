package integrity;

/** The integrity service's logger, named by its tag. */
public final class IntegrityLogger {
    public final String tag;

    public IntegrityLogger(String tag) {
        this.tag = tag;
    }
}
