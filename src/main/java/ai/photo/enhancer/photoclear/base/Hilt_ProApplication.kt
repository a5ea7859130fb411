package ai.photo.enhancer.photoclear.base

import app.config.ConfigProvider
import app.config5.ServiceStub
import app.core.BaseApplication
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The base the Hilt processor would generate for ProApplication: it holds the application
 * component that EntryPoints.get(application, ...) hands out. The one entry point the app's views
 * ask it for is ConfigProvider (the photo editor canvas takes its config marker from it).
 */
abstract class Hilt_ProApplication : BaseApplication(), GeneratedComponentManager<Any> {
    private val component = object : ConfigProvider, GeneratedComponent {
        override fun getConfig(): ServiceStub = ServiceStub()
    }

    override fun generatedComponent(): Any = component
}
