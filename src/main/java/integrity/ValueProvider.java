package integrity;

/** Supplies one value on request. */
public interface ValueProvider {
    Object get();
}
