package app.enhance.task

import android.content.Context
import app.photo.files.ImageFileUtils
import app.util.ordering.RandomUtil
import com.applovin.impl.H_2
import enhancer.task.StringLookupTask
import provider.LogHelper
import hashing.HashCombiner as StringBuilders

class OutputPathResolver : StringLookupTask() {
    override fun buildUrl(context: Context, downloadDirName: String, fileName: String, log_type: Int): String {
        val destnamestr = "Upfoto_${RandomUtil.uniqueId()}.jpg"
        val builder = StringBuilders.newBuilder(ImageFileUtils.getInputDir(context))
        LogHelper.appendPair("Lw==", "NxoN0nBX", downloadDirName, builder)
        return H_2.a("HmRbd1dsJWE3Lw==", "mI149JvL", destnamestr, builder)
    }
}
