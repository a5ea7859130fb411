package adapter

/** Callback a mediated ad reports its load outcome to; each ad format narrows it. */
interface AdLoadCallback
