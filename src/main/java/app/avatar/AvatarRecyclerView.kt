/*
 * Adds nothing to DefaultItemAnimator, so it animates items exactly like it.
 */
package app.avatar

class AvatarRecyclerView() : androidx.recyclerview.widget.DefaultItemAnimator()
