package editor.step

/**
 * One history entry; payload getters hide data not matching editType.
 */
class EditStep(
        val index: Int,
        val editType: StepType,
        private val snapshot: CloneableMask? = null,
        private val lookup: FilterOperation? = null,
        val filterEdit: FilterEditData? = null,
        val retouch: RetouchOperation? = null,
        private val blur: BlurEdit? = null,
        val blurSnapshot: Blur2Operation? = null,
): Cloneable{

    /**
     * Shallow clone shares this map with the original.
     */
    var extras : LinkedHashMap<*, *>? = null

    fun getBlur(): BlurEdit?{
        return if (editType == StepType.BLUR) blur else null
    }

    fun getSnapshot(): CloneableMask?{
        // Snapshot is exposed only for step types that carry one.
        return if (editType.hasSnapshot()) snapshot else null
    }

    fun getLookup(): FilterOperation?{
        return if (editType == StepType.LOOKUP) lookup else null
    }

    public override fun clone(): Any {
        // Shallow copy: payload objects are shared with the original.
        return super.clone()
    }

}
