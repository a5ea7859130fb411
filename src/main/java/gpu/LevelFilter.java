package gpu;

/** Levels pass; activeLevel is one of the two level tables. */
public class LevelFilter extends RenderFilter {
    public float[] levelA;
    public float[] levelX;
    public float[] activeLevel;
    public float levelZ = 1.0f;
    public int levelR = -1;

    @Override
    public void onInit() {
        super.onInit();
        levelR = uniform("levelR");
    }
}
