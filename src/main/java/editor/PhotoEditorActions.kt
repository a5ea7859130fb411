package editor

/** The crop screen's name for the editor core (same constructor, same history and canvas). */
typealias PhotoEditorActions = editor.action.EditorCore
