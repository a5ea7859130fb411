package ai.photo.enhancer.photoclear

import com.lanbetec.photoeditor.lookup.LookupFilter

/** The lookup filters of the filter strip: Original first, then the LUTs the editor ships. */
object LookupFilters {
    private val luts = listOf(
        "Natural" to "en_lut_natural", "Bright" to "en_lut_brighten", "Dramatic" to "en_lut_contrast",
        "Vivid" to "en_lut_vivid", "Warm" to "en_lut_warm", "Sun" to "en_lut_sun", "Cool" to "en_lut_Cool",
        "Blue" to "en_lut_Blue", "Green" to "en_lut_green", "Film" to "en_lut_film", "Mista" to "en_lut_mist",
        "Time" to "en_lut_time", "BW1" to "en_lut_BW1", "BW2" to "en_lut_BW2"
    )

    fun getFilters(): List<LookupFilter> =
        listOf(LookupFilter("Original", "", 1.0f, true, "", "")) + luts.map { LookupFilter(it.first, it.second, 1.0f, true, "", "") }
}
