package gpu;

/** Highlight and shadow pass. */
public class HighlightShadowFilter extends RenderFilter {
}
