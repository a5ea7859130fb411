/*
 * Receives fresh model costs, merges any changed 1K/2K prices into the cached model list, and then
 * checks the current selection before processing starts. If the chosen resolution has no price, it
 * switches to the other resolution or shows an error. If the displayed cost differs from the fresh
 * price, it updates the cost and stops. Only when the cost matches and at least one non-preset
 * photo is selected does it build process params and start RProcess. A missing selected model
 * falls back to the model with id 1, and every path hides the loading indicator.
 */
package app.brarelor.callbacks

import ai.photo.enhancer.photoclear.RProcess
import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import android.content.Intent
import android.os.Bundle
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import app.editor.model.EditorPhotoItem
import app.helper.StencilConfigHelper
import app.config2.getDefaultRes as defaultRes
import app.model2.BrareLorModelBean
import app.model2.BrareLorModelList
import app.points.ModelCostsInfo
import brarelor.process.BrareLorInputImage
import brarelor.process.BrareLorProcessParams
import app.avatar.repo.ModelCache
import app.text2.SpanUtils.applyBoldTags
import app.ui.util.ToastHelper
import kotlin.Function1

class ResolutionChangeHandler(
    private val activity: BrareLorActivity,
    private val selectedPhotos: ArrayList<EditorPhotoItem>
) : Function1<ModelCostsInfo, Unit> {
    /**
     * An empty cost list skips all of the logic and goes straight to the error toast at the
     * bottom.
     */
    override fun invoke(info: ModelCostsInfo) {
        if (info.modelCosts.isNotEmpty()) {
            val c = ModelCache.modelsLiveData
            val ci = info.modelCosts
            // cc starts as the cached models, or an empty list if nothing is cached. It is
            // replaced with the merged list so the later lookups see the fresh prices.
            var cc = c.value?.models ?: emptyList()
            if (ci.isNotEmpty()) {
                val filteredModels = ArrayList<BrareLorModelBean>()
                // Cost entries whose modelType matches no cached model id are ignored. A copy is
                // collected only when a price changed; for example, cached 10/20 with fresh 10/25
                // yields a copy with twoK 25.
                ci.forEach { costInfo ->
                    val existingModel = cc.find { it.id == costInfo.modelType }
                    existingModel?.let { model ->
                        if (model.oneK != costInfo.oneKCost || model.twoK != costInfo.twoKCost) {
                            filteredModels.add(
                                model.copy(
                                    oneK = costInfo.oneKCost,
                                    twoK = costInfo.twoKCost
                                )
                            )
                        }
                    }
                }

                // Merge changed models into the cached list if any exist, otherwise use original
                if (filteredModels.isNotEmpty()) {
                    // Keeps the cached order and swaps in the changed copies. Assigning the
                    // LiveData value notifies its observers and, per LiveData rules, must happen
                    // on the main thread.
                    val list = ArrayList(cc.map { m -> filteredModels.find { it.id == m.id } ?: m })
                    c.value = BrareLorModelList(list)
                    cc = list
                }
            }

            // Looks up the currently selected model in the merged list; firstModel, the model with
            // id 1, serves as the fallback when the selection is missing.
            val selectedModel = cc.find { it.id == activity.currentPicInfo.modelId }
            val firstModel = cc.find { it.id == 1 }
            if (selectedModel != null) {
                val twoKey = activity.currentPicInfo.resolution == "2K"
                val resolutionTextView = activity.resolutionText
                // costs holds the 1K price and response the 2K price; the code treats a price of
                // zero or less as that resolution being unavailable.
                val costs = selectedModel.oneK
                val response = selectedModel.twoK
                // 2K is chosen but has no price. For example, oneK 8 with twoK 0 switches to 1K
                // with cost 8; if both are unpriced, only an error toast is shown.
                if (twoKey && response <= 0) {
                    activity.hideLoading()
                    if (costs > 0) {
                        activity.currentPicInfo.resolution = "1K"
                        activity.currentPicInfo.costs = costs.toInt()
                        resolutionTextView?.text = activity.currentPicInfo.resolution
                        // Refreshes the credits label by formatting the new cost into a string
                        // resource.
                        activity.getCreditsCostView()?.text =
                            activity.getString(
                                2131951924,
                                activity.currentPicInfo.costs.toString()
                            )

                        // The toast text is formatted with the old and new resolutions, and its
                        // bold tags are applied as styling.
                        ToastHelper.showTextToast(
                            activity,
                            applyBoldTags(
                                activity,
                                activity.getString(
                                    2131952840,
                                    "2K",
                                    "1K"
                                )
                            )
                        )
                    } else {
                        val alternateText = activity.getString(2131952944)
                        ToastHelper.showAlternateIconToast(
                            activity,
                            alternateText.toString()
                        )
                    }

                    // Whichever toast was shown, nothing is launched here, and a wrong-show event
                    // is logged under "resolution".
                    BrareLorActivity.logWrongShow(activity, "resolution")
                } else {
                    // Mirror case: 1K is chosen but unpriced, so the code switches to 2K if 2K has
                    // a price.
                    if (activity.currentPicInfo.resolution == "1K" && costs <= 0) {
                        activity.hideLoading()
                        if (response > 0) {
                            activity.currentPicInfo.resolution = "2K"
                            activity.currentPicInfo.costs = response.toInt()
                            resolutionTextView?.text =
                                activity.currentPicInfo.resolution

                            activity.getCreditsCostView()?.text =
                                activity.getString(
                                    2131951924,
                                    activity.currentPicInfo.costs.toString()
                                )

                            ToastHelper.showTextToast(
                                activity,
                                applyBoldTags(
                                    activity,
                                    activity.getString(
                                        2131952840,
                                        "1K",
                                        "2K"
                                    )
                                )
                            )
                        } else {
                            ToastHelper.showAlternateIconToast(
                                activity,
                                activity.getString(2131952944)
                            )
                        }

                        BrareLorActivity.logWrongShow(activity, "resolution")
                    } else {
                        activity.hideLoading()
                        // This c shadows the LiveData c above and holds the fresh price for the
                        // current resolution.
                        val c = if (activity.currentPicInfo.resolution == "2K") {
                            response
                        } else costs
                        // A price that differs from the displayed cost only updates the label,
                        // shows a notice and logs "credit". For example, a displayed 10 against a
                        // fresh 12 becomes 12 and nothing launches.
                        if (c != activity.currentPicInfo.costs) {
                            activity.currentPicInfo.costs = c.toInt()

                            activity.getCreditsCostView()?.text =
                                activity.getString(
                                    2131951924,
                                    activity.currentPicInfo.costs.toString()
                                )

                            val text = activity.getString(2131951933)
                            ToastHelper.showAlternateIconToast(
                                activity,
                                text.toString()
                            )

                            BrareLorActivity.logWrongShow(activity, "credit")
                        } else {
                            // Preset photos carry their path as presetS3Url with an empty
                            // localPath; other photos carry it as localPath with an empty
                            // presetS3Url.
                            val images = selectedPhotos.map { item ->
                                val isPreset = item.isPreset
                                BrareLorInputImage(
                                    localPath = if (isPreset) "" else item.path,
                                    presetS3Path = item.presetS3RelativePath,
                                    presetS3Url = if (isPreset) item.path else "",
                                    isPreset = isPreset
                                )
                            }
                            // Rejects an empty selection and a selection made only of presets, and
                            // returns from invoke without launching.
                            if (images.isEmpty() || images.none { !it.isPreset }) {
                                ToastHelper.showAlternateIconToast(
                                    activity,
                                    "Please select at least one photo"
                                )
                                return
                            }

                            // The model name and icon fall back to empty strings when
                            // ModelCache.cachedModels() has no entry with the current model id.
                            val selectedModelInfo =
                                ModelCache.cachedModels()
                                    ?.firstOrNull { it.id == activity.currentPicInfo.modelId }
                            val selectedModelName = selectedModelInfo?.name ?: ""
                            val selectedModelImageUrl = selectedModelInfo?.resourceUrl ?: ""
                            // The trimmed prompt text, or an empty string when the prompt field is
                            // absent.
                            val currentPrompt = activity.promptInputField()?.text?.toString()?.trim()?.toString() ?: ""

                            // Create process params
                            val params = BrareLorProcessParams(
                                inputImages = ArrayList(images),
                                prompt = currentPrompt,
                                modelId = activity.currentPicInfo.modelId,
                                modelName = selectedModelName,
                                modelIcon = selectedModelImageUrl,
                                resolution = activity.currentPicInfo.resolution,
                                ratio = activity.currentPicInfo.ratio,
                                costs = activity.currentPicInfo.costs,
                                preUploadedS3Paths = emptyList(),
                                origin = "first"
                            )
                            // When showStencilIfEligible returns true, no process activity is
                            // started here.
                            if (!StencilConfigHelper.showStencilIfEligible(activity)) {
                                val intent = Intent(
                                    activity, RProcess::class.java
                                )
                                val bundle = Bundle()
                                // The params are wrapped in a Bundle stored as one extra, and
                                // request code 2222 is the code the activity receives back in its
                                // result callback.
                                bundle.putParcelable("ep_aep", params)
                                intent.putExtra("eb_aep", bundle)
                                intent.putExtra("ei_em", 14731231)
                                intent.putExtra("eb_ifp", true)
                                activity.startActivityForResult(
                                    intent,
                                    2222
                                )
                            }

                        }
                    }
                }
            } else if (firstModel != null) {
                // The selected model is gone, so the code falls back to model id 1 and prefers 1K.
                // For example, oneK 0 with twoK 15 selects 2K at cost 15, and both unpriced gives
                // the error toast.
                BrareLorActivity.logWrongShow(activity, "model")
                activity.hideLoading()
                val twoK = firstModel.twoK
                val oneK = firstModel.oneK
                if (oneK <= 0 && twoK <= 0) {
                    val message = activity.getString(2131952944)
                    ToastHelper.showAlternateIconToast(activity, message)
                } else {
                    activity.currentPicInfo.modelId = firstModel.id
                    activity.currentPicInfo.resolution = if (oneK > 0) "1K" else "2K"
                    activity.currentPicInfo.costs = if (activity.currentPicInfo.resolution == "2K") twoK.toInt() else oneK.toInt()
                    activity.resolutionText?.text =
                        activity.currentPicInfo.resolution

                    activity.getCreditsCostView()?.text =
                        activity.getString(2131951924, activity.currentPicInfo.costs.toString())

                    // The Glide signature ties the cached preview to defaultRes(), so a change in
                    // that value makes Glide load the image again.
                    activity.presetImage?.let { preview ->
                        Glide.with(activity)
                            .load(firstModel.resourceUrl)
                            .signature(ObjectKey(defaultRes()))
                            .placeholder(2131231754)
                            .into(preview)
                    }

                    activity.modelNameText?.text = firstModel.name

                    val toastMessage = activity.getString(2131952504, firstModel.name)
                    ToastHelper.showTextToast(activity, applyBoldTags(activity, toastMessage))
                }
            } else {
                // Neither the selected model nor model 1 exists in the merged list.
                activity.hideLoading()
                val alternateText = activity.getString(2131952944)
                ToastHelper.showAlternateIconToast(
                    activity,
                    alternateText.toString()
                )
            }
        } else {
            // Reached only when the cost list is empty.
            activity.hideLoading()
            val text = activity.getString(2131952944)
            ToastHelper.showAlternateIconToast(
                activity,
                text.toString()
            )
        }
    }
}
