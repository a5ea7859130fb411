package ai.photo.enhancer.photoclear.brarelor

/**
 * The enhance-select screen's result: the editor closes with BACK_RESULT set to the choice the
 * user made (enhance again or cut out).
 */
class EnhanceSelectActivity {

    enum class EnhanceResult {
        BACK_ENHANCE,
        BACK_CUT,
    }

    companion object {
        const val BACK_RESULT = "back_result"
    }
}
