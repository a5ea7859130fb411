package app.photoeditor.view

/** What runs once the text overlay's animated view has been taken off the editor view. */
typealias TextClearCallback = () -> Unit
