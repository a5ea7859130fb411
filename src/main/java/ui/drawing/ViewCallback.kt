package ui.drawing

/** What runs once a view change is done (no arguments, no result). */
typealias ViewCallback = () -> Unit
