package gpu;

/** Tone pass. */
public class ToneFilter extends RenderFilter {
}
