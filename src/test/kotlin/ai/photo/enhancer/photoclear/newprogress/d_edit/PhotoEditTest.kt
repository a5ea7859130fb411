package ai.photo.enhancer.photoclear.newprogress.d_edit

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RPhotoEdit
import ai.photo.enhancer.photoclear.RProcess
import ai.photo.enhancer.photoclear.RResultAShow
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.View
import app.enhancer.data.EnhancerDataRepo
import app.model.EnhancerModel
import editmodel.EditSession
import editor.step.StepType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import sessions.SessionRegistry
import java.io.File
import kotlinx.coroutines.launch

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class PhotoEditTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun picture(name: String, color: Int): File {
        val file = File(app.filesDir, "task/$name").apply { parentFile!!.mkdirs() }
        val bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    private fun idle(ms: Long = 0) = repeat((ms / 50).toInt() + 1) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

    @Test
    fun explore() {
        val origin = picture("origin.png", Color.RED)
        val result = picture("result.png", Color.BLUE)
        val model = EnhancerModel(uploadFilePath = origin.path, resultFilePath = result.path)
        EnhancerDataRepo.getInstance(app).addEnhancerModel(model)
        repeat(100) { if (model.id == 0L) Thread.sleep(50) }
        val process = Robolectric.buildActivity(RProcess::class.java).get()
        process.openEnhanceResult(model)
        val page = Robolectric.buildActivity(RResultAShow::class.java, shadowOf(process).nextStartedActivity).setup().get()
        idle()
        page.findViewById<View>(R.id.closeButton).performClick()
        idle()
        val intent = shadowOf(page).nextStartedActivity
        println("EDIT INTENT " + intent + " " + intent?.extras)
        val editor = Robolectric.buildActivity(RPhotoEdit::class.java, intent).visible().get()
        editor.setContentView(editor.getLayoutId())
        // initData past its signature check
        editor.imagePath = intent.getStringExtra("es_fp")!!
        editor.editSession = SessionRegistry.getInstance().sessions.getOrPut(editor.imagePath) { EditSession() }
        editor.editType = editor.entryType
        editor.initView()
        idle(1000)
        println("STEPS " + editor.photoEditor.editorCore.editHistory.steps.size)
        val core = editor.photoEditor.editorCore
        kotlinx.coroutines.GlobalScope.launch(kotlinx.coroutines.Dispatchers.Main) { println("WAIT"); editor.photoEditor.waitSharedJob(); println("WAITED"); println("BMP " + core.getBitmapByStep(core.editHistory.currentStep(), false, false)) }
        idle(1000)
        editor.onEditOptionClick(StepType.ADJUST)
        idle(1000)
        println("PANEL " + editor.toolsPanel + " adj " + editor.adjustRecycler?.visibility + " attached " + editor.toolsPanel?.isAttachedToWindow + " state " + editor.lifecycle.currentState)
        println("TYPE " + editor.photoEditor.editorCore.currentType + " renderer " + editor.photoEditor.editorCore.adjustRenderer)
        editor.onAdjustProgressUpdate(1001, 100)
        idle(1000)
        println("RESULT " + editor.photoEditor.editorCore.adjustRenderer?.result)
        editor.findViewById<View>(2131362582).performClick()
        idle(1000)
        println("STEPS " + editor.photoEditor.editorCore.editHistory.steps.size + " cursor " + editor.photoEditor.editorCore.editHistory.cursor)
        editor.headerView!!.performClick()
        idle(2000)
        println("RESULT CODE " + shadowOf(editor).resultCode + " " + shadowOf(editor).resultIntent?.extras)
    }
}
