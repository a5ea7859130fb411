package mediation

/** The [MediationListener] of one ad format. */
interface BannerCallback : MediationListener
