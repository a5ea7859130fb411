/*
 * Describes one template (id, tag name, preview and resource paths, face count, face images and
 * spare fields) and lets it pass between Android components as a Parcelable. writeToParcel writes
 * the twelve fields in declaration order. The nested creator, published as CREATOR, reads them
 * back in that same order to rebuild the object. Several read-only properties and functions return
 * an existing field under another name, so callers that use different names share one model. The
 * cache key combines the tag name with a split key obtained from StyleNameUtils.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import style.StyleNameUtils

data class StencilModel(
    val stencilId: String,        // 模板ID
    val stencilTagName: String,    // 模板名称
    val previewPath: String,    // 模板预览图路径
    val resourcePath: String,       // 模板资源路径
    val cornerImg: String,   //模板角标
    val faceCount: Int,   //模板人脸数量
    val faceImgList: List<String>,   //模板人脸图片列表
    val backupLong1: Long,  // 备用字段
    val backupLong2: Long,
    val backupString1: String,   // 备用字段
    val backupString2: String,
    val backupString3: String
) : Parcelable {
    /** As the config parser builds it; the placeholder image goes into the first spare string. */
    constructor(
        stencilId: String, stencilTagName: String, previewPath: String, resourcePath: String,
        faceNum: Int, placeHolderImgUrl: String, multiThumbnailList: List<String>
    ) : this(stencilId, stencilTagName, previewPath, resourcePath, "", faceNum, multiThumbnailList, 0L, 0L, placeHolderImgUrl, "", "")

    companion object {
        // Android looks the creator up through a static field named CREATOR, and @JvmField turns
        // this companion property into such a field rather than a getter.
        @JvmField
        val CREATOR: Parcelable.Creator<StencilModel> = StencilModelCreator()
    }
    //获取缓存Key
    fun getCacheKey(): String{
        // The split key is derived from this model by StyleNameUtils, so two templates with the
        // same tag name get different keys whenever their split keys differ.
        val splitKey = StyleNameUtils.getSplitKey(this)
        // Tag name and split key joined by an underscore, for example tag "Retro" with split key
        // "a1" gives "Retro_a1".
        return "${stencilTagName}_${splitKey}"
    }

    //是否有多张人脸
    fun hasMultipleFaces(): Boolean = faceCount > 1

    /**
     * Gives the same answer as hasMultipleFaces: a faceCount of 2 gives true, and 1 or 0 give
     * false.
     */
    fun isMultiFace(): Boolean = hasMultipleFaces()

    /** The template's cover picture, as the process screen names it. */
    val coverPath: String get() = previewPath

    /** The template's preview picture, as the process screen preloads it. */
    val previewUrl: String get() = previewPath

    /** The template's id, as the process screen names it. */
    val styleId: String get() = stencilId

    val tagName: String get() = stencilTagName

    /**
     * Both id and styleId return stencilId, and tagName returns stencilTagName.
     */
    val id: String get() = stencilId

    /** The name the template is reported under in analytics: its tag name. */
    fun analyticsName(): String = stencilTagName

    /**
     * Parcel stores values without names, so this order is the contract with createFromParcel. Any
     * field added, removed or moved here must change there in the same way, or every later read
     * picks up the wrong slot.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.stencilId)
        dest.writeString(this.stencilTagName)
        dest.writeString(this.previewPath)
        dest.writeString(this.resourcePath)
        dest.writeString(this.cornerImg)
        dest.writeInt(this.faceCount)
        // Written as a string list so the creator can read it back with createStringArrayList.
        dest.writeStringList(this.faceImgList)
        dest.writeLong(this.backupLong1)
        dest.writeLong(this.backupLong2)
        dest.writeString(this.backupString1)
        dest.writeString(this.backupString2)
        dest.writeString(this.backupString3)
    }

    override fun describeContents(): Int {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    class StencilModelCreator: Parcelable.Creator<StencilModel> {
        override fun createFromParcel(source: Parcel): StencilModel {
            // Each !! makes reading throw if a string slot holds null, rather than build a model
            // with a null in a non-null field.
            val stencilId = source.readString()!!
            val stencilTagName = source.readString()!!
            val previewPath = source.readString()!!
            val resourcePath = source.readString()!!
            val cornerImg = source.readString()!!
            val faceCount = source.readInt()
            val faceImgList = source.createStringArrayList()!!
            val backupLong1 = source.readLong()
            val backupLong2 = source.readLong()
            val backupString1 = source.readString()!!
            val backupString2 = source.readString()!!
            val backupString3 = source.readString()!!
            // Values go to the primary constructor by position, so this list must follow its
            // parameter order.
            return StencilModel(
                stencilId,
                stencilTagName,
                previewPath,
                resourcePath,
                cornerImg,
                faceCount,
                faceImgList,
                backupLong1,
                backupLong2,
                backupString1,
                backupString2,
                backupString3
            )
        }

        override fun newArray(size: Int): Array<StencilModel?> {
            // Used when a typed array of models is read: every slot starts as null and the caller
            // fills it.
            return arrayOfNulls(size)
        }
    }
}
