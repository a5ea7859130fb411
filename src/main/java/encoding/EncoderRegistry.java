/*
 * Self-typed registry whose registration method returns the concrete registry type, so
 * registrations can be chained.
 */
package encoding;

import com.google.firebase.encoders.ValueEncoder;

public interface EncoderRegistry<T extends EncoderRegistry<T>> {
    <U> T registerEncoder(Class<U> type, ValueEncoder<? super U> encoder);
}
