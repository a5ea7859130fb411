package oe

/** Namespace of the load callback a mediated adapter reports to; each format narrows it. */
abstract class MediationAdapter {
    interface AdLoadCallback
}
