/*
 * Pairs a skin option with whether it is shown as selected.
 */
package beautify

data class BeautifySkinState(val skin: BeautifySkin, val isSelected: Boolean)
