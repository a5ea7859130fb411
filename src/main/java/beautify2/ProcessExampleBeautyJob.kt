package beautify2

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import app.enhancer.data.BeautifyDataRepo
import app.model.BeautifyModel
import app.net.ExampleResultQueryUtil
import io.flutter.plugin.platform.m_2
import clock.MonotonicClock
import app.request.StringDecoder
import editor.error.FilterException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.LogUtil

suspend fun processExampleBeauty(model: BeautifyModel, activity: NewProcessActivity, index: Int, view: m_2) {
        try {
            model.processCode = 2
            BeautifyDataRepo.getInstance(activity).updateBeautifyModel(model)
            withContext(Dispatchers.Main) { view.b(model) }
            val loadInputHandler = System.currentTimeMillis()
            var time = loadInputHandler
            // Keep timestamps strictly increasing across calls
            val elapsedTime = MonotonicClock.lastTime
            if (time > elapsedTime) {
                MonotonicClock.lastTime = time
            } else {
                time = elapsedTime + 1L
                MonotonicClock.lastTime = time
            }

            withContext(Dispatchers.Main) {
                val result = withContext(Dispatchers.IO, LoadFunction(model.uploadFilePath))

                view.g(0, 50, result)
                view.d(StringDecoder.decode("", ""), false)
            }
            val result = ExampleResultQueryUtil.queryEnhanceResult(activity, 1, 1, index)

            val endTime = System.currentTimeMillis()
            var currentTime = endTime
            val timeDiff = MonotonicClock.lastTime
            if (currentTime > timeDiff) {
                MonotonicClock.lastTime = currentTime
            } else {
                currentTime = timeDiff + 1L
                MonotonicClock.lastTime = currentTime
            }

            val processTimeInSeconds = (currentTime - time) / 1000

            withContext(Dispatchers.Main) {
                view.d(StringDecoder.decode("", "") + (if (processTimeInSeconds / 10 >= 10) StringDecoder.decode("", "") else processTimeInSeconds / 10)
                    .toString(), false)
            }
            val check = result.pairs.first().path

            MediaSaver.setResultS3Path(model, check)
            BeautifyDataRepo.getInstance(activity).updateBeautifyModel(model)
            val executeHandler = System.currentTimeMillis()

            var executeTime = executeHandler
            val executeDiff = MonotonicClock.lastTime
            if (executeTime > executeDiff) {
                MonotonicClock.lastTime = executeTime
            } else {
                executeTime = executeDiff + 1L
                MonotonicClock.lastTime = executeTime
            }
            withContext(Dispatchers.Main) {
                view.g(
                    50,
                    98,
                    FileUploader.calculateRetryDelay(result.pairs.size, model.uploadFilePath)
                )
                view.d(StringDecoder.decode("", ""), false)
            }
            val suffix =
                MediaSaver.saveToGallery(activity, model.fileDirName, check, result.flag)

            val saveToPhotoGalleryHandler = System.currentTimeMillis()
            var saveTime = saveToPhotoGalleryHandler
            val saveDiff = MonotonicClock.lastTime
            if (saveTime > saveDiff) {
                MonotonicClock.lastTime = saveTime
            } else {
                saveTime = saveDiff + 1L
                MonotonicClock.lastTime = saveTime
            }
            val costTime = (saveTime - executeTime) / 1000
            withContext(Dispatchers.Main, ExampleTimeReporter(view, costTime))

            MediaSaver.setResultFilePath(model, suffix)
            BeautifyDataRepo.getInstance(activity).updateBeautifyModel(model)
            withContext(Dispatchers.Main, ExampleApplyCallback(view, model))
        } catch (e: CancellationException) {
            e.printStackTrace()
        } catch (e: FilterException) {
            LogUtil.logError(StringDecoder.decode("", ""), e)
            withContext(Dispatchers.Main, ExampleCodeReporter(view, e))
        } catch (e: Throwable) {
            LogUtil.logError(StringDecoder.decode("", ""), e)
            withContext(Dispatchers.Main, ExampleErrorReporter(view, e))
        }

    }
