/*
 * Deferred upload of a vec2 uniform that initializes the filter first if needed; only the first
 * two floats of values are sent, so it needs at least two and a current GL context.
 */
package app.nortarex;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public final class UniformVec2Task implements Runnable {
    public final RenderFilter filter;
    public final int location;
    public final float[] values;

    public UniformVec2Task(RenderFilter filter, int location, float[] values) {
        this.filter = filter;
        this.location = location;
        this.values = values;
    }

    @Override
    public final void run() {
        if (!filter.initialized) filter.initialize();
        FloatBuffer buffer = FloatBuffer.wrap(values);
        GLES20.glUniform2fv(location, 1, buffer);
    }
}
