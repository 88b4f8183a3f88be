package com.tordanor.android.ui_mobile

import android.content.res.Configuration

/** An activity action without arguments, such as entering or leaving picture-in-picture. */
typealias ActivityAction = () -> Unit

/** The activity's latest configuration, which the main frame provides to its content. */
class ConfigDto(val config: Configuration)
