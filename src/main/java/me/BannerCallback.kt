package me

import mediation.MediationListener

/** The [MediationListener] of one ad format. */
interface BannerCallback : MediationListener
