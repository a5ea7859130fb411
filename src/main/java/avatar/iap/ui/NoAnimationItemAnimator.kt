/*
 * Item animator subclass that StylePickerDialog installs with a change duration of zero.
 */
package avatar.iap.ui

import androidx.recyclerview.widget.DefaultItemAnimator

class NoAnimationItemAnimator : DefaultItemAnimator()
