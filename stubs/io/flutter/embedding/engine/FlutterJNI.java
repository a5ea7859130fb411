// Stand-in for the Flutter engine's native bridge (not served): nothing native is loaded.
package io.flutter.embedding.engine;

public class FlutterJNI {
    public boolean isAttached() { return false; }

    /** The engine warms its default font manager here; with no native engine there is nothing to warm. */
    public void prefetchDefaultFontManager() {}

    /** Factory for FlutterJNI instances. */
    public static class c_2 {
        public FlutterJNI a() { return new FlutterJNI(); }
    }
}
