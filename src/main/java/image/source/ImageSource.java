/*
 * Empty interface with no methods for image source types.
 */
package image.source;

public interface ImageSource {
}
