package app.process2

import ai.photo.enhancer.photoclear.RProcess
import android.content.Intent
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import app.helper.PickerLogger
import app.home.ProcessData
import app.model.StencilModel
import app.request.StringDecoder
import app.home.UserProcessImage
import format.IntLogAppender as StringAppender

class LaunchFilesProcessAction(
    private val stencilModel: StencilModel,
    private val embeddedTime: Long,
    private val photoFilePaths: List<String>,
    private val userImages: List<UserProcessImage>,
    private val activity: AppCompatActivity,
    private val enableEdit: Boolean,
    private val shareKey: String?
) : () -> Unit {

    override fun invoke() {
        // to RProcess
        run {
            val photoTaskModel = stencilModel
            val fileArray = photoFilePaths
            val bkUrlList = userImages
            val builder = StringBuilder()
            StringAppender.appendDecoded(273, "JG4CdDtyO1AbbxNlG3NzbwpBE1A1chVyLmk7LFZyF3E-ZSJ0GW8rZT0=", "ZDx6OOvr", builder)
            val message = builder.append(StringDecoder.decode("", "")).append(photoTaskModel)
                .append(StringDecoder.decode("", "")).append(embeddedTime)
                .append(StringDecoder.decode("", "")).append(fileArray)
                .append(StringDecoder.decode("", "")).append(bkUrlList).toString()
            Log.d(PickerLogger.TAG, message)
            val intent = Intent(activity, RProcess::class.java)
            if (fileArray.size == 1) {
                intent.putExtra("es_fp", fileArray[0])
            } else {
                intent.putExtra("esa_fp", fileArray.toTypedArray())
            }
            intent.putExtra("el_embt", embeddedTime)
            intent.putExtra("ei_em", 1123341)
            intent.putExtra("eb_ifp", true)
            intent.putExtra("eb_iep", enableEdit)
            if (shareKey?.isNotEmpty() == true) {
                intent.putExtra("bk_s_shk", shareKey)
            }
            val processData = ProcessData(photoTaskModel, bkUrlList)
            intent.putExtra("bundle_key_process_data", processData)
            activity.startActivityForResult(
                intent,
                273
            )
        }
    }
}
