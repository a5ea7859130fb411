package gpu;

/** Sets a matrix uniform of a layer pass on the GL thread; kind 0 is the transform matrix. */
public class UniformMatrixRunnable implements Runnable {
    private final LookupRenderer renderer;
    private final float[] matrix;
    private final int kind;

    public UniformMatrixRunnable(LookupRenderer renderer, float[] matrix, int kind) {
        this.renderer = renderer;
        this.matrix = matrix;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            renderer.setTransformMatrix(matrix);
        }
    }
}
