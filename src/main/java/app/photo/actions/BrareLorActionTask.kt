/*
 * Runs one of four actions by caseIndex; the last one builds and shows the prompt-edit dialog for
 * a BrareLor result. That case wires a TextInputDialog in order: confirm callback, content view,
 * input filters and listeners, initial text, initViews, close button, horizontal prompt list,
 * prompt loading, submit button, then show. Prompts come from a background load keyed by the
 * dialog title, or from up to five shuffled stored templates when the title is blank or there is
 * no lifecycle owner. Failures while reading stored templates are logged, not thrown.
 */
package app.photo.actions

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import ai.photo.enhancer.photoclear.brarelor.result.BrareLorResultActivity
import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import android.content.Context
import android.text.InputFilter
import android.text.TextUtils
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.EditorTemplateRepo
import app.analytics.EventLogger
import app.device.setDebouncedClickListener
import app.ui.action.ClickDispatchFunction
import app.ui.action.ViewBinderFunction
import brarelor.ui.PromptTextWatcher
import app.editor.dialog.ScrollTouchListener
import brarelor.ui.TextInputDialog
import brarelor.ui.UpdatePromptListCoroutine
import app.editor.model.ChildAdapter
import app.model2.BrareLorTemplateBean
import app.media2.addHintLeadingSpace
import app.media2.applyAutoFontSwitch
import app.ui.MaxLengthInputFilter
import app.ui.callbacks.ResultActionCallback
import app.effects.gradient.GridSpacingDecoration
import log.LogUtil
import app.beautify.task.BeautifyTask as TaskBeautify
import com.inmobi.media.we_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.Function0

class BrareLorActionTask(@JvmField val receiver: Any, @JvmField val caseIndex: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        val b1 = receiver
        when (caseIndex) {
            0 -> {
                val activity = b1 as NewResultShareActivity
                SelectPhotoActivity.Launcher.startPhotoList(activity, 1023341)
                activity.closeScreen()
                return Unit
            }

            1    -> return we_2.e(b1 as we_2)

            2    -> {
                (b1 as BrareLorActivity).guideRunnable = null
                return Unit
            }
            else -> {
                // The edit event is logged first; the show event is logged only after the dialog
                // is shown at the end.
                EventLogger.logEvent("brarelor", "brarelor_results_edit", AnalyticsLogger.NONE)
                val activity = b1 as BrareLorResultActivity
                val b_ = activity.getResultModel()
                val s1 = activity.prompt
                // The first upload path and the cost default to an empty string and 0 when there
                // is no result model or no paths.
                val j = b_?.uploadFilePaths?.firstOrNull() ?: ""
                val i2 = b_?.costs ?: 0
                val b_1 = ResultActionCallback(activity, 7)
                val q_ = TextInputDialog(activity, j, i2)
                // The confirm callback and content view are set before any of the dialog's views
                // are read below.
                q_.onConfirm = b_1
                q_.setContentView(2131558546)
                val text: AppCompatEditText? = q_.inputView
                val context: Context = q_.context
                if (text != null) {
                    text.applyAutoFontSwitch()
                    text.addHintLeadingSpace()
                    // Gravity follows the layout direction of the first locale: direction 1
                    // (right-to-left) picks 53, and any other direction picks 51.
                    text.setGravity(if (TextUtils.getLayoutDirectionFromLocale(context.getResources().getConfiguration().getLocales().get(0)) == 1) 53 else 51)
                    // This single filter replaces any existing filters on the field; the
                    // MaxLengthInputFilter callback runs a BeautifyTask on the dialog and the
                    // field.
                    text.setFilters(arrayOf<InputFilter>(MaxLengthInputFilter { TaskBeautify(1, q_, text)() }))
                    text.setOnTouchListener(ScrollTouchListener())
                    text.addTextChangedListener(PromptTextWatcher(q_))
                    // Sets the current prompt after the watcher is attached, so the watcher sees
                    // it, then puts the cursor at the end (0 if text is null).
                    text.setText(s1 ?: "")
                    val text1: CharSequence? = text.getText()
                    text.setSelection(text1?.length ?: 0)
                }
                // initViews runs only after the input field has been set up.
                q_.initViews()
                val value = q_.closeButton as AppCompatImageView?
                if (value != null) {
                    // The debounce delay is 0; clicks are handed to ViewBinderFunction case 3 on
                    // the dialog.
                    setDebouncedClickListener(value, 0L) { ViewBinderFunction(q_, 3)(it) }
                }
                val value1: RecyclerView? = q_.promptListView
                val g_: ChildAdapter = q_.keyboardWatcher
                if (value1 != null) {
                    // Horizontal layout (orientation 0), not reversed.
                    value1!!.setLayoutManager(LinearLayoutManager(context, 0, false))
                    value1!!.setAdapter(g_)
                    value1!!.addItemDecoration(
                        GridSpacingDecoration(
                            value1!!.getResources().getDimensionPixelSize(2131165533), true, value1!!.getResources()
                                .getDimensionPixelSize(2131165345)
                        )
                    )
                }
                val s2 = q_.title
                // A blank title, including an empty one, takes the stored-templates path.
                val z: Boolean = s2.isBlank()
                var prompts: List<*> = emptyList<Any?>()
                if (z) {
                    // Blank title: show the stored prompts right away
                    val a1 = runCatching {
                        val templates = EditorTemplateRepo.getTemplates()
                        if (templates != null) {
                            // Shuffling and then taking 5 gives up to five random templates, or
                            // fewer if fewer exist. For example, 3 stored templates give all 3 in
                            // random order.
                            val shortList = templates.shuffled().take(5)
                            if (shortList != null) {
                                prompts = shortList
                            }
                        }
                        // filterIsInstance drops entries of any other type; if templates is null,
                        // setItems receives an empty list.
                        g_.setItems(prompts.filterIsInstance<BrareLorTemplateBean>())
                    }
                    a1.exceptionOrNull()?.let {
                        LogUtil.logError("aemdd_prompt_list", it)
                    }
                } else {
                    // The dialog's context serves as the lifecycle owner only when it is one.
                    val lifecycleOwner = context as? LifecycleOwner

                    if (lifecycleOwner != null) {
                        // Load the prompts for the title in the background
                        val r_ = lifecycleOwner.lifecycleScope
                        // The loading state is shown before the coroutine starts; the coroutine
                        // receives the dialog and the title.
                        g_.showLoading()
                        // Runs on Dispatchers.IO in the owner's lifecycleScope, so it is cancelled
                        // along with that lifecycle.
                        r_.launch(
                            Dispatchers.IO,
                            block = UpdatePromptListCoroutine(q_, s2, null)
                        )
                    } else {
                        // No lifecycle owner: show the stored prompts instead
                        val a1 = runCatching {
                            // Same fallback as the blank-title branch.
                            val templates = EditorTemplateRepo.getTemplates()
                            if (templates != null) {
                                val shortList = templates.shuffled().take(5)
                                if (shortList != null) {
                                    prompts = shortList
                                }
                            }
                            g_.setItems(prompts.filterIsInstance<BrareLorTemplateBean>())
                        }
                        a1.exceptionOrNull()?.let {
                            LogUtil.logError("aemdd_prompt_list", it)
                        }
                    }
                }
                val value2: LinearLayoutCompat? = q_.submitButton
                if (value2 != null) {
                    // Submit clicks are handed to ClickDispatchFunction case 2 on the dialog.
                    setDebouncedClickListener(
                        value2,
                        0L,
                    ) { ClickDispatchFunction(q_, 2)(it) }
                }
                // The dialog is shown only after all wiring is done.
                q_.show()
                EventLogger.logEvent("brarelor", "brarelor_results_edit_show", AnalyticsLogger.NONE)
                return Unit
            }
        }
    }
}
