package ai.photo.enhancer.photoclear.newprogress.d_result

import app.model.BeautifyModel
import app.model.ColorizeModel
import app.model.EnhancerModel
import app.pairs.StringPair

// Names the result pages use for the stored path columns of the job records.

/** The uploaded (original) picture. */
internal val EnhancerModel.originalPath: String get() = uploadFilePath

/** The single enhance result. */
internal val EnhancerModel.enhancedPath: String get() = resultFilePath

/** Face crops of the single result, (original, enhanced). */
internal val EnhancerModel.enhancedPairs: ArrayList<StringPair> get() = resultFacePicFilePathPairList

/** The three-in-one (degrade) result. */
internal val EnhancerModel.degradePath: String get() = tripleResultFilePath

/** Face crops of the three-in-one result, (original, result). */
internal val EnhancerModel.degradePairs: ArrayList<StringPair> get() = tripleResultFacePicFilePathPairList

/** JSON of extra fields (edited paths and kin). */
internal var EnhancerModel.extraJson: String
    get() = backupString2
    set(value) { backupString2 = value }

internal val BeautifyModel.sourcePath: String get() = uploadFilePath
internal val BeautifyModel.startResultPath: String get() = resultFilePath
internal var BeautifyModel.startEditedPath: String
    get() = editedFilePath
    set(value) { editedFilePath = value }
internal val BeautifyModel.endResultPath: String get() = tripleResultFilePath
internal var BeautifyModel.endEditedPath: String
    get() = tripleEditedFilePath
    set(value) { tripleEditedFilePath = value }

internal val ColorizeModel.sourcePath: String get() = uploadFilePath

/** JSON of extra fields (the edited path under "kcn_efp"). */
internal var ColorizeModel.extraJson: String
    get() = backupString2
    set(value) { backupString2 = value }

internal fun ColorizeModel.resultS3Path(): String = resultS3Path

/** The uploaded (original) picture of a colorize job. */
internal val ColorizeModel.originalPath: String get() = uploadFilePath

/** The colorize result shown now. */
internal val ColorizeModel.currentPath: String get() = resultFilePath

/** The enhance output of a two-output job (the first of the pair). */
internal val EnhancerModel.enhancePath: String get() = resultFilePath

/** The beautify output of a two-output job (the second of the pair). */
internal val EnhancerModel.beautifyPath: String get() = tripleResultFilePath

/**
 * Records [path] as the first result of [fileType], once: a type that already has an entry keeps
 * it (later paths go through setPath, which keeps the first one as the earlier path).
 */
internal fun ColorizeModel.recordFirstPath(fileType: Int, path: String) {
    if (getPath(fileType, true).path.isEmpty()) addFilePath(fileType, path)
}

internal fun EnhancerModel.recordFirstPath(fileType: Int, path: String) {
    if (getPath(fileType, true).path.isEmpty()) addFilePath(fileType, path)
}
