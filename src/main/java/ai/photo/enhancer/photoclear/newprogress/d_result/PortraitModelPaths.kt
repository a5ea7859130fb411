package ai.photo.enhancer.photoclear.newprogress.d_result

import app.model.AiPortraitModel
import app.model.StencilModel

/** The uploaded source pictures of a portrait job, in upload order. */
internal fun AiPortraitModel.sourcePaths(): ArrayList<String> = uploadFilePaths

/** The picture shown for [stencil]: its edited version when there is one, else the generated result. */
internal fun AiPortraitModel.resultPathOf(stencil: StencilModel): String = getEditedOrResultFilePath(stencil)

/** Generated results by stencil tag, then by stencil id. */
internal fun AiPortraitModel.generatedResults(): LinkedHashMap<String, HashMap<String, String>> = getResultFilePathMap()

/** Edited results by stencil tag, then by stencil id. */
internal fun AiPortraitModel.editedResults(): LinkedHashMap<String, HashMap<String, String>> = getEditedFilePathMap()

/** The stored JSON of the edited results ({"kcn_efp": {tag: {id: path}}}). */
internal var AiPortraitModel.editedJson: String
    get() = resultEditedFilePath
    set(value) {
        resultEditedFilePath = value
    }
