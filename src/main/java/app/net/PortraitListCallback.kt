package app.net

import app.request.StringDecoder
import androidx.datastore.preferences.protobuf.n0_2
import app.enhancer.net.DataCallback
import editor.error.EncodeException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import network.NumberPadder
import org.json.JSONObject
import model.PortraitGroup
import model.PortraitPage
import timeline.TimedEvents

/**
 * 写真列表查询回调实现
 * 处理服务器返回的列表数据
 */
class PortraitListCallback(private val continuation: Any) : DataCallback, TimedEvents {

    override fun onSuccess2(result: String) {
        NumberPadder.logDecoded("IWU1cB5uAGUg", "P6LxGFSr", result, StringBuilder())
        try {
            val rawObj = JSONObject(result)

            val code = rawObj.getInt(StringDecoder.decode("", ""))
            val dataObj = rawObj.getJSONObject(StringDecoder.decode("", ""))
            val rawArray = dataObj.getJSONArray(StringDecoder.decode("", ""))

            val isFinish = (code == 200)

            // 返回码既不是-1也不是200
            val isWrong = (code != -1 && code != 200)

            // 服务器数据出错，发送一个出错的事件
            if (isWrong) {
                val exception: Exception = RuntimeException()
                (continuation as Continuation<PortraitPage>).resumeWithException(EncodeException(223, exception))
            } else {
                val imageList = ArrayList<PortraitGroup>()
                // 遍历数组到列表
                for (i in 0 until rawArray.length()) {
                    val groupObj = rawArray.getJSONObject(i)

                    val modelKey = groupObj.getString(StringDecoder.decode("", ""))
                    //遍历图片数组到列表
                    val groupList = ArrayList<String>()
                    val rawArrayInner = groupObj.getJSONArray(StringDecoder.decode("", ""))
                    for (j in 0 until rawArrayInner.length()) {
                        val picUrl = rawArrayInner.getString(j)
                        groupList.add(picUrl)
                    }

                    // 组数据加到列表中
                    val modelData = PortraitGroup(modelKey, groupList)
                    imageList.add(modelData)
                }

                val portraitData = PortraitPage(imageList, isFinish)
                (continuation as Continuation<PortraitPage>).resume(portraitData)
            }
        } catch (e: Throwable) {
            (continuation as Continuation<PortraitPage>).resumeWithException(EncodeException(220, e))
        }
    }

    override fun onFailure(e: Exception) {
        (continuation as Continuation<PortraitPage>).resumeWithException(EncodeException(221, e))
    }

    override fun nextEventIndex(index: Long): Int {
        if (index < 0) {
            return 0
        }
        return -1
    }

    override fun eventsAt(index: Long): List<Any?> {
        if (index >= 0) {
            return (continuation) as List<Any?>
        }
        return emptyList()
    }

    override fun eventTime(index: Int): Long {
        n0_2.b(index == 0)
        return 0L
    }

    override fun eventCount(): Int = 1
}
