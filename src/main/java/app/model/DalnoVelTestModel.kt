package app.model

/**
 * The counts and hasFavorite are var so they can be updated in place after a favorite or share.
 */
data class DalnoVelTestModel(
    val dalnoVelId: String,   //唯一ID
    var favoriteTimes: Int,   //收藏总数量
    var shareTimes: Int,   //分享总数量
    var hasFavorite: Boolean = false,   //是否收藏
    val backupLong1: Long = 0L,  // 备用字段
    val backupLong2: Long = 0L,
    val backupString1: String = "",   // 备用字段
    val backupString2: String = ""
) {
    /** A copy with only the favorite flag set to [fav]. */
    fun withFav(fav: Boolean): DalnoVelTestModel = copy(hasFavorite = fav)
}
