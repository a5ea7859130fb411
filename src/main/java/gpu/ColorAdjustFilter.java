/*
 * Colour adjustment pass that keeps values for several adjustments and, once its program is
 * linked, looks up each named uniform in it. A location stays -1 until onInit runs, and GL ignores
 * uniform writes to location -1, so a name the shader lacks does no harm.
 */
package gpu;

/** Colour adjustment pass: one uniform per adjustment. */
public class ColorAdjustFilter extends RenderFilter {
    public float red = 1.0f;
    public float green = 1.0f;
    public float brightness = 0.0f;
    public float contrast = 1.0f;
    public float alpha = 1.0f;
    public float highlights = 1.0f;
    public float gamma = 2.3f;
    public int redLocation = -1;
    public int greenLocation = -1;
    public int brightnessLocation = -1;
    public int saturationLocation = -1;
    public int contrastLocation = -1;
    public int alphaLocation = -1;
    public int exposureLocation = -1;
    public int highlightsLocation = -1;
    public int hueLocation = -1;
    public int lightLocation = -1;
    public int gammaLocation = -1;
    public int tintLocation = -1;
    public int vignetteLocation = -1;
    public int fadeLocation = -1;
    public int grainLocation = -1;
    public int colorLocation = -1;

    /**
     * Both shader sources go straight to the base filter, which compiles them later, in onInit.
     */
    public ColorAdjustFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public void onInit() {
        // The base class builds the program first; uniform() asks that program for locations, so
        // every lookup below must come after this call.
        super.onInit();
        redLocation = uniform("red");
        greenLocation = uniform("green");
        brightnessLocation = uniform("brightness");
        saturationLocation = uniform("saturation");
        contrastLocation = uniform("contrast");
        alphaLocation = uniform("alpha");
        exposureLocation = uniform("exposure");
        highlightsLocation = uniform("highlights");
        hueLocation = uniform("hue");
        lightLocation = uniform("light");
        gammaLocation = uniform("gamma");
        tintLocation = uniform("tint");
        vignetteLocation = uniform("vignette");
        fadeLocation = uniform("fade");
        grainLocation = uniform("grain");
        colorLocation = uniform("color");
    }
}
