/*
 * Concrete activity extending EntranceMainActivity, adding no members of its own.
 */
package ai.photo.enhancer.photoclear

class RMain : EntranceMainActivity()
