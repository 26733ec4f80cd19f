/*
 * Asks PermissionHelper, through the held fragment, for permission and forwards the grant and
 * denial callbacks.
 */
package app.export

import androidx.fragment.app.Fragment
import app.util.PermissionHelper

class ExportPermissionRequester(private val fragment: Fragment) {

    fun requestStoragePermission(onGranted: () -> Unit, onDenied: () -> Unit) {
        PermissionHelper.requestFragmentPermission(
            fragment,
            onGranted,
            onDenied
        )
    }
}
