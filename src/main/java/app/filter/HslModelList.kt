package app.filter

import java.io.Serializable
import java.util.Objects

class HslModelList : Cloneable, Serializable {
    var hslModels: ArrayList<HslModel> = ArrayList()

    public override fun clone(): HslModelList {
        val hslModelList: HslModelList = super.clone() as HslModelList
        hslModelList.hslModels = ArrayList<HslModel>(this.hslModels.size)

        for (hslModel in this.hslModels) {
            hslModelList.hslModels.add(hslModel)
        }

        return hslModelList
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other != null && HslModelList::class.java == other.javaClass) {
            val that = other as HslModelList
            return Objects.equals(this.hslModels, that.hslModels)
        } else {
            return false
        }
    }

    override fun hashCode(): Int {
        return Objects.hash(*arrayOf<Any>(0, this.hslModels))
    }
}
