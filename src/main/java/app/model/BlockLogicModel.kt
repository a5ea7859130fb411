/*
 * Immutable value record pairing a block id with four reserved fields.
 */
package app.model

data class BlockLogicModel(
    val blockId: String,
    val backupLong1: Long,
    val backupLong2: Long,
    val backupString1: String,
    val backupString2: String
)
