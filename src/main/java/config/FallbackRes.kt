package config

import app.config2.getFallbackRes

/** The image shown when a remote image cannot be loaded. */
val fallbackRes: Int get() = getFallbackRes()
