/*
 * Holds a Compose UriHandler, with no behaviour of its own.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.ui.platform.UriHandler

internal class MobileSettingAboutLambda9(private val handler: UriHandler)
