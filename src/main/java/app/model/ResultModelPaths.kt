package app.model

import app.pairs.StringPair

// Names the result pages use for the stored path columns of the job records.

/** The uploaded (original) picture. */
val EnhancerModel.originalPath: String get() = uploadFilePath

/** The single enhance result. */
val EnhancerModel.enhancedPath: String get() = resultFilePath

/** Face crops of the single result, (original, enhanced). */
val EnhancerModel.enhancedPairs: ArrayList<StringPair> get() = resultFacePicFilePathPairList

/** The three-in-one (degrade) result. */
val EnhancerModel.degradePath: String get() = tripleResultFilePath

/** Face crops of the three-in-one result, (original, result). */
val EnhancerModel.degradePairs: ArrayList<StringPair> get() = tripleResultFacePicFilePathPairList

/** JSON of extra fields (edited paths and kin). */
val EnhancerModel.extraJson: String get() = backupString2

val BeautifyModel.sourcePath: String get() = uploadFilePath
val BeautifyModel.startResultPath: String get() = resultFilePath
val BeautifyModel.startEditedPath: String get() = editedFilePath
val BeautifyModel.endResultPath: String get() = tripleResultFilePath
val BeautifyModel.endEditedPath: String get() = tripleEditedFilePath

val ColorizeModel.sourcePath: String get() = uploadFilePath

fun ColorizeModel.resultS3Path(): String = resultS3Path
