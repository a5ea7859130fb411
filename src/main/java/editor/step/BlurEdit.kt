/*
 * Empty type stored on BLUR steps; it carries no data.
 */
package editor.step

class BlurEdit()
