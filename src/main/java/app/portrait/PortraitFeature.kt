package app.portrait

/** The portrait feature a process screen was opened for (intent extra 1, 2 or 3). */
enum class PortraitFeature { AGE, PORTRAIT, STYLE }
