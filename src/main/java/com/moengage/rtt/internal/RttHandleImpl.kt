/*
 * Serves as the RTT module's handler: it sets up per-instance observers, clears data, prepares
 * background mode, copies stored campaigns during database migration and registers a background
 * listener. The observers are held on each instance's RttController from RttInstanceProvider, so
 * initialise adds each one only once. Background mode and the app-background listener both end in
 * scheduleBackgroundSync.
 */
package com.moengage.rtt.internal

import android.content.Context
import android.database.Cursor
import androidx.annotation.Keep
import com.moengage.core.internal.BaseModuleHandler
import com.moengage.core.internal.lifecycle.LifecycleManager
import com.moengage.core.internal.model.ModuleInfo
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.database.QueryParams
import com.moengage.core.internal.notifier.Notifier
import com.moengage.core.internal.storage.database.DbAdapter
import com.moengage.core.internal.storage.database.contract.PROJECTION_DEVICE_TRIGGERS
import com.moengage.pushbase.MoEPushHelper
import com.moengage.rtt.internal.observers.RttActionObserver
import com.moengage.rtt.internal.observers.RttAppStateObserver
import com.moengage.rtt.internal.observers.RttUserStateObserver
import com.moengage.rtt.internal.repository.local.MarshallingHelper

@Keep
class RttHandleImpl : BaseModuleHandler {

    private val tag = "RTT_4.1.1_RttHandleImpl"

    /**
     * Run on the app startup to setup the RTT Feature
     */
    fun initialise(context: Context, sdkInstance: SdkInstance) {
        val rttController = RttInstanceProvider.getControllerForInstance(sdkInstance)
        // Locking on the controller stops two concurrent initialise calls for the same instance
        // from both seeing a null observer and registering it twice.
        synchronized(rttController) {
            rttController.sdkInstance.logger.log { "$tag initialise() : RTT initialised." }

            if (rttController.actionObserver == null) {
                val actionObserver = RttActionObserver(context, rttController.sdkInstance).also {
                    rttController.actionObserver = it
                }
                val actionNotifier = Notifier.getActionNotifierForInstance(rttController.sdkInstance)
                // If adding to the notifier's list fails, the failure is only logged, but the
                // observer stays stored on the controller, so later calls do not retry it.
                try {
                    actionNotifier.observers.add(actionObserver)
                } catch (t: Throwable) {
                    actionNotifier.sdkInstance.logger.log(1, t) { "ActionNotifier addObserver() : " }
                }
            }

            if (rttController.userStateObserver == null) {
                val userStateObserver =
                    RttUserStateObserver(context, rttController.sdkInstance, 0).also {
                        rttController.userStateObserver = it
                    }
                Notifier.addUserStateObserver(rttController.sdkInstance, userStateObserver)
            }
            if (rttController.appStateObserver == null) {
                val appStateObserver =
                    RttAppStateObserver(context, rttController.sdkInstance).also {
                        rttController.appStateObserver = it
                    }
                Notifier.addAppStateObserver(rttController.sdkInstance, appStateObserver)
            }
        }
    }

    /**
     * Clears the data of the given instance.
     */
    fun clearData(context: Context, sdkInstance: SdkInstance) {
        RttInstanceProvider.getControllerForInstance(sdkInstance).clearData(context)
    }

    fun setupRttForBackgroundMode(context: Context, sdkInstance: SdkInstance) {
        sdkInstance.logger.log {
            "$tag setupRttForBackgroundMode() : "
        }
        val rttController = RttInstanceProvider.getControllerForInstance(sdkInstance)
        // The controller is updated first, and then a background sync is scheduled with the same
        // context.
        rttController.onAppInteraction(context, false)
        scheduleBackgroundSync(context)
    }

    /**
     * Copies the stored campaigns from the unencrypted database into the encrypted database.
     */
    fun onDatabaseMigration(
        context: Context,
        unencryptedSdkInstance: SdkInstance,
        encryptedSdkInstance: SdkInstance,
        unencryptedDbAdapter: DbAdapter,
        encryptedDbAdapter: DbAdapter
    ) {
        val unencryptedMarshallingHelper = MarshallingHelper(context, unencryptedSdkInstance)
        val encryptedMarshallingHelper = MarshallingHelper(context, encryptedSdkInstance)
        // This is declared outside the try so the finally block can close it if the query, a read
        // or an insert fails.
        var cursor: Cursor? = null
        try {
            encryptedSdkInstance.logger.log { "$tag onDatabaseMigration() : Migrating campaigns." }
            cursor = unencryptedDbAdapter.query(
                "DEVICE_TRIGGERS",
                QueryParams(PROJECTION_DEVICE_TRIGGERS, null)
            )
            // A null or empty cursor skips the loop, and the completion message is still logged.
            if (cursor != null && cursor.moveToFirst()) {
                // An early return still closes the cursor in finally, but it keeps the rows
                // already inserted and skips the completion log.
                do {
                    // A campaign that cannot be read stops the migration.
                    val campaign =
                        unencryptedMarshallingHelper.campaignFromCursor(cursor) ?: return
                    // Each row is marshalled again with the encrypted instance's helper before it
                    // goes into the table of the same name.
                    encryptedDbAdapter.insert(
                        "DEVICE_TRIGGERS",
                        encryptedMarshallingHelper.getContentValues(campaign)
                    )
                } while (cursor.moveToNext())
            }
            encryptedSdkInstance.logger.log { "$tag onDatabaseMigration() : Migration completed." }
        } catch (t: Throwable) {
            encryptedSdkInstance.logger.log(1, t) { "$tag onDatabaseMigration() : " }
        } finally {
            cursor?.close()
        }
    }

    /**
     * Registers [RttModuleManager] as a background listener.
     */
    fun setupOnAppForeground(context: Context) {
        // Each call registers the listener again under RttModuleManager.lock, and nothing here
        // checks for an earlier registration.
        synchronized(RttModuleManager.lock) {
            MoEPushHelper.print { "RttModuleManager: registering app background listener." }
            LifecycleManager.addBackgroundListener(RttModuleManager)
        }
    }

    override fun getModuleInfo(): List<ModuleInfo> {
        // Returns one entry that names this module and its version.
        return listOf(ModuleInfo("realtime-trigger", "4.1.1"))
    }
}
