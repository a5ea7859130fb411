package editor

/** What touches on the editor canvas do: nothing special, or clip stickers to the picture. */
enum class CanvasMode {
    NONE,
    CLIP
}
