// Stand-in for the Flutter engine's Dart executor (not served): there is no Dart VM, so
// entrypoints do not run and messages reach no handler.
package dart;

import bridge.BinaryMessenger;
import java.nio.ByteBuffer;
import java.util.List;

public class DartExecutor implements BinaryMessenger {
    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }
    }

    public void executeDartEntrypoint(DartEntrypoint entrypoint, List<String> args) {}

    public boolean isExecutingDart() { return false; }

    @Override
    public void send(String channel, ByteBuffer message) {}
}
