package app.prefs

/** The repository's companion hands out the shared instance; callers name it by this alias. */
typealias PhotoPrefRepositoryProvider = PhotoPrefRepository
