// Stand-in for the Flutter engine (not served): an engine with no Dart VM; its executor runs nothing.
package io.flutter.embedding.engine;

import android.content.Context;
import dart.DartExecutor;
import io.flutter.plugin.platform.PlatformViewsController;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context, String[] dartVmArgs, PlatformViewsController platformViewsController,
                         boolean automaticallyRegisterPlugins, boolean waitForRestorationData) {}

    public DartExecutor getDartExecutor() { return dartExecutor; }

    public void destroy() {}
}
