/*
 * Wraps a possibly null FilterResultActivity reference in an immutable holder.
 */
package filterui

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity

class ActivityHolder(val activity: FilterResultActivity?)
