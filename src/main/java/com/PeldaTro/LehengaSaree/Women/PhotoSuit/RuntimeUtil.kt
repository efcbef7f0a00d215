/*
 * Turns the grantResults array from a permission callback into a single yes or no. The
 * three-argument form also shows a short Snackbar on the given view when the answer is no.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import com.google.android.material.snackbar.Snackbar

/** Checks the results of a runtime permission request. */
object RuntimeUtil {
    /** True when something was answered and every permission was granted. */
    fun verifyPermissions(activity: Activity, grantResults: IntArray): Boolean =
        grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }

    /** The same, telling the user on view when a permission was refused. */
    fun verifyPermissions(activity: Activity, view: View, grantResults: IntArray): Boolean {
        // Delegates so both forms share the same rule: an empty result array counts as denied.
        val granted = verifyPermissions(activity, grantResults)
        if (!granted) Snackbar.make(view, "Permission denied", Snackbar.LENGTH_SHORT).show()
        return granted
    }
}
