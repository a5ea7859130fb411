package app.editor3;

import java.util.function.ToLongFunction;

/**
 * Orders adjust points by when they were placed: the key is the point's id, its creation time in
 * milliseconds, so the largest key is the latest point.
 */
public final class TimelineComparator implements ToLongFunction<AdjustShape> {
    @Override
    public long applyAsLong(AdjustShape shape) {
        return shape.id;
    }
}
