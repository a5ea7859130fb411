package ai.photo.enhancer.photoclear.newprogress.d_edit

import app.cache.EPhotoEditor
import editor.action.EditorCore

/** The editor core that holds the current edit type, session and tool views. */
internal val EPhotoEditor.state: EditorCore get() = photoEditor
