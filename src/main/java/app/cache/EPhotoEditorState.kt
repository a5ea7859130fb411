package app.cache

import editor.action.EditorCore

/** The editor core that holds the current edit type, session and tool views. */
val EPhotoEditor.state: EditorCore get() = photoEditor
