/*
 * Shows video templates in a two-column grid and routes each tapped template according to the
 * state of the shared AI video processing job. initViews checks the app signature and registers
 * this fragment with AiVideoProcessingHelper, and onDetach unregisters it. setupViews builds the
 * grid, binds VideoConfigRepo's current list, then rebinds from its LiveData. While a job exists,
 * a MessageDialog shows the time from onStatusChanged until onProgress or onTimeUpdate dismisses
 * it. A job with status 5 or 7 opens the result screen instead, and no job starts processing for
 * the tapped template.
 */
package app.photo.ui2

import ai.photo.enhancer.photoclear.R

import ai.photo.enhancer.photoclear.video.AiDalnoVelActivity
import ai.photo.enhancer.photoclear.video.a_list.VideoListAdapter
import ai.photo.enhancer.photoclear.video.a_list.VideoListAdapter.OnVideoCheckListener
import ai.photo.enhancer.photoclear.video.d_result.BaseAiVideoResultActivity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.VideoConfigRepo
import app.device.setDebouncedClickListener
import app.dialog3.MessageDialog
import app.editfilter.LazyActionLambda
import app.home.FilterController
import app.home.ProcessData
import app.media2.defaultLimit
import app.model.AiVideoProcessModel
import app.model2.VideoModel
import app.payoff.tick.MainToolbarHelper
import app.result.ui.ResultClickHandler
import app.sheet.BaseFragment
import app.upload.AiVideoProcessingHelper
import app.upload.AiVideoProcessingHelper.ProcessListener
import app.util.animateScaleDefault
import app.request.StringDecoder
import app.security.SignatureVerifier
import log.LogUtil
import app.security.SignatureVerifier as SecurityCheck
import java.util.Arrays

class VideoListFragment : BaseFragment(), VideoListCallback, OnVideoCheckListener,
    ProcessListener {

    // 事件监听
    var listener: FilterController? = null

    // 布局文件
    override fun getLayoutId() = R.layout.fragment_stencil

    // List控件
    var recyclerView: RecyclerView? = null
    /**
     * Assigned in setupViews before the layout manager is built; VideoSpanSizeLookup receives it
     * through !!, so that order must hold.
     */
    var videoAdapter: VideoListAdapter? = null
    /**
     * Inflated in setupViews and registered as the adapter's header with a headerCount of 1.
     */
    private var footerView: View? = null
    /**
     * Created on the first tap that finds a job in progress, then reused; the processing callbacks
     * only update or dismiss it once it exists.
     */
    private var loadingDialog: MessageDialog? = null

    // 返回顶部
    var scrollButton: View? = null

    // 监听pro按钮
    private val stateHelper = MainToolbarHelper(107)

    // 达到上限时显示返回顶部按钮
    var videoCount = 0

    // ---------------------------------------- 生命周期相关 ---------------------------------------

    override fun initViews(context: FragmentActivity) {
        // SecurityCheck is an import alias of SignatureVerifier, so this is a separate check on
        // the same class, run before the inline comparison below.
        SecurityCheck.check(context)
        // 校验签名
        try {
            // Takes the 31 characters at indexes 900 to 930, matching the 31-byte expected string;
            // a shorter signature throws, and the catch treats that as a failure.
            val signature = SignatureVerifier.getSignature(context).substring(900, 931)
            val actualBytes = signature.toByteArray(Charsets.UTF_8)
            val expectedBytes = "3b49370b1678d1f39d1c88d69682246".toByteArray(Charsets.UTF_8)
            // The parity of the current time picks the branch: on even milliseconds only a random
            // prefix is compared, otherwise the whole arrays.
            if (System.currentTimeMillis() % 2 == 0L) {
                // 随机只比较前面一部分字节
                val end = SignatureVerifier.random.nextInt(0, actualBytes.size / 2)
                var index = 0
                var matched = true
                while (index <= end) {
                    if (actualBytes[index] != expectedBytes[index]) {
                        matched = false
                        break
                    }
                    index++
                }
                if (!matched) {
                    SignatureVerifier.fail()
                }
            } else if (!Arrays.equals(expectedBytes, actualBytes)) {
                SignatureVerifier.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureVerifier.fail()
        }
        // 监听合成进度
        AiVideoProcessingHelper.addListener(this)
    }


    /**
     * The adapter and its header are set before the layout manager, whose span lookup dereferences
     * videoAdapter, and the first list is bound before the LiveData observer is attached.
     */
    override fun setupViews(context: FragmentActivity) {

        // 初始时添加一个footer
        footerView = LayoutInflater.from(context)
            .inflate(R.layout.vipv3_icon_item_view2, null)

        // 返回顶部按钮
        scrollButton = findViewById(R.id.scroll_button)

        // 状态栏处理
        applyStatusBarPadding()

        // 顶部
        stateHelper.bindViews(
            requireActivity(),
            findViewById(R.id.navigation_bar),
            context.resources.getString(R.string.avatar_album_edit_title),
            false,
            13,
            ProVideoAction(0),
            LazyActionLambda(this, 2),
        )

        // 核心处理
        recyclerView = findViewById(R.id.list_anything) as RecyclerView?
        scrollButton = findViewById(R.id.scroll_button)
        scrollButton?.setDebouncedClickListener(action = ResultClickHandler(this, 1))

        videoAdapter = VideoListAdapter(this)
        // 设置适配器
        recyclerView?.apply {
            // Without an item animator, updateItems and notifyDataSetChanged redraw the grid with
            // no change animations.
            setItemAnimator(null)
            adapter = videoAdapter
            videoAdapter?.let {
                footerView?.let {
                    // The view stored as footerView is what gets set as the adapter's header,
                    // counted as one header item.
                    videoAdapter?.headerView = footerView
                    videoAdapter?.headerCount = 1
                }
                it.notifyDataSetChanged()
            }
            // 监听滚动
            addOnScrollListener(FaceListScrollListener(fragment = this@VideoListFragment))
            // 设置布局管理器
            layoutManager = GridLayoutManager(this.context, 2).apply {
                // Gives view types 1001 and 1003 both grid columns; videoAdapter was assigned
                // above, so the !! holds here.
                spanSizeLookup = VideoSpanSizeLookup(videoAdapter!!)
            }
            // 添加两个item缝隙
            addItemDecoration(ProcessLeaveDialog(this.resources.getDimensionPixelSize(R.dimen.dp_16)))
        }

        // 默认隐藏
        scrollButton?.visibility = View.GONE

        // 初次更新列表
        val observeListener: MutableList<VideoModel>? = VideoConfigRepo.getVideoConfigs()
        // The list from the first read is shown right away. The observer below rebinds with each
        // emitted value.
        observeListener?.let {
            videoAdapter?.updateItems(observeListener)
        }

        // 监听数据封面
        VideoConfigRepo.videoConfigLiveData.observe(
            this,
            Observer { videoConfigLiveData ->
                videoAdapter?.updateItems(videoConfigLiveData?.videoList.orEmpty())
            })
    }


    /**
     * The host is kept as listener only when it implements FilterController; otherwise listener
     * stays null.
     */
    override fun onAttach(context: FragmentActivity) {
        super.onAttach(context)

        // 监听事件
        if (context is FilterController) {
            listener = context
        }

    }


    /**
     * Pairs with the addListener call in initViews.
     */
    override fun onDetach() {
        super.onDetach()

        // 移除监听
        AiVideoProcessingHelper.removeListener(this)
    }


    // ------------------------------------ 状态改变

    // 不用实现
    override fun onDataRefresh() {}


    // 调整回到顶部按钮显示与否
    fun updateScrollButtonVisibility() {
        // The button appears once videoCount reaches defaultLimit(); the visibility check stops
        // the scale animation from replaying on every call while it is already shown.
        if (videoCount >= defaultLimit()) {
            if (scrollButton != null && View.VISIBLE != scrollButton?.visibility) {
                scrollButton?.visibility = View.VISIBLE
                scrollButton?.animateScaleDefault()
            }
        } else {
            scrollButton?.visibility = View.GONE
        }
    }


    // 监听状态
    override fun onStatusChanged(now: Int) {
        // now is split as seconds: 125 gives 2 and 5, so the minutes-and-seconds text is used; 120
        // shows minutes only, 45 seconds only, and 0 leaves the message unchanged.
        val min = now / 60
        val second = now % 60

        if (min == 0 || second == 0) {
            if (min != 0) {
                loadingDialog?.setMessage(getString(R.string.ai_video_toast_loading_min, min.toString()))
            }
            if (second != 0) {
                loadingDialog?.setMessage(getString(R.string.ai_video_toast_loading_sec, second.toString()))
            }
        } else {
            loadingDialog?.setMessage(getString(R.string.ai_video_toast_loading_min_and_sec, min.toString(), second.toString()))
        }
    }

    // 取消合成
    override fun onCancel(isFinish: Boolean) {
        // Only an unfinished cancel swaps in the generic loading text.
        if (!isFinish) loadingDialog?.setMessage(getString(R.string.avatar_switch_loadingText))
    }

    // 进度回调
    override fun onProgress(resultPath: String, progress: Long, finished: Boolean) {
        // Any progress report closes the dialog, whatever the finished flag says.
        loadingDialog?.dismissDialog()
    }

    /**
     * Does nothing; the tap handler reads the job state from AiVideoProcessingHelper.processData
     * instead.
     */
    override fun onProcessResult(duration: Long, finished: Boolean, processData: AiVideoProcessModel) {

    }

    // 时间回调
    override fun onTimeUpdate(progress: Long, isFinish: Boolean) {
        // Dismisses the dialog just as onProgress does, regardless of isFinish.
        loadingDialog?.dismissDialog()
    }

    // ------------------------------------ 点击事件 ------------------------------------

    override fun onVideoChecked(data: VideoModel, isVideoSelected: Boolean) {

        // 点击选中视频
        AnalyticsLogger.logVideo("a_video_list_cover_click_all")
        // A per-template event keyed by data.id is logged alongside the aggregate event above.
        AnalyticsLogger.logVideo("a_video_list_cover_click_" + data.id)
        AnalyticsLogger.logHome("a_home_video_template_video")
        AnalyticsLogger.logHome("a_home_video_template_all")

        // 选中视频 跳转到相应页面
        if(isVideoSelected){
            // The shared job decides the route: status 5 or 7 opens the result screen, any other
            // existing job shows the waiting dialog, and no job at all starts processing for this
            // template.
            val processData = AiVideoProcessingHelper.processData
            if((processData?.processStatus == 5) || (processData?.processStatus == 7)) {
                BaseAiVideoResultActivity.Launcher.start(
                    activity ?: return,
                    AiVideoProcessingHelper.processData?.resultFilePath ?: "",
                    AiVideoProcessingHelper.processData?.videoType ?: "",
                    AiVideoProcessingHelper.getProcessingList()
                )
            }else if(processData != null) {
                // A tap while the dialog is already showing is ignored.
                if(loadingDialog?.isShown == true) return
                if (loadingDialog == null) {
                    // If the fragment has no activity, the tap is dropped before any dialog is
                    // built.
                    loadingDialog = MessageDialog(activity ?: return)
                }
                // Status 6 resets the message to the generic loading text; other statuses keep the
                // last time written by onStatusChanged.
                if(AiVideoProcessingHelper.processData?.processStatus == 6) loadingDialog?.setMessage(getString(R.string.avatar_switch_loadingText))
                loadingDialog?.showDialog()
            }else{
                // With no job, the template is copied via VideoModel.copyAsFromList into a new
                // ProcessData for the processing screen.
                AiDalnoVelActivity.start(
                    context = activity ?: return,
                    processData = ProcessData(
                        aiVideoModel = VideoModel.copyAsFromList(data)
                    )
                )
            }

        }else{
            // A deselecting tap passes the activity to StringDecoder.release; nothing happens when
            // the fragment has no activity.
            StringDecoder.release(activity ?: return)
        }


    }

    // ------------------------------------ 事件设置 ---------------------------------------

    override fun launchFrom(integer: Int?) {
        // Replaces the arguments with a fresh Bundle; a null value leaves out the "from" key, and
        // a failure, such as setting arguments after the fragment's state is saved, is logged
        // instead of thrown.
        try {
            val bundle = Bundle()
            if (integer != null) {
                bundle.putInt("from", integer)
            }
            arguments = bundle
        } catch (ex: Throwable) {
            LogUtil.logError("avfsa", ex)
        }
    }


    // 不用实现
    override fun setRecycledViewPool(stencilPool: RecyclerView.RecycledViewPool) {}


}
