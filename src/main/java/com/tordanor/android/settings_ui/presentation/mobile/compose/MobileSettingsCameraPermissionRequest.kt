/*
 * A Function0 callback that launches the camera runtime permission request through a held Compose
 * result launcher, and the Boolean outcome goes to whatever callback that launcher was registered
 * with.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher

// Asks for the camera permission through the given launcher.
class MobileSettingsCameraPermissionRequest : Function0<Unit> {

    /**
     * It takes a permission name and returns whether it was granted.
     */
    val launcher: ManagedActivityResultLauncher<String, Boolean>
    val classId: Int

    override operator fun invoke() {
        when (classId) {
            0 -> launcher.launch(Manifest.permission.CAMERA)
            else -> launcher.launch(Manifest.permission.CAMERA)
        }
    }

    constructor(launcher: ManagedActivityResultLauncher<String, Boolean>, classId: Int) : super() {
        this.launcher = launcher
        this.classId = classId
    }
}
