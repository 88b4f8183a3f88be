/*
 * Drives in-app updates for one activity through the Play Core AppUpdateManager. Constructing the
 * class registers an install-state listener that completes the installation once a download
 * finishes. A caller passes each AppUpdateInfo it obtains to onUpdateInfo. That method compares
 * the update's availability and priority with the remote app config and, when an update is needed,
 * starts the immediate update flow through startImmediateUpdate.
 */
package com.tordanor.android.base_ui.utils

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.ui_mobile.MobileSingleActivity

class AppUpdater(private val activity: MobileSingleActivity) {

    /**
     * Once the download finishes, completeUpdate installs it and restarts the app. A listener
     * object rather than a function value, so that unregisterListener gets the instance that
     * registerListener got.
     */
    val listener = InstallStateUpdatedListener {
        if (it.installStatus() == InstallStatus.DOWNLOADED) {
            appUpdateManager?.completeUpdate()
        } else if (it.installStatus() == InstallStatus.FAILED) {
            SPlog.e("AppUpdate", "Update failed!")
        }
    }

    /**
     * This is declared before the init block so that it already exists when the listener is
     * registered, because property initializers and init blocks run in source order.
     */
    val appUpdateManager: AppUpdateManager? = AppUpdateManagerFactory.create(activity)

    init {
        appUpdateManager?.apply {
            registerListener(listener)
        }
    }

    fun startImmediateUpdate(it: AppUpdateInfo) {
        try {
            // Any exception from starting the flow is caught and only printed, so it never leaves
            // this method.
            appUpdateManager?.startUpdateFlowForResult(
                it,
                activity,
                AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE)
                    .build(),
                1867
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onUpdateInfo(it: AppUpdateInfo) {
        // Completes an update that had already been downloaded before this check, then still goes
        // on to evaluate availability.
        if (it.installStatus() == InstallStatus.DOWNLOADED) {
            appUpdateManager?.completeUpdate()
        }
        val updateData = AppConfigProvider.getConfig().appUpdateData
        SPlog.i(
            "AppUpdate",
            "UPDATE_AVAILABLE ${it.updateAvailability()} ${it.updatePriority()} version ${updateData.forceUpdateFromAppVersion} playMarket ${updateData.playMarketControl}"
        )
        // Any availability value other than the two handled below leaves the app as it is.
        when (it.updateAvailability()) {
            // Resumes an immediate update flow that is already in progress.
            UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> {
                startImmediateUpdate(it)
            }
            UpdateAvailability.UPDATE_AVAILABLE -> {
                // With Play-side control enabled, only a priority of 5 or above starts the update.
                // Otherwise the config's version threshold decides: with forceUpdateFromAppVersion
                // 120, version code 118 is updated and 121 is not.
                if (updateData.playMarketControl && (it.updatePriority() >= 5)) {
                    startImmediateUpdate(it)
                } else {
                    if ((!updateData.playMarketControl &&
                                (updateData.forceUpdateFromAppVersion >= AppConfigProvider.getConfig().appVersionCode))
                    ) {
                        startImmediateUpdate(it)
                    }
                }
            }
        }
    }
}
