package items

/** A picture in the debug result page's thumbnail preload list (its path; the other values are unused there). */
class ResultItem(
    @JvmField var name: String?,
    @JvmField var uri: String?,
    @JvmField var thumb: String?,
    @JvmField var type: String?,
    @JvmField var extra: String?,
    flags: Int
) {
    @JvmField
    var path: String? = null
}
