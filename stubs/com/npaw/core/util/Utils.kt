// Stand-in for the NPAW SDK's Utils (the SDK is served by no registry): the application's label, as the session's
// navigation context.
package com.npaw.core.util

import android.content.Context

object Utils {
    fun getApplicationName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()
}
