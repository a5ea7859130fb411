/*
 * Registers the generated Flutter plugins with an engine by looking up the static registerWith
 * method through reflection, so a missing method or a failing call is logged instead of thrown to
 * the caller.
 */
package app.actions

import android.util.Log
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.GeneratedPluginRegistrant

object FlutterPluginRegistrar {
    // Invokes GeneratedPluginRegistrant.registerWith(engine) through reflection.
    @JvmStatic
    fun registerPlugins(engine: FlutterEngine) {
        try {
            // The receiver passed to invoke is null because registerWith is looked up as a static
            // method.
            GeneratedPluginRegistrant::class.java.getDeclaredMethod(
                "registerWith",
                FlutterEngine::class.java
            )
                .invoke(null, engine)
        } catch (e: Exception) {
            // Two entries are written: one names the engine, and the next carries the exception's
            // stack trace.
            Log.e(
                "GeneratedPluginsRegister",
                "Tried to automatically register plugins with FlutterEngine ("
                        + engine
                        + ") but could not find or invoke the GeneratedPluginRegistrant."
            )
            Log.e("GeneratedPluginsRegister", "Received exception while registering", e)
        }
    }
}
