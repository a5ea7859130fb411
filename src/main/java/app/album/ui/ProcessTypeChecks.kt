package app.album.ui

// The checks of ProcessTypes in extension form, for callers that write type.isBeautify().
fun Int.isNormalType() = ProcessTypes.isNormalType(this)
fun Int.isSecondOfPair() = ProcessTypes.isSecondOfPair(this)
fun Int.isBeautify() = ProcessTypes.isBeautify(this)
fun Int.isColorize() = ProcessTypes.isColorize(this)
fun Int.isFilter() = ProcessTypes.isFilter(this)
