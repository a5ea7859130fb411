/*
 * Shows a finished photo result as a before/after comparison, lets the user pick among several
 * result pairs, and hands the chosen result on to the share page. The base activity drives it
 * through overridden hooks: when a model arrives (enhance, colorize or beautify), the matching
 * loader turns it into resultPaths, and for enhance tasks into the pair list given to
 * PicPairAdapter, then updateSeekBar refreshes the view. An edited image returned through
 * onRestoreResult is written into the model's extraJson or edited-path fields, the loader is rerun
 * and the model is saved through its repository. pathList records which result paths were passed
 * to the share page, so onBackAction can tell whether the shown result was kept.
 */
package ai.photo.enhancer.photoclear.newprogress.d_result

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.SharedInstance
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.actions.ResultClickHandler
import app.ui.actions.SeekBarListener
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig
import crop.PicPairAdapter
import app.device.setDebouncedClickListener
import app.model.EnhanceTask
import app.security.SignatureVerifier as AppGuard
import app.iap.IapRepo
import app.iap.ProductCatalog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.LogUtil
import app.pairs.StringPair
import app.album.ui.ProcessTypes
import app.enhancer.data.BeautifyDataRepo
import app.enhancer.data.ColorizeDataRepo
import app.enhancer.data.EnhancerDataRepo
import security.SignatureVerifier
import state.AppState
import tasks.BasePanel
import util.UriToFile
import app.iap.callbacks.DrawableCenteredSpan
import java.util.concurrent.CancellationException
import org.json.JSONArray
import org.json.JSONObject

/**
 * The lifecycle hooks are final, so a subclass can add members but cannot change how result paths
 * are chosen or restored.
 */
open class ResultAShowActivity : ResultShowBaseActivity() {

    final override fun getLayoutId(): Int = R.layout.activity_result_ashow

    /**
     * These three views are looked up in applyEdgeToEdge and stay null until then; every use goes
     * through ?. so earlier calls do nothing.
     */
    private var textView: AppCompatTextView? = null
    private var closeButton: AppCompatImageView? = null
    private var compareButton: AppCompatImageView? = null

    private var recyclerView: RecyclerView? = null
    /**
     * Set in showEnhanceModel even when only one pair exists; toNextPage and onBackAction read its
     * pairs and selectedIndex and fall back to resultPaths when it is null or has no matching
     * entry.
     */
    var adapter: PicPairAdapter? = null

    /**
     * Binds the header views and their click handlers, lets the base class continue, then picks
     * between slider mode and prompt-only mode.
     */
    final override fun applyEdgeToEdge() {
        textView = findViewById(R.id.textView)

        recyclerView = findViewById(R.id.recyclerView)

        closeButton = findViewById(R.id.closeButton)
        compareButton = findViewById(R.id.compareButton)

        closeButton?.setDebouncedClickListener(action = ResultClickHandler(this, 0))
        onCompareViewTouch(compareButton)

        super.applyEdgeToEdge()

        // Setup promotional text view
        if (isSeekEnabled()) {
            // In slider mode the prompt is shown only while the remote config value is not "0";
            // without the slider the prompt is always shown and the slider group is hidden.
            val config = RemoteConfig.instance
            SharedInstance.getInstance()
            if (config.configValue != "0") {
                setPromptText()
            } else {
                textView?.visibility = View.GONE
            }

            seekBarGroup?.visibility = View.VISIBLE
            // The slider starts at progress 100, reports changes to SeekBarListener, and its
            // display is logged once here.
            seekBar?.setProgress(100)
            seekBar?.setOnProgressChangeListener(SeekBarListener(this))
            logSlideShow()
        } else {
            setPromptText()
            seekBarGroup?.visibility = View.GONE
        }
    }

    /**
     * Runs the signature check first, then works out which result path is on screen, resolves it
     * off the main thread and opens the share page with it.
     */
    final override fun toNextPage() {
        AppGuard.check(this)

        // Verify the app signature before leaving the result page
        try {
            // Takes characters 340 until 371 of the signature (31 characters) and compares their
            // bytes with a fixed byte string. Any exception, including a signature too short for
            // substring, ends in SignatureVerifier.fail().
            val signature = SignatureVerifier.getSignature(this).substring(340, 371).toByteArray()
            val expected = "20170d3232303430383032323131375".toByteArray()
            if (System.currentTimeMillis() % 2 == 0L) {
                // Spot check a random prefix of the signature
                for (i in 0..SignatureVerifier.random.nextInt(0, signature.size / 2)) {
                    // The loop bound is a random value below size / 2, and the range is inclusive,
                    // so with 31 bytes at most indices 0 to 14 are compared.
                    if (signature[i] != expected[i]) {
                        SignatureVerifier.fail()
                    }
                }
            } else if (!expected.contentEquals(signature)) {
                SignatureVerifier.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureVerifier.fail()
        }

        // Get the selected path
        val selectedPath = when {
            // For list-based types the selected adapter pair wins; with no adapter or an index out
            // of range getOrNull yields null and resultPaths is used. Type 9434123 and beautify
            // types use resultPaths alone; any other type leaves selectedPath null and the method
            // does nothing more.
            ProcessTypes.isNormalType(currentType) || ProcessTypes.isSecondOfPair(currentType) -> {
                val currentPair = adapter?.pairs?.let { list ->
                    list.getOrNull(adapter?.selectedIndex ?: -1)
                }
                currentPair?.second ?: resultPaths?.second
            }

            currentType == 9434123 || ProcessTypes.isBeautify(currentType) -> {
                resultPaths?.second
            }

            else -> null
        }

        if (selectedPath != null) {
            lifecycleScope.launch {
                // contentView stays visible while the paths are resolved and is hidden in finally,
                // on success, failure or cancellation.
                contentView?.visibility = View.VISIBLE

                try {
                    val resultPath = withContext(Dispatchers.IO) {
                        UriToFile.resolveResultPath(this@ResultAShowActivity, selectedPath)
                    }

                    // A share path is resolved only when pendingRetry is false, the config reports
                    // isPro() and the stored purchase type is not valid in ProductCatalog; in
                    // every other case an empty string is passed on.
                    val resultSharePath =
                        if (!pendingRetry && RemoteConfig.instance.isPro() && !ProductCatalog.isValidType(
                                IapRepo.getInstance(this@ResultAShowActivity)
                                    .purchaseType
                            )
                        ) {
                            withContext(Dispatchers.IO) {
                                UriToFile.resolveSharePath(
                                    this@ResultAShowActivity,
                                    resultPath
                                )
                            }
                        } else ""

                    // Recording the path here is what lets onBackAction later finish directly
                    // instead of showing the free trial dialog; a path already present is not
                    // added twice.
                    if (!pathList.contains(selectedPath))
                        pathList.add(selectedPath)

                    // Launch NewResultShareActivity
                    NewResultShareActivity.Launcher.start(
                        this@ResultAShowActivity,
                        resultSharePath,
                        resultPath,
                        205,
                        currentType,
                        null
                    )
                } catch (e: CancellationException) {
                    // Rethrown so coroutine cancellation, such as lifecycleScope ending with the
                    // activity, is not swallowed by the Throwable handler below.
                    throw e
                } catch (throwable: Throwable) {
                    // Any other failure is only logged and the share page is not opened.
                    LogUtil.logError("rasanp2", throwable)
                } finally {
                    contentView?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Only types 2134523 and 2134524 are handled; each shows the user's edited image when one is
     * stored, else the generated result, always paired with sourcePath. Example: an empty
     * startEditedPath gives (sourcePath, startResultPath).
     */
    final override fun onBeautifyLoaded() {
        if (currentType == 2134523
            || currentType == 2134524
        ) {
            updateTextColors()
            beautifyModel?.let { model ->
                when (currentType) {
                    2134523 -> {
                        resultPaths = if (model.startEditedPath.isNotEmpty()) {
                            StringPair(model.sourcePath, model.startEditedPath)
                        } else StringPair(model.sourcePath, model.startResultPath)
                    }

                    2134524 -> {
                        resultPaths = if (model.endEditedPath.isNotEmpty()) {
                            StringPair(model.sourcePath, model.endEditedPath)
                        } else StringPair(model.sourcePath, model.endResultPath)
                    }
                }
                // Runs only when beautifyModel is non-null; with a null model resultPaths keeps
                // its previous value.
                updateSeekBar()
            }
        }
    }

    final override fun onColorizeLoaded() {
        // resultS3Path() wins when non-empty, otherwise resultFilePath is used. A null
        // colorizeModel sets resultPaths to null and still calls updateSeekBar.
        resultPaths = colorizeModel?.let {
            if (it.resultS3Path().isNotEmpty()) {
                StringPair(it.sourcePath, it.resultS3Path())
            } else StringPair(it.sourcePath, it.resultFilePath)
        }
        updateSeekBar()
    }

    /**
     * Builds the full pair list for the enhance model (the main pair first, then the extra pairs),
     * substitutes edited images stored in extraJson, shows the first pair and hands the list to
     * the adapter. Normal types use enhancedPath, enhancedPairs and key "kcn_efpl"; second-of-pair
     * types use degradePath, degradePairs and key "kcn_tefpl"; other types are ignored.
     */
    final override fun onModelLoaded() {
        if (ProcessTypes.isNormalType(currentType) || ProcessTypes.isSecondOfPair(currentType)) {
            updateTextColors()

            // Get file paths from the model if available
            enhanceModel?.let { model ->
                if (ProcessTypes.isNormalType(currentType)) {
                    // Add enhanced pairs
                    if (model.enhancedPath.isNotEmpty()) {
                        // Normal types rebuild nothing when enhancedPath is empty, so resultPaths
                        // and the adapter keep their earlier state.
                        val allPairs = arrayListOf<StringPair>()
                        // The array holds one string per displayed pair, in the slot order written
                        // by onRestoreResult. Empty extraJson, a missing key or unparsable JSON
                        // all give an empty list; only the parse failure is logged.
                        val strList: List<String> = if (model.extraJson.isEmpty()) arrayListOf() else {
                            runCatching {
                                arrayListOf<String>().apply {
                                    val jsonObject = JSONObject(model.extraJson)
                                    if (jsonObject.has("kcn_efpl")) {
                                        val enhanceArray = jsonObject.getJSONArray("kcn_efpl")
                                        for (i in 0 until enhanceArray.length()) {
                                            add(enhanceArray.optString(i))
                                        }
                                    }
                                }
                            }.getOrElse {
                                LogUtil.logError("emgpesl", it)
                                arrayListOf()
                            }
                        }

                        // With no stored edits the list is the main pair plus enhancedPairs.
                        // Otherwise exactly one pair is built per array entry: entry 0 maps to the
                        // main pair and entry i to enhancedPairs[i - 1]. Example: ["", "/e.jpg"]
                        // yields (originalPath, enhancedPath) and (enhancedPairs[0].first,
                        // "/e.jpg").
                        if (strList.isEmpty()) {
                            // add original path and enhanced path pair
                            allPairs.add(StringPair(model.originalPath, model.enhancedPath))
                            allPairs += model.enhancedPairs
                        } else ArrayList(strList).forEachIndexed { index, s ->
                            // An empty entry keeps the stored pair, otherwise the edited path is used
                            if (s.isNotEmpty()) if (index == 0)
                                allPairs.add(StringPair(model.originalPath, s))
                            else
                                allPairs.add(StringPair(model.enhancedPairs[index - 1].first, s))
                            else if (index == 0)
                                allPairs.add(StringPair(model.originalPath, model.enhancedPath))
                            else
                                allPairs.add(model.enhancedPairs[index - 1])
                        }


                        // allPairs always has at least one entry here, either the main pair or one
                        // per array entry, so first() cannot throw.
                        resultPaths = allPairs.first()
                        updateSeekBar()

                        // The list goes to the adapter together with currentSubIndex, the position
                        // that selectPicPair sets and onRestoreResult writes to.
                        adapter?.setData(allPairs, currentSubIndex)
                    }
                } else if (ProcessTypes.isSecondOfPair(currentType)) {
                    // Add degrade pairs
                    val allPairs = arrayListOf<StringPair>()
                    // Same parsing as the normal branch, but for "kcn_tefpl" and without an
                    // empty-path guard, so this branch always rebuilds the list.
                    val strList: List<String> = if (model.extraJson.isEmpty()) arrayListOf() else {
                        runCatching {
                            arrayListOf<String>().apply {
                                val jsonObject = JSONObject(model.extraJson)
                                if (jsonObject.has("kcn_tefpl")) {
                                    val enhanceArray = jsonObject.getJSONArray("kcn_tefpl")
                                    for (i in 0 until enhanceArray.length()) {
                                        add(enhanceArray.optString(i))
                                    }
                                }
                            }
                        }.getOrElse {
                            LogUtil.logError("emgptesl", it)
                            arrayListOf()
                        }
                    }

                    if (strList.isEmpty()) {
                        // add original path and degrade path pair
                        allPairs.add(StringPair(model.originalPath, model.degradePath))
                        allPairs += model.degradePairs
                    } else ArrayList(strList).forEachIndexed { index, s ->
                        // An empty entry keeps the stored pair, otherwise the edited path is used
                        if (s.isNotEmpty()) if (index == 0)
                            allPairs.add(StringPair(model.originalPath, s))
                        else
                            allPairs.add(StringPair(model.degradePairs[index - 1].first, s))
                        else if (index == 0)
                            allPairs.add(StringPair(model.originalPath, model.degradePath))
                        else
                            allPairs.add(model.degradePairs[index - 1])
                    }


                    // As above, the list is never empty here, so first() is the main pair or its
                    // edited replacement.
                    resultPaths = allPairs.first()
                    updateSeekBar()

                    adapter?.setData(allPairs, currentSubIndex)
                }
            }

        }
    }

    /**
     * Shows the given pair in the comparison view. Only when showViewAll is true is
     * currentSubIndex updated and the toggle click logged, once with the process tag and once
     * under "all"; otherwise onRestoreResult still writes edits to the previous index.
     */
    fun selectPicPair(
        picPathPair: StringPair,
        position: Int,
        showViewAll: Boolean
    ) {
        resultPaths = picPathPair
        updateSeekBar()

        if (showViewAll) {
            currentSubIndex = position
            AnalyticsLogger.logViewDirect("a_view_toggle_click_${ProcessTypes.getProcessTag(processType)}")
            AnalyticsLogger.logView("a_view_toggle_click_all")
        }
    }

    /** Logs a tap on the edit button, per process type and overall, like the toggle clicks. */
    fun logEditorClick() {
        AnalyticsLogger.logViewDirect("a_view_edit_click_${ProcessTypes.getProcessTag(processType)}")
        AnalyticsLogger.logView("a_view_edit_click_all")
    }


    /**
     * Splits the prompt string at its <b>...</b> pair into three spans: regular white text, the
     * bold part in colorMain, then regular white text again.
     */
    fun setPromptText() {
        val text = getString(R.string.drag_horizontally_to_see_the_comparison)

        // The part between the bold tags is highlighted
        val firstBoldIndex = text.indexOf("<b>")
        // Subtracting 3 turns the index of "</b>" into its position once "<b>" is removed.
        // Example: "Drag <b>here</b> now" gives 5 and 12 - 3 = 9, and "Drag here now".substring(5,
        // 9) is "here".
        val secondBoldIndex = text.indexOf("</b>") - 3
        val newText = text.replace("<b>", "").replace("</b>", "")

        textView?.let { textView ->
            runCatching {
                // A string without the tags gives an index of -1, so substring throws and the
                // getOrElse branch runs.
                val str1 = newText.substring(0, firstBoldIndex)

                val str2 = newText.substring(firstBoldIndex, secondBoldIndex)

                val str3 = newText.substring(secondBoldIndex, newText.length)

                val span1 = SpannableString(str1).apply {
                    setSpan(
                        DrawableCenteredSpan(
                            ResourcesCompat.getFont(this@ResultAShowActivity, R.font.gilroy_regular)
                        ),
                        0,
                        length,
                        0
                    )
                    setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(this@ResultAShowActivity, R.color.white)
                        ), 0, length, 0
                    )
                }

                val span2 = SpannableString(str2).apply {
                    setSpan(
                        DrawableCenteredSpan(
                            ResourcesCompat.getFont(this@ResultAShowActivity, R.font.gilroy_bold)
                        ),
                        0,
                        length,
                        0
                    )
                    setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(this@ResultAShowActivity, R.color.colorMain)
                        ), 0, length, 0
                    )
                }

                val span3 = SpannableString(str3).apply {
                    setSpan(
                        DrawableCenteredSpan(
                            ResourcesCompat.getFont(this@ResultAShowActivity, R.font.gilroy_regular)
                        ),
                        0,
                        length,
                        0
                    )
                    setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(this@ResultAShowActivity, R.color.white)
                        ), 0, length, 0
                    )
                }

                val spannableStringBuilder = SpannableStringBuilder().apply {
                    append(span1).append(span2).append(span3)
                }

                // Set the styled text to TextView
                textView.text = spannableStringBuilder
            }.getOrElse {
                // Any failure while building the spans falls back to the text with the tags
                // stripped and no styling.
                LogUtil.logError("nrsastst", it)
                textView.text = newText
            }
        }
    }

    /**
     * Marks which of the two buttons is active: black text on bg_button_shape for the active one,
     * white text and no background for the other. Left is active for normal and beautify-start
     * types, right for second-of-pair and beautify-end types; any other type leaves both buttons
     * as they were.
     */
    fun updateTextColors() {
        if (ProcessTypes.isNormalType(currentType) || ProcessTypes.isBeautifyStart(currentType)) {
            leftButton?.setTextColor(Color.BLACK)
            rightButton?.setTextColor(Color.WHITE)

            leftButton?.setBackgroundResource(R.drawable.bg_button_shape)
            rightButton?.background = null
        } else if (ProcessTypes.isSecondOfPair(currentType) || ProcessTypes.isBeautifyEnd(
                currentType
            )
        ) {
            leftButton?.setTextColor(Color.WHITE)
            rightButton?.setTextColor(Color.BLACK)

            leftButton?.background = null
            rightButton?.setBackgroundResource(R.drawable.bg_button_shape)
        }
    }

    /**
     * Finds the path on screen much as toNextPage does but keyed on processType, then either shows
     * the free trial dialog or, when the path already went to the share page, sets AppState.skipAd
     * and finishes. The back-click event is logged in every case, even when no branch matches.
     */
    final override fun onBackAction() {
        pendingFlag = true
        // Leaving with a result that was not saved asks first
        val onPathSelected = { selectedPath: String? ->
            if (!pathList.contains(selectedPath)) {
                showFreeTrialDialog()
            } else {
                AppState.skipAd = true
                finishWithCleanup()
            }
        }

        // Get the selected path
        when {
            ProcessTypes.isNormalType(processType) || ProcessTypes.isSecondOfPair(processType) -> {
                val currentPair = adapter?.pairs?.let { list ->
                    list.getOrNull(adapter?.selectedIndex ?: -1)
                }
                // The adapter's selected pair is used when present, else resultPaths; a null from
                // either is passed on as the path.
                onPathSelected((currentPair ?: resultPaths)?.second)
            }

            processType == 9434123 -> {
                // Nothing happens if there is no colorize model or no result path.
                colorizeModel?.let {
                    // The path is recomputed from colorizeModel with the same S3-first rule as
                    // onColorizeLoaded.
                    if (it.resultS3Path().isNotEmpty()) it.resultS3Path() else it.resultFilePath
                }?.let(onPathSelected)
            }

            ProcessTypes.isBeautify(processType) -> {
                when {
                    // Beautify paths are rebuilt from beautifyModel with the same edited-first
                    // rule as onBeautifyLoaded; a null model passes null on.
                    ProcessTypes.isBeautifyStart(processType) -> onPathSelected(beautifyModel?.let {
                        if (it.startEditedPath.isNotEmpty()) {
                            StringPair(it.sourcePath, it.startEditedPath)
                        } else StringPair(it.sourcePath, it.startResultPath)
                    }?.second)

                    ProcessTypes.isBeautifyEnd(processType) -> onPathSelected(beautifyModel?.let {
                        if (it.endEditedPath.isNotEmpty()) {
                            StringPair(it.sourcePath, it.endEditedPath)
                        } else StringPair(it.sourcePath, it.endResultPath)
                    }?.second)
                }
            }
        }

        EventLogger.logEvent(
            "view",
            "a_view_back_click",
            AnalyticsLogger.debugEnabled
        )
    }

    /**
     * Stores an edited image returned in the "ed_rpefp" extra for the result now shown, reruns the
     * matching loader and saves the model through its repository. A missing or empty extra, or a
     * missing model, changes nothing.
     */
    final override fun onRestoreResult(data: Intent) {
        // Get the result file path from Result Show
        val resultPath = data.getStringExtra("ed_rpefp") ?: return

        if (resultPath.isNotEmpty()) {
            if (ProcessTypes.isNormalType(processType) || ProcessTypes.isSecondOfPair(processType)) {
                val model = enhanceModel ?: return

                if (ProcessTypes.isNormalType(currentType)) {
                    // The path goes into a JSON array at currentSubIndex with one slot per
                    // displayed pair: 0..size is inclusive, giving size + 1 slots, and slot 0
                    // belongs to the main pair. Example: two enhancedPairs and index 1 give ["",
                    // path, ""].
                    val index = currentSubIndex
                    runCatching {
                        if (model.extraJson.isEmpty()) {
                            val jsonObject = JSONObject()

                            val jsonArray = JSONArray().apply {
                                for (i in 0 .. model.enhancedPairs.size) {
                                    if (i == index) put(resultPath) else put("")
                                }
                            }
                            jsonObject.put("kcn_efpl", jsonArray)
                            model.extraJson = jsonObject.toString()
                        } else {
                            val jsonObject = JSONObject(model.extraJson)
                            if (jsonObject.has("kcn_efpl")) {
                                // An existing array is updated in place at index, so edits already
                                // stored in other slots are kept; the object is then written back
                                // into extraJson.
                                jsonObject.getJSONArray("kcn_efpl").put(index, resultPath)
                            } else {
                                val jsonArray = JSONArray().apply {
                                    for (i in 0 .. model.enhancedPairs.size) {
                                        if (i == index) put(resultPath) else put("")
                                    }
                                }
                                jsonObject.put("kcn_efpl", jsonArray)
                            }
                            model.extraJson = jsonObject.toString()
                        }
                    }.onFailure {
                        // A JSON failure is only logged; onModelLoaded and the save below still
                        // run with the old extraJson.
                        LogUtil.logError("emuftslwe", it)
                    }

                } else if (ProcessTypes.isSecondOfPair(currentType)) {
                    // Same slot layout as the normal branch, sized by degradePairs and stored
                    // under "kcn_tefpl".
                    val index = currentSubIndex
                    runCatching {
                        if (model.extraJson.isEmpty()) {
                            val jsonObject = JSONObject()

                            val jsonArray = JSONArray().apply {
                                for (i in 0 .. model.degradePairs.size) {
                                    if (i == index) put(resultPath) else put("")
                                }
                            }
                            jsonObject.put("kcn_tefpl", jsonArray)
                            model.extraJson = jsonObject.toString()
                        } else {
                            val jsonObject = JSONObject(model.extraJson)
                            if (jsonObject.has("kcn_tefpl")) {
                                jsonObject.getJSONArray("kcn_tefpl").put(index, resultPath)
                            } else {
                                val jsonArray = JSONArray().apply {
                                    for (i in 0 .. model.degradePairs.size) {
                                        if (i == index) put(resultPath) else put("")
                                    }
                                }
                                jsonObject.put("kcn_tefpl", jsonArray)
                            }
                            model.extraJson = jsonObject.toString()
                        }
                    }.onFailure {
                        LogUtil.logError("emutftslwe", it)
                    }

                }

                // onModelLoaded reads the updated extraJson back, so the new image is in the pair
                // list before the model is saved.
                onModelLoaded()
                // Update Enhancer Model
                EnhancerDataRepo.getInstance(this).updateEnhancerModel(model)

            } else if (processType == 9434123) {
                val model = colorizeModel ?: return
                runCatching {
                    if (model.extraJson.isEmpty()) {
                        val json = JSONObject()
                        // Colorize edits are kept as one path under "kcn_efp", replacing any
                        // earlier one while other keys in extraJson are kept.
                        json.put("kcn_efp", resultPath)
                        model.extraJson = json.toString()
                    } else {
                        val jsonObject = JSONObject(model.extraJson)
                        jsonObject.put("kcn_efp", resultPath)
                        model.extraJson = jsonObject.toString()
                    }
                }.onFailure {
                    LogUtil.logError("clmscefp", it)
                }

                onColorizeLoaded()
                // Update Colorize Model
                ColorizeDataRepo.getInstance(this).updateColorizeModel(model)
            } else if (ProcessTypes.isBeautify(processType)) {
                // Beautify edits go straight into startEditedPath or endEditedPath, chosen by
                // currentType, and onBeautifyLoaded prefers these over the generated results. A
                // type matching neither leaves the model unchanged but still reloads and saves it.
                val model = beautifyModel ?: return
                when {
                    ProcessTypes.isBeautifyStart(currentType) -> {
                        model.startEditedPath = resultPath
                    }

                    ProcessTypes.isBeautifyEnd(currentType) -> {
                        model.endEditedPath = resultPath
                    }
                }
                onBeautifyLoaded()
                // Update Beautify Model
                BeautifyDataRepo.getInstance(this).updateBeautifyModel(model)
            }

            // Reached only after a model was updated, since a missing model returns early; the
            // BasePanel runnable is queued on compareView rather than run at once.
            compareView?.post(BasePanel(this, 1))
        }
    }

    /**
     * Hides both header buttons when the base class reports a degrade load.
     */
    final override fun onDegradeLoaded() {
        closeButton?.visibility = View.GONE
        compareButton?.visibility = View.GONE
    }

    final override fun showProgressGroup() {
        // Both progress hooks hide the pair list; only showEnhanceModel makes it visible again.
        super.showProgressGroup()
        // Setup recycler view
        recyclerView?.visibility = View.GONE
    }

    final override fun hideProgressGroup() {
        // Hidden here as well, so finishing progress does not bring the list back before
        // showEnhanceModel decides.
        super.hideProgressGroup()
        // Setup recycler view
        recyclerView?.visibility = View.GONE
    }

    /**
     * The four listed process types show enhancedPath with enhancedPairs; every other type shows
     * degradePath with degradePairs.
     */
    final override fun showEnhanceModel(model: EnhanceTask) {
        super.showEnhanceModel(model)
        // Pick the pair list for the process type
        val existingPairs = when (processType) {
            1023341, 3632424, 4331414, 5343125 -> {
                arrayListOf<StringPair>().apply {
                    // Add original path and enhanced path pair
                    add(StringPair(model.originalPath, model.enhancedPath))
                    // Add result pairs
                    addAll(model.enhancedPairs)
                }
            }

            else -> {
                arrayListOf<StringPair>().apply {
                    // Add original path and degrade path pair
                    add(StringPair(model.originalPath, model.degradePath))
                    // Add result pairs
                    addAll(model.degradePairs)
                }
            }

        }

        // Setup recycler view
        if (existingPairs.size > 1) {
            // The horizontal list appears only with two or more pairs, and receives the pairs
            // along with currentSubIndex.
            recyclerView?.visibility = View.VISIBLE
            adapter = PicPairAdapter(this@ResultAShowActivity, this@ResultAShowActivity)
            recyclerView?.adapter = adapter
            recyclerView?.layoutManager = LinearLayoutManager(
                this@ResultAShowActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            adapter?.setData(existingPairs, currentSubIndex)
        } else {
            // With a single pair an adapter is still created but given no data and kept hidden, so
            // adapter is non-null after this call.
            adapter = PicPairAdapter(this@ResultAShowActivity, this@ResultAShowActivity)
            recyclerView?.visibility = View.GONE
        }
    }

    companion object {
        const val defaultIndex = 0
    }

}
