package analytics

/** The analytics singleton, under the name the album dialogs use. */
typealias FirebaseAnalyticsHelper = Analytics
