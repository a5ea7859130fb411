/*
 * Holds a reference to a photo edit activity.
 */
package ai.photo.enhancer.photoclear.newprogress.d_edit

class ActivityHolder(val activity: PhotoEditActivity)
