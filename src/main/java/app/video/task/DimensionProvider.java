package app.video.task;

import android.content.Context;

import base.AppContext;

import functions.ValueProducer;

/**
 * Provides a dimension resource value in pixels when invoked.
 */
public final class DimensionProvider implements ValueProducer {

    /**
     * Reads the dimension through the application context if available.
     *
     * @return the pixel size, or 0 if no context is available
     */
    @Override
    public Object invoke() {
        Context context = AppContext.getContext();
        if (context != null) {
            // This runs only when the app context has been set; before that, the producer falls
            // back to 0.
            return context.getResources().getDimensionPixelSize(2131165562);
        }
        // The result is boxed, so callers get an Integer either way.
        return 0;
    }
}
