package ai.photo.enhancer.photoclear.base

import app.core.BaseApplication
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The base the Hilt processor would generate for ProApplication: it hands out the application
 * component (the app's ServiceComponent, built by BaseApplication) that EntryPoints.get(application, ...)
 * casts to the entry point asked for (app.config.ConfigProvider for the photo editor canvas,
 * app.config5.ConfigProvider for the startup's config).
 */
abstract class Hilt_ProApplication : BaseApplication(), GeneratedComponentManager<Any> {
    override fun generatedComponent(): Any = get()
}
