package config

/** Version key of the cover overlays; covers cached under another key are loaded anew. */
val overlayRes: Lazy<Int> = lazy { 1 }
