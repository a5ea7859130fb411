package app.net

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import app.request.StringDecoder
import kotlinx.coroutines.coroutineScope

object ExampleResultQueryUtil {

    val packageKey = StringDecoder.decode("","")
    val deviceKey = StringDecoder.decode("","")

    init {
        StringDecoder.decode("","")
        StringDecoder.decode("","")
    }

    val typeKey = StringDecoder.decode("","")
    val qualityKey = StringDecoder.decode("","")

    init {
        StringDecoder.decode("","")
    }

    val sceneKey = StringDecoder.decode("","")

    init {
        StringDecoder.decode("","")
        StringDecoder.decode("","")
        StringDecoder.decode("","")
        StringDecoder.decode("","")
        StringDecoder.decode("","")
    }

    val paramsKey = StringDecoder.decode("","")

    init {
        StringDecoder.decode("","")
    }

    suspend fun queryEnhanceStatus(AppCompatActivity: NewProcessActivity, enhanceType: Int) =
        coroutineScope {
            ColorizeResultQuery2(enhanceType,AppCompatActivity).run(this)
        }

    suspend fun queryEnhanceResult(AppCompatActivity: NewProcessActivity, enhanceType: Int, quality: Int, sceneType: Int) =
        coroutineScope {
            EnhanceResultQuery(enhanceType, sceneType, quality, AppCompatActivity).run(this)
        }

}
