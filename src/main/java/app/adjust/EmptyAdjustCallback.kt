/*
 * Implements EditorOptions without adding any members of its own.
 */
package app.adjust

import app.photoeditor.EditorOptions

class EmptyAdjustCallback : EditorOptions {
}
