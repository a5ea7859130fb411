/*
 * Discards every logging call and reports its name as NOP. LazyLogger returns the shared INSTANCE
 * when disabled and no delegate is set, so calls made in that state leave no trace.
 */
package logging;

import java.util.Date;

public final class NopLogger extends BaseLogger {

    public static final NopLogger INSTANCE = new NopLogger();

    @Override
    public final void debug(String message) {
    }

    @Override
    public final void error(String message, Throwable throwable) {
    }

    @Override
    public final void error(String message) {
    }

    @Override
    public final void info(String message, Date date) {
    }

    @Override
    public final void info(String message) {
    }

    @Override
    public final void trace(String message) {
    }

    @Override
    public final void warn(String message) {
    }

    @Override
    public final String getName() {
        return "NOP";
    }
}
