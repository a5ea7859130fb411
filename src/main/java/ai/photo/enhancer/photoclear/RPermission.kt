/*
 * Subclass of PermissionActivity whose companion holds a constant requestCode of 0.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.a_album.permission.PermissionActivity

class RPermission : PermissionActivity() {
    companion object {
        const val requestCode: Int = 0
    }
}
