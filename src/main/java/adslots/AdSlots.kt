// Stand-in for the older rewarded-ad loader's slots: with no ad network linked in, no slot exists
// and none is loading.
package adslots

class AdSlots private constructor() {
    class Slot(val loading: Boolean)

    fun slots(): List<Slot> = emptyList()

    companion object {
        private val instance = AdSlots()

        @JvmStatic
        fun get(): AdSlots = instance
    }
}
