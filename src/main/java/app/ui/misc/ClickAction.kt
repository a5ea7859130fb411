/*
 * Runs one of several click handlers chosen by type, with target as the object the handler acts on
 * and p1 as the argument passed by the caller. Every branch except 4 returns Unit. Branch 4
 * returns the result of Eh.a. Branch 0 is the one CameraViewHolder in PhotoSelectAdapter uses: it
 * either opens the camera or shakes the adapter's tip button.
 */
package app.ui.misc

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import android.os.Build
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.beautify.panel.ResultParams
import app.device.PermissionUtils
import app.dialog.ProPromoDialog
import app.photo.files.ImageFileUtils
import app.selector.SelectTypeDialog
import androidx.appcompat.widget.LinearLayoutCompat
import com.inmobi.media.Eh
import com.inmobi.media.o4_2
import java.util.UUID

/**
 * One callable for several click handlers. type picks the branch and fixes what target must be: 0
 * a PhotoSelectAdapter, 1 a ProPromoDialog, 2 a SelectTypeDialog, 3 ResultParams, 4 a Set, any
 * other an BrareLorActivity. A wrong pairing throws ClassCastException.
 */
class ClickAction(
    private val target: Any,
    private val type: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val b1 = target
        when (type) {
            0 -> {
                    val avatarPhotoActivity = (b1 as PhotoSelectAdapter).activity
                    // The camera opens on Android Q or later, or on older versions when
                    // hasMediaAccess allows it for the activity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || PermissionUtils.hasMediaAccess(
                            avatarPhotoActivity
                        )
                    ) {
                        // Each tap makes a new file named by a random UUID. currentFileName is
                        // read after resetCurrentFile, so the view model stores the name as it
                        // stands after that call, before the camera launches.
                        val cameraFile = ImageFileUtils.resetCurrentFile(
                            avatarPhotoActivity,
                            UUID.randomUUID().toString()
                        )
                        avatarPhotoActivity.viewModel.cameraFileName =
                            ImageFileUtils.currentFileName
                        // The provider authority is the package name plus ".provider". For package
                        // "a.b" it is "a.b.provider".
                        avatarPhotoActivity.cameraLauncher.launchCameraCapture(
                            avatarPhotoActivity,
                            cameraFile,
                            avatarPhotoActivity.packageName + ".provider"
                        )
                    } else {
                        // without media access, shake the tip's settings button instead
                        val viewModel = avatarPhotoActivity.photoAdapter?.tipHolder
                        // tipHolder stays null until a tip cell (view type 5 or 6) has been
                        // created, and then nothing happens. In the shown adapter, only
                        // TipViewHolder and PermissionTipViewHolder are stored there, and both
                        // implement SettingsClickListener, so the cast holds for them.
                        if (viewModel != null) {
                            val holder =
                                viewModel as PhotoSelectAdapter.SettingsClickListener
                            holder.onGotoSettingsClick()
                        }
                    }
                    return Unit
            }

            1 -> {
                    val dialog = b1 as ProPromoDialog
                    // The callback gets null before the dialog closes, so it runs while the dialog
                    // is still showing.
                    dialog.listener.callback.onResult(null)
                    dialog.dismissDialog()
                    return Unit
                }

            2 -> {
                    val dialog = b1 as SelectTypeDialog
                    // selectedType 1 applies and 2 or 3 cancels. Any other value only dismisses. A
                    // null listener is skipped, but the dialog still closes.
                    when (dialog.selectedType) {
                        1 -> {
                            dialog.listener?.onApply()
                        }

                        2 -> {
                            dialog.listener?.onCancel()
                        }

                        3 -> {
                            dialog.listener?.onCancel()
                        }
                    }
                    dialog.dismiss()
                    return Unit
                }

            3 -> {
                    val params = b1 as ResultParams
                    // The tool helper is reset before a new PanelInitLoader is built over the same
                    // params and handed back to launchAction.
                    params.getToolHelper().reset()
                    val loader = app.beautify.panel.PanelInitLoader(
                        params,
                    )
                    params.launchAction(loader)
                    return Unit
                }

            4 -> {
                    val set = b1 as Set<*>
                    // p1 must be an o4_2 or the cast throws. This is the only branch whose return
                    // value comes from a call rather than Unit.
                    val o = p1 as o4_2
                    return Eh.a(set, o)
                }

            else -> {
                    // Both casts run before any event is sent, so a wrong p1 or target logs
                    // nothing and generates nothing.
                    val viewModel = p1 as LinearLayoutCompat
                    val activity = b1 as BrareLorActivity
                    // Model events are sent for each mix of model and resolution with "all". For
                    // model key "m" and resolution "r" they are brarelor_model_m_r, _m_all, _all_r
                    // and _all_all.
                    val modelKey = activity.modelTag(activity.currentPicInfo.modelId)
                    AnalyticsLogger.logBrareLor("brarelor_model_${modelKey}_${activity.currentPicInfo.resolution}")
                    AnalyticsLogger.logBrareLor("brarelor_model_${modelKey}_all")
                    AnalyticsLogger.logBrareLor("brarelor_model_all_${activity.currentPicInfo.resolution}")
                    AnalyticsLogger.logBrareLor("brarelor_model_all_all")
                    // Size events go to EventLogger under "brarelor" with the debug flag, not
                    // through logBrareLor.
                    val sk = "brarelor_size_${activity.ratioTag(activity.currentPicInfo.ratio)}"
                        EventLogger.logEvent("brarelor", sk, AnalyticsLogger.debugEnabled)
                    EventLogger.logEvent("brarelor", "brarelor_size_all", AnalyticsLogger.debugEnabled)

                    // Create events cover all eight mixes of model, resolution and ratio, plus a
                    // plain "brarelor_create_all".
                    AnalyticsLogger.logBrareLor(
                        "brarelor_create_" +
                            "${activity.modelTag(activity.currentPicInfo.modelId)}_" +
                            "${activity.currentPicInfo.resolution}_" +
                            activity.ratioTag(activity.currentPicInfo.ratio)
                    )
                    AnalyticsLogger.logBrareLor(
                        "brarelor_create_${activity.modelTag(activity.currentPicInfo.modelId)}_${activity.currentPicInfo.resolution}_all"
                    )
                    AnalyticsLogger.logBrareLor(
                        "brarelor_create_${activity.modelTag(activity.currentPicInfo.modelId)}_all_${activity.ratioTag(activity.currentPicInfo.ratio)}"
                    )
                    AnalyticsLogger.logBrareLor("brarelor_create_all_${activity.currentPicInfo.resolution}_${activity.ratioTag(activity.currentPicInfo.ratio)}")
                    AnalyticsLogger.logBrareLor("brarelor_create_${activity.modelTag(activity.currentPicInfo.modelId)}_all_all")
                    AnalyticsLogger.logBrareLor("brarelor_create_all_${activity.currentPicInfo.resolution}_all")
                    AnalyticsLogger.logBrareLor("brarelor_create_all_all_${activity.ratioTag(activity.currentPicInfo.ratio)}")
                    AnalyticsLogger.logBrareLor("brarelor_create_all_all_all")
                    AnalyticsLogger.logBrareLor("brarelor_create_all")

                    // Generation starts only after every event above has been sent. A throwing
                    // logger call stops it.
                    activity.generateImages()

                    return Unit
                }
        }
    }
}
