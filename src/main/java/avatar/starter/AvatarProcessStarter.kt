/*
 * Starts an avatar generation run for a purchased SKU. It maps the SKU to a target style count,
 * loads the stored process, pads or trims its selected styles to that count, picks a random cover
 * and saves the cover and style list on the IO dispatcher. Then, on the main thread, it picks a
 * duration for the order type, stores it and opens RAIAvatarProcess. An unknown SKU, a missing app
 * context or a missing process returns before anything is written.
 */
package avatar.starter

import ai.photo.enhancer.photoclear.RAIAvatarProcess
import android.content.Context
import android.content.Intent
import app.avatar.repo.AvatarProcessDataRepo
import app.avatar.repo.AvatarStyleState
import app.avatar.repo.updateCoverPath
import app.avatar.repo.updateStyleListWithOrderType
import base.AppContext
import app.device.PrefStore
import app.iap.ProductCatalog
import app.model2.AvatarSourceModel as AvatarStyleData
import app.prefs.PhotoPrefRepository
import kotlin.random.Random
import kotlin.random.nextInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AvatarProcessStarter {
    suspend fun startProcess(currentProcessId: Long, context: Context, skuId: String) {
        val selectCount = when (skuId) {
            "ai_avatar_50" -> 5
            "ai_avatar_100" -> 10
            "ai_avatar_200" -> 20
            else -> return
        }

        val appContext = AppContext.instance ?: return

        // Get current process data
        val repository = AvatarProcessDataRepo(appContext)
        val avatarProcessResult = repository.fetchResultByProcessId(currentProcessId) ?: return

        val avatarProcessData = avatarProcessResult.model
        val gender = avatarProcessData.gender

        // Get all styles for the same gender
        val avatarStyleData = AvatarStyleState.styleLiveData.getValue()
        // Gender 0 takes the female list, 1 the male list and any other value the other list; the
        // result is null while the style state holds no value, and then no styles are added.
        val allStylesForGender = when {
            avatarStyleData == null -> null
            gender == 0 -> avatarStyleData.femaleStyleList
            gender == 1 -> avatarStyleData.maleStyleList
            else -> avatarStyleData.otherStyleList
        }

        // Get currently selected styles
        val selectedStyles = avatarProcessResult.selectStyleList.map { it.sourceModel }.toMutableList()

        val finalSelectedStyles: MutableList<AvatarStyleData>

        if (selectedStyles.size < selectCount) {
            // Need to add more styles that are not selected yet
            val needCount = selectCount - selectedStyles.size
            // Candidates exclude styles already selected by styleId and keep list order, so the
            // list can stay short: with a target of 10, 7 selected and 2 candidates, it ends with
            // 9.
            val availableStyles = allStylesForGender?.filter { style ->
                !selectedStyles.any { it.styleId == style.sourceModel.styleId }
            }
            val additionalStyles = availableStyles?.take(needCount)
            additionalStyles?.forEach { wrapper ->
                selectedStyles.add(wrapper.sourceModel)
            }
            finalSelectedStyles = selectedStyles
        } else if (selectedStyles.size > selectCount) {
            // Trimming keeps the first selectCount styles in their stored order.
            finalSelectedStyles = selectedStyles.take(selectCount).toMutableList()
        } else {
            finalSelectedStyles = selectedStyles
        }

        // Randomly select one cover
        if (finalSelectedStyles.isNotEmpty()) {
            // IntRange bounds are inclusive, so 0..size-1 covers every index; the isNotEmpty check
            // matters because nextInt throws on an empty range.
            val randomIndex = Random.nextInt(IntRange(0, finalSelectedStyles.size - 1))
            val coverStyle = finalSelectedStyles.getOrNull(randomIndex)
            coverStyle?.let { style ->
                val coverPath = AvatarStyleState.getStyleName(gender, style.styleId)
                // The cover is left unchanged when no name resolves for this gender and style.
                if (!coverPath.isNullOrEmpty()) {
                    withContext(Dispatchers.IO) {
                        updateCoverPath(repository, currentProcessId, coverPath)
                    }
                }
            }
        }

        // Update style selection data
        val orderTypeName = ProductCatalog.getPurchaseTypeForSku(skuId)
        withContext(Dispatchers.IO) {
            // This runs even when the final list is empty.
            updateStyleListWithOrderType(finalSelectedStyles, repository, currentProcessId, orderTypeName)
        }

        // Pick a duration for the order type, save it and open the process screen
        withContext(Dispatchers.Main) {
            val photoPrefRepo = PhotoPrefRepository.getInstance(context)

            // Ranges are inclusive minutes turned into milliseconds: type 1 drawing 12 gives
            // 720000 ms; unknown types get a fixed 30 minutes, 1800000 ms.
            val quickEditTimeMs = when (orderTypeName) {
                1 -> 60 * 1000L * Random.nextInt(IntRange(10, 15))
                2 -> 60 * 1000L * Random.nextInt(IntRange(20, 25))
                3 -> 60 * 1000L * Random.nextInt(IntRange(25, 30))
                else -> 60 * 60 * 1000L / 2
            }

            // The same duration goes into lastClickTime and under its own preference key.
            photoPrefRepo.lastClickTime = quickEditTimeMs
            val prefStore = PrefStore.forContext(photoPrefRepo.appContext)
            PrefStore.setLong(prefStore, "pl_avatar_all_aqt", quickEditTimeMs)

            val intent = Intent(context, RAIAvatarProcess::class.java)
            // Sends the target count, not the final list size, which can be smaller.
            intent.putExtra("bki_ss", selectCount)
            intent.putExtra("bki_ug", gender)
            context.startActivity(intent)
        }
    }
}
