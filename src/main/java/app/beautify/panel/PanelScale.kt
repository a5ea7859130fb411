/*
 * Pairs a scale value with the ResultParams panel it belongs to.
 */
package app.beautify.panel

class PanelScale(
    val scale: Float,
    val panel: ResultParams
)
