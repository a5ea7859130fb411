package activitytrack

import android.content.Context
import app.credits.HeartBeatInfo
import app.result.ui.ActionDispatcher
import components.ComponentFactory
import components.ComponentKey
import components.ComponentResolver
import base.AppContext
import credits.CreditsRepository
import credits.CreditsWorker
import java.util.concurrent.Executor
import messaging.MessageChannel

class RegistrarBridge(private val delegate: Any) :
    MessageChannel.ResultHandler, ComponentFactory {

    override fun onResult(result: Any?) {
        val text = result as String
        (delegate as ActionDispatcher).invoke(text)
    }

    override fun create(resolver: ComponentResolver): Any {
        return CreditsRepository(
            resolver.get(Context::class.java),
            resolver.get(AppContext::class.java).getPersistenceKey(),
            resolver.setOf(ComponentKey.unqualified(CreditsWorker::class.java)),
            resolver.getProvider(HeartBeatInfo::class.java),
            resolver.getQualified(delegate as ComponentKey) as Executor,
        )
    }
}
