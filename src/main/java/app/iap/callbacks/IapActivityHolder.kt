/*
 * Wraps an IapActivity in a plain holder that only exposes it.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity

class IapActivityHolder(val activity: IapActivity)
