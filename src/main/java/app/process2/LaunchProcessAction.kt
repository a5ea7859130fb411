package app.process2

import ai.photo.enhancer.photoclear.RProcess
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.home.ProcessData
import app.model.AiPortraitModel
import app.model.StencilModel

class LaunchProcessAction(
    private val activity: AppCompatActivity,
    private val aiPortraitModel: AiPortraitModel,
    private val enableEdit: Boolean,
    private val sourceOrdinal: Int?,
    private val stencilModel: StencilModel
) : () -> Unit {

    override fun invoke() {
        // to RProcess
        run {
            val intent = Intent(activity, RProcess::class.java)
            intent.putExtra("el_embt", aiPortraitModel.beginTimestamp)
            intent.putExtra("ei_em", 1123341)
            intent.putExtra("eb_iep", enableEdit)
            intent.putExtra("ei_rvso", sourceOrdinal)
            val processData = ProcessData(stencilModel)
            intent.putExtra("bundle_key_process_data", processData)
            activity.startActivityForResult(
                intent,
                3003
            )
        }
    }
}
