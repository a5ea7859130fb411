package mediation

/** The [MediationListener] of one ad format. */
interface AppOpenCallback : MediationListener
