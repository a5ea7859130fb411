package core

/** The process-wide core that SharedInstance hands out; it is made once per process. */
object AppCore
