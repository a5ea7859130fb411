package activitytrack

import activitytrack.SplashActivityHolder.SplashActivityState
import extractor.Extractor
import extractor.ExtractorProvider
import fragments.FirstFragment
import fragments.SecondFragment
import messaging.MessageChannel
import messaging.MessageReply
import parser.ExtractorImpl
import app.request.StringDecoder as StringCipher

/**
 * 该处理器按传入的目标值创建对应的 Fragment。
 */
class FragmentRouter : MessageChannel.MessageHandler, ExtractorProvider {

    /**
     * 启动页存在时，按照传入的目标值创建对应的 Fragment。
     */
    override fun onMessage(message: Any?, reply: MessageReply) {
        val target = (message as List<*>)[0] as String
        val result = runCatching {
            when (target) {
                StringCipher.decode("", "") -> {
                    SplashActivityState.activity?.let { _ ->
                        FirstFragment()
                    }
                }
                StringCipher.decode("", "") -> {
                    SplashActivityState.activity?.let { _ ->
                        SecondFragment()
                    }
                }
            }
            listOf(null)
        }.getOrElse { error ->
            ErrorReporter.describeError(error)
        }
        reply.reply(result)
    }

    /**
     * 返回可用的提取器列表。
     */
    override fun getExtractors(): Array<Extractor> {
        return arrayOf(ExtractorImpl())
    }
}
