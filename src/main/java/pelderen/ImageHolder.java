package pelderen;

/**
 * Holds a prompt input sheet reference.
 */
public final class ImageHolder {
    public final PromptInputSheet image;

    public ImageHolder(PromptInputSheet promptInputSheet) {
        this.image = promptInputSheet;
    }
}
