package com.tordanor.android.ui_mobile.cast

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity

/**
 * The full-screen cast controls the system provider names as the extended cast activity.
 */
class ExpandedControlsActivity : ExpandedControllerActivity()
