// Stand-in for an obfuscated media-player decoder event (see playback.EventDispatcher).
package decoder;

public class DecoderEvent {}
