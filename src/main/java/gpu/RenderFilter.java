package gpu;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Base filter of the edit pipeline: a GPUImage filter with a strength and public uniform setters. */
public class RenderFilter extends GPUImageFilter {
    public float intensity = 1.0f;

    public RenderFilter() {
        super();
    }

    public RenderFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    public void init() {
        ifNeedInit();
    }

    public void setFloat(float value, int location) {
        setFloat(location, value);
    }

    @Override
    public void runOnDraw(Runnable runnable) {
        super.runOnDraw(runnable);
    }

    protected int uniform(String name) {
        return GLES20.glGetUniformLocation(getProgram(), name);
    }
}
