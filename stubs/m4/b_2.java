// Stand-in for media3's obfuscated AnalyticsListener (not served under this name).
package m4;

public interface b_2 {
    /** AnalyticsListener.EventTime: when and where in the timeline an event happened. */
    interface a_2 {
    }

    /** An event that carries the media load data it is about; nothing happens by default. */
    default void c(a_2 eventTime, androidx.media3.exoplayer.source.MediaLoadData loadData) {
    }
}
