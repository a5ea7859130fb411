package app.photo.actions

/** Result list row of type 3: a divider with no content of its own. */
class DividerItem : ResultItem {
    override val itemType: Int
        get() = 3
}
