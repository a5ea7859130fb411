package pelderen;

/**
 * Holds a prompt input sheet reference.
 */
public final class ImageHolder {
    public final PromptInputSheet image;

    public ImageHolder(PromptInputSheet promptInputSheet) {
        this.image = promptInputSheet;
    }

    /** The sheet that hosts the list (FontListAdapter's item clicks tell it of a new selection). */
    public PromptInputSheet getHost() {
        return image;
    }
}
