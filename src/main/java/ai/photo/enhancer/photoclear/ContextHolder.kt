/*
 * Holds one entrance activity, exposed read-only through its activity property.
 */
package ai.photo.enhancer.photoclear

class ContextHolder(val activity: EntranceMainActivity)
