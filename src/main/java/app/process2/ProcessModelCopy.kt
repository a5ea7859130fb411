package app.process2

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import app.enhance.task.EnhanceUploadTask
import app.enhancer.data.BeautifyDataRepo
import app.enhancer.data.EnhancerDataRepo
import app.model.BeautifyModel
import app.model.EnhancerModel
import app.photo.files.ImageFileUtils
import app.prefs2.AppStorage as StorageProvider
import app.request.StringDecoder
import app.share.MediaScanJob
import app.stencil.EnhanceMode
import app.util.ordering.RandomUtil
import clock.MonotonicClock
import java.io.File

/**
 * The copy step a run from a photo file starts with (as in ProcessEnhancerCoroutine and
 * TripleBeautyProcessor): the file is copied under a new name, scanned, and a new record holding
 * the copy is stored, for the engines that work on a stored record. Called off the main thread.
 */
fun copyEnhancerModel(activity: NewProcessActivity, file: File): EnhancerModel {
    val model = EnhancerModel(0)
    model.enhancerTypeCode = EnhanceMode.ENHANCE_RESOLUTION.type
    model.beginTimestamp = MonotonicClock.now()
    val name = MonotonicClock.now().toString() + StringDecoder.decode("Xw==", "O39hRnwL") + RandomUtil.randomString(6)
    val copy = ImageFileUtils.copyToFile(activity, file, name)
    MediaScanJob(activity, arrayListOf(copy.path)).execute()
    model.fileDirName = name
    model.uploadFilePath = copy.path
    EnhancerDataRepo.getInstance(activity).addEnhancerModel(model)
    return model
}

/** The copy step, then the upload a record needs before its enhance request (uploadS3Path). */
suspend fun uploadEnhancerModel(activity: NewProcessActivity, file: File): EnhancerModel {
    val model = copyEnhancerModel(activity, file)
    val uuid = StorageProvider.forContext(activity).getUuid()
    model.uploadS3Path = EnhanceUploadTask().uploadFile(activity, uuid, model.uploadFilePath).resultData?.remoteName ?: ""
    EnhancerDataRepo.getInstance(activity).updateEnhancerModel(model)
    return model
}

/** The copy step of a beautify run: the file is prepared for upload and a new record stored. */
fun copyBeautifyModel(activity: NewProcessActivity, file: File): BeautifyModel {
    val model = BeautifyModel(0)
    model.beginTimestamp = MonotonicClock.timestampNow()
    val name = MonotonicClock.timestampNow().toString() + StringDecoder.decode("Xw==", "O39hRnwL") + RandomUtil.randomString(6)
    val copy = ImageFileUtils.prepareUploadPic(activity, name, file)
    ImageFileUtils.processFile(copy.path)
    model.fileDirName = name
    model.uploadFilePath = copy.path
    BeautifyDataRepo.getInstance(activity).addBeautifyModel(model)
    return model
}
