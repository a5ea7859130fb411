package ai.photo.enhancer.photoclear

/** The app's process-wide flags, under the name the screens import. */
typealias AppState = state.AppState
