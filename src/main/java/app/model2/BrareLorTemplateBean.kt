/*
 * Template record holding the prompt text, the type and default-model ints, the material images
 * and a group id.
 */
package app.model2

data class BrareLorTemplateBean(
    val id                : String,
    val name              : String,
    val prompt            : String,
    val type              : Int,
    val defModel          : Int,
    val materialImageList : List<MaterialImage>,
    val groupId           : String
)
