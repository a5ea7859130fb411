/*
 * Sharpening pass that finds the shader's "sharpness" uniform at init and uploads the public
 * sharpness field once initialized.
 */
package gpu;

/** Sharpening pass. */
public class SharpnessFilter extends RenderFilter {
    public float sharpness = 0.0f;
    public int auxSharpness = -1;

    public SharpnessFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        auxSharpness = uniform("sharpness");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Sends the value held at this moment; this class sends no later change of sharpness.
        setFloat(sharpness, auxSharpness);
    }
}
