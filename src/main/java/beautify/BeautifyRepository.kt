package beautify

/**
 * Both lists are parsed once on first use and then reused.
 */
class BeautifyRepository {
    private val toolsLazy = lazy { parseTools() }
    private val skinsLazy = lazy { parseSkins() }

    /**
     * VIP users get copies with isMust cleared; others get the cached list itself.
     */
    fun getTools(isVip: Boolean): List<Tool> {
        val source = toolsLazy.value
        return if (isVip) {
            source.map {
                it.copy(isMust = false)
            }
        } else source
    }

    /** The skin options a skin panel lists; the same list as getSkins. */
    fun getOptions(isVip: Boolean): List<BeautifySkin> = getSkins(isVip)

    /**
     * VIP users get copies with the free-trial badge hidden.
     */
    fun getSkins(isVip: Boolean): List<BeautifySkin> {
        val source = skinsLazy.value
        return if (isVip) {
            source.map {
                it.copy(isShowFreeTrail = false)
            }
        } else source
    }
}
