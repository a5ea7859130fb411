package ui.drawing

/** Space in pixels kept clear at each edge of a view. */
class ViewInsets(val left: Int = 0, val top: Int = 0, val right: Int = 0, val bottom: Int = 0)
