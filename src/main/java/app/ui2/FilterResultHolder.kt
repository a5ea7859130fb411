/*
 * Creates one FilterResultFragment per instance and keeps it in fragment.
 */
package app.ui2

class FilterResultHolder {
    val fragment = FilterResultFragment()
}
