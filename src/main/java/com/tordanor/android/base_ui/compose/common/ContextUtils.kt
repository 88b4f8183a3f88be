package com.tordanor.android.base_ui.compose.common

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * The activity behind a (possibly wrapped) context, such as LocalContext in a composable; null for
 * the application context.
 */
fun Context.getActivity(): Activity? {
    var context: Context = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}
