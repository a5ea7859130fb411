/*
 * Single-method hook that registers its encoders into the registry it is given.
 */
package encoding;

public interface EncoderConfigurator {
    void configure(EncoderRegistry<?> registry);
}
