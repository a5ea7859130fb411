/*
 * Holds one HomeAdapter reference, exposed as the flags property.
 */
package app.facetemplate

class AdapterRefHolder(
    val flags: HomeAdapter
)
