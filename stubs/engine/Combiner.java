// Stand-in for Flutter's FlutterLoader (not served): with no engine binary there is nothing to
// load; it only says where the Flutter assets would live.
package engine;

import io.flutter.embedding.engine.FlutterJNI;
import java.util.concurrent.ExecutorService;

public class Combiner {
    /** Where the app's Flutter assets are, as FlutterApplicationInfo says it. */
    public static class ApplicationInfo {
        public final String assetsDir;

        public ApplicationInfo(String assetsDir) {
            this.assetsDir = assetsDir;
        }
    }

    public final FlutterJNI flutterJNI;
    public final ExecutorService executor;
    public final ApplicationInfo applicationInfo = new ApplicationInfo("flutter_assets");

    public Combiner(FlutterJNI flutterJNI, ExecutorService executor) {
        this.flutterJNI = flutterJNI;
        this.executor = executor;
    }

    /** FlutterLoader.startInitialization: with no engine binary there is nothing to extract or load. */
    public void initialize(android.content.Context applicationContext) {
    }
}
