package app.lambdas

/** A no-argument supplier whose result is read by the caller (often a lazy switch). */
interface Producer : () -> Any?
