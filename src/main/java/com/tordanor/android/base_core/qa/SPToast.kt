package com.tordanor.android.base_core.qa

/**
 * The QA toast the system provider hands out.
 */
interface SPToast
