// Stand-in for an obfuscated media-player class whose callback R8 merged into the editor's
// ViewUpdateRunnable (kind 1): a decoder event handed to it reaches a sink that does nothing.
package playback;

import decoder.DecoderEvent;

public class EventDispatcher {
    public Listener listener = new Listener();

    public static class Listener {
        public Player this$0 = new Player();
    }

    public static class Player {
        public Sink s = new Sink();
    }

    public static class Sink {
        public void v(DecoderEvent event) {}
    }
}
