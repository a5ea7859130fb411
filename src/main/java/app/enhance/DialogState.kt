package app.enhance

/**
 * Whether the process screen shows its dialog while an enhance request runs; the request tells
 * the server 0 for a hidden dialog and 1 otherwise.
 */
enum class DialogState {
    DEFAULT,
    HIDDEN,
}
