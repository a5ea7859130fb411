package frame;

/**
 * Type tag for an image handed to the on-device detectors (image.ImageData is the one kind); it
 * declares no members.
 */
public interface ImageFrame {
}
