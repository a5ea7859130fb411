package core;

/** A value made on first use (kotlin.Lazy under the debug album page's name). */
public interface LazyValue {
    Object getValue();
}
