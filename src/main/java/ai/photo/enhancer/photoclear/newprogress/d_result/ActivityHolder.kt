/*
 * Wraps an AiPortraitResultActivity reference in one exposed JVM field.
 */
package ai.photo.enhancer.photoclear.newprogress.d_result

class ActivityHolder(@JvmField val activity: AiPortraitResultActivity)
