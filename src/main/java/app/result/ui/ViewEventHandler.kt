/*
 * One callback class whose kind selects both the owner's type and the action. Kind 0 forwards a
 * share click from a StencilResultDialog to its listener. Kind 1 logs a month-plan click and
 * selects that plan on an IapF4Activity. Kind 2 clears a beautify panel's controller, shows
 * loading, and starts a job whose completion goes to a GradientHandler. Any other kind takes a
 * model list and updates a BrareLorActivity's selected model. Every branch returns Unit.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapF4Activity
import android.util.Log
import android.view.View
import android.widget.ImageView
import app.beautify.panel.AutoOrManualBeautifyPanel
import app.beautify.panel.InitViewListenerLambda
import app.effects.gradient.GradientHandler
import app.model2.BrareLorModelBean
import app.model2.BrareLorModelList
import log.LogLevelPrinter
import brarelor.ui.ResolutionDialog

class ViewEventHandler(val owner: Any, private val kind: Int) : Function1<Any?, Any> {
  override fun invoke(view: Any?): Any {
    when (this.kind) {
      0 -> {
        val view: View? = view as View?
        val owner: StencilResultDialog? = this.owner as StencilResultDialog?
        owner!!.listener.onShare()
      }

      1 -> {
        val view: View = view as View
        val iapF4Activity: IapF4Activity = owner as IapF4Activity
        IapActivity.logMonthClick()
        iapF4Activity.selectPlan(view, true)
      }

      2 -> {
        val view: ImageView = view as ImageView
        val dialog: AutoOrManualBeautifyPanel = owner as AutoOrManualBeautifyPanel
        // The controller is cleared and loading is shown before the job starts, so the panel waits
        // in a blank loading state.
        dialog.getController().clear()
        dialog.setLoadingVisible(true)

        val job = dialog.launchAction { InitViewListenerLambda(dialog) }
          // invokeOnCompletion runs the handler whenever the job ends, whether it finishes, fails
          // or is cancelled.
          job.invokeOnCompletion(
          GradientHandler(dialog, 2)
        )
      }

      else -> {
        val data: BrareLorModelList = view as BrareLorModelList
        // The whole model list is printed only when that logger is enabled.
        if (LogLevelPrinter.enabled) {
          LogLevelPrinter.printChunked(
            Log.ERROR,
            "BrareLorActivity",
            "dataModelLiveData: " + data.models
          )
        }
        val brareLorActivity: BrareLorActivity? =
          owner as BrareLorActivity?
        val dialog: ResolutionDialog? = brareLorActivity!!.modelDialog
        // The resolution dialog is rebound only if the activity has already created one.
        if (dialog != null) {
          dialog.bindPageInfo(brareLorActivity.currentPicInfo)
        }
        var adapterModel: BrareLorModelBean? =
          null
        // Takes the model whose id matches the current picture's modelId. For example, with ids
        // [a, b, c] and modelId b, b is chosen, and with modelId z, the first model a is used
        // instead.
        for (bean: BrareLorModelBean? in data.models) {
          if (bean!!.id == brareLorActivity.currentPicInfo.modelId) {
            adapterModel = bean
            break
          }
        }
        if (adapterModel == null) {
          adapterModel = data.models.firstOrNull()
        }
        // An empty list leaves no model to pick, so the current selection stays as it is.
        if (adapterModel != null) {
          brareLorActivity.updateSelectModel(
            adapterModel!!, brareLorActivity.currentPicInfo.resolution,
            brareLorActivity.currentPicInfo.ratio
          )
        }
      }
    }
    return Unit
  }
}
