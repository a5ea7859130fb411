package ai.photo.enhancer.photoclear.video.a_list

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RAiVideoSelectTwoFace
import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity
import android.content.Intent
import app.home.ProcessData
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import app.model2.VideoModel
import app.video.task.GuideActivityHolder
import app.video.task.GuideSnapScrollListener
import app.video.task.GuideVideoAdapter
import kotlinx.coroutines.Job

/**
 * The AI-video guide as an endless vertical list of sample videos (group "B" of the guide test,
 * behind RAiDalnoVelList). One video fills the screen; swiping snaps to the next one. Extra
 * "bundle_key_process_data" carries the photo the user picked for the video.
 */
open class AiDalnoVelListActivity : BaseActivity() {

    var recyclerView: RecyclerView? = null
    var adapter: GuideVideoAdapter? = null
    var snapHelper: SnapHelper? = null
    var centerPosition = 0
    var currentPosition = 0
    var currentModel: VideoModel? = null
    var selectedItem: VideoModel? = null
    var pendingJob: Job? = null
    /** The running guide-highlight animation over the cards; cancelled once the highlight is dismissed. */
    var guideJob: Job? = null
    /** Ids of the guide videos that played in this visit; their count is the watched count. */
    val visitedIds = LinkedHashSet<String>()

    override fun getLayoutId(): Int = R.layout.screens_dalnovel_list

    override fun initView() {
        findViewById<View>(R.id.screens_dalnovel_back)?.setOnClickListener { onBackPressed() }
        val list = findViewById<RecyclerView>(R.id.screens_dalnovel_list) ?: return
        recyclerView = list
        list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val guideAdapter = GuideVideoAdapter(this, GuideActivityHolder(this))
        adapter = guideAdapter
        list.adapter = guideAdapter
        val helper = PagerSnapHelper()
        snapHelper = helper
        helper.attachToRecyclerView(list)
        list.addOnScrollListener(GuideSnapScrollListener(guideAdapter.models, this))
    }

    /** Shows the title of the video in view. */
    fun updateHeader() {
        selectedItem = currentModel
        findViewById<AppCompatTextView>(R.id.screens_dalnovel_title)?.text = currentModel?.id ?: ""
    }

    /**
     * The "get" button of the video in view: videoType 2 goes to the two-face picker, any other to the
     * photo list of the AI video flow.
     */
    fun onGetClick() {
        val item = currentModel ?: return
        val processData = ProcessData(aiVideoModel = item)
        if (item.videoType == 2) {
            startActivity(Intent(this, RAiVideoSelectTwoFace::class.java).putExtra("bundle_key_process_data", processData))
        } else {
            SelectPhotoActivity.Launcher.startPhotoList(this, 12431230, processData)
        }
    }

    /** Points at the list the first time the guide opens; later visits show nothing. */
    fun maybeShowTemplateGuide() {
        val prefs = getSharedPreferences(PREFS, MODE_PRIVATE)
        if (prefs.getBoolean(KEY_GUIDE_SHOWN, false)) return
        prefs.edit().putBoolean(KEY_GUIDE_SHOWN, true).apply()
        findViewById<View>(R.id.screens_dalnovel_hint)?.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        pendingJob?.cancel()
        recentlyExited = true
        super.onDestroy()
    }

    companion object {
        private const val PREFS = "dalnovel_list"
        private const val KEY_GUIDE_SHOWN = "template_guide_shown"

        /** Set when the list closes, so the next guide page skips its entry animation once. */
        @JvmField
        var recentlyExited = false

        /** Id of the video whose share is waiting for the share sheet to return. */
        @JvmField
        var pendingShareKey: String? = null
    }
}
