/*
 * Builds one of three values picked by kind. Kind 0 gives a FaceStyleProcessor over the
 * repositories held by the helper's lazies, creating them if needed. Kind 1 gives a map from seven
 * relative model paths to ModelSource.Entry values. Any other kind gives a fixed home card entity.
 */
package app.facestyle

import aimodel.ModelSource
import base.AppContext
import ui.bridge.StorageMessageHandler
import app.home.HomeCardEntity
import app.home.HomeCardItem
import app.avatar.task.FaceStyleProcessor

class ResourceSupplier(private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            // Each call builds a new processor, while the repositories stay shared with the helper
            // and ConfigSupplier.
            0 -> FaceStyleProcessor(
                FaceStyleProcessingHelper.repositoryLazy.value,
                FaceStyleProcessingHelper.styleRepositoryLazy.value
            )

            1 -> {
                // Needs AppContext.instance. The !! on the first entry throws when it is null, and
                // the later entries reuse the smart-cast value. Each key matches the path appended
                // to the model directory and is paired with a fixed string for that model. Adding
                // a model means adding one more Pair in the same shape.
                val ctx = AppContext.instance
                mapOf(
                    Pair(
                        "model/model_beard_check",
                        ModelSource.Entry(
                            StorageMessageHandler.concatStrings(
                                ModelSource.getModelDir(ctx!!),
                                "/model/model_beard_check"
                            ), "044dfc97d2a0fb59397dcec3fbbc513f"
                        )
                    ),
                    Pair(
                        "model/model_dark_circle_check",
                        ModelSource.Entry(
                            StorageMessageHandler.concatStrings(
                                ModelSource.getModelDir(ctx),
                                "/model/model_dark_circle_check"
                            ), "3bc8018716a9986c1c2ed65c9a54ed4a"
                        )
                    ),
                    Pair(
                        "model/model_face_parse",
                        ModelSource.Entry(
                            StorageMessageHandler.concatStrings(
                                ModelSource.getModelDir(ctx),
                                "/model/model_face_parse"
                            ), "c7ad6c5211d928bbe1405068ebeb8b56"
                        )
                    ),
                    Pair(
                        "model/model_remove_acne",
                        ModelSource.Entry(
                            StorageMessageHandler.concatStrings(
                                ModelSource.getModelDir(ctx),
                                "/model/model_remove_acne"
                            ), "c79b7799ffac43726a967a42f85b9119"
                        )
                    ),
                    Pair(
                        "model/model_skin_repaint",
                        ModelSource.Entry(
                            StorageMessageHandler.concatStrings(
                                ModelSource.getModelDir(ctx),
                                "/model/model_skin_repaint"
                            ), "c7548d0cc140f4f4d3f980af5dafc8bd"
                        )
                    ),
                    Pair(
                        "model/model_wrinkle_check",
                        ModelSource.Entry(
                            StorageMessageHandler.concatStrings(
                                ModelSource.getModelDir(ctx),
                                "/model/model_wrinkle_check"
                            ), "67a3831f8675e1d6fc5a7a9440bcf9c2"
                        )
                    ),
                    Pair(
                        "model/model_skin_check",
                        ModelSource.Entry(
                            StorageMessageHandler.concatStrings(
                                ModelSource.getModelDir(ctx),
                                "/model/model_skin_check"
                            ), "75635d9f2993eeea9db6db90a2ac9949"
                        )
                    )
                )
            }

            else -> {
                // Fixed card data, passed by position: an id, three strings, two image addresses,
                // null, 2 and true. The order must therefore match the HomeCardItem constructor.
                val item = HomeCardItem(
                    14431230,
                    "deal",
                    "home_restore_card",
                    "https://resource.example/appself/ai.photo.enhancer.photoclear/" + "airestore/pic_ai_resotore_compare.webp",
                    "https://resource.example/appself/ai.photo.enhancer.photoclear/" + "airestore/pic_ai_restore_card.webp",
                    null,
                    2,
                    true
                )
                // Each call builds a new item and a new entity.
                HomeCardEntity(item, 24)
            }
        }
    }
}
