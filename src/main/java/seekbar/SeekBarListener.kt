package seekbar

/** Listens to a center seek bar. */
interface SeekBarListener
