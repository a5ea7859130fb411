package fullscreen

/** Marks a dialog controller whose dialog is laid out full screen, in bottom-sheet style. */
interface FullScreenDialog
