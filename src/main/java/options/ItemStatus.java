package options;

/** State of a model.BaseItem; an item starts at NONE. */
public enum ItemStatus {
    NONE
}
