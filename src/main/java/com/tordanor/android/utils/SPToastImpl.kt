package com.tordanor.android.utils

import android.content.Context
import com.tordanor.android.base_core.qa.SPToast

/**
 * The QA toast of the system provider, bound to the application context.
 */
class SPToastImpl(private val context: Context) : SPToast
