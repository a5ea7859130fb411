/*
 * Two-input pass whose intensity uniform is pushed once, right after initialisation; later changes
 * go through setFloat, which takes value then location and hands them to the base setter in its
 * own order.
 */
package gpu;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/** Two-input filter that blends the lookup image over the input by intensity. */
public class PassthroughFilter extends GPUImageTwoInputFilter {
    public float intensity = 1.0f;
    public int intensityLocation = -1;

    public PassthroughFilter(String fragmentShader) {
        super(fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        // The location is read only after the base class has linked the program.
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(intensity, intensityLocation);
    }

    public void init() {
        ifNeedInit();
    }

    public void setFloat(float value, int location) {
        setFloat(location, value);
    }
}
