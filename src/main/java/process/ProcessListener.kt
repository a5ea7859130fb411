package process

/** The screen a dialog controller belongs to while a processing flow shows it. */
interface ProcessListener
