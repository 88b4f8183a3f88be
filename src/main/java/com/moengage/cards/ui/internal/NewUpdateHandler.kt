/*
 * Routes cards sync results to a registered UI listener. syncCompleteListener ignores null data,
 * syncs without updates and any sync type other than INBOX_OPEN. It then looks up the listener by
 * the account's symbol and posts that listener's runnable to the main thread.
 */
package com.moengage.cards.ui.internal

import com.moengage.cards.core.listener.SyncCompleteListener
import com.moengage.cards.core.model.SyncCompleteData
import com.moengage.cards.core.model.enums.SyncType
import com.moengage.core.internal.global.GlobalResources
import com.moengage.core.internal.logger.Logger

object NewUpdateHandler {

    /**
     * Keyed by account symbol, so a sync for an account with no entry is dropped.
     */
    val listeners = mutableMapOf<Any, CategoryFragmentUpdateListener>()

    val syncCompleteListener = object : SyncCompleteListener {
        override fun onSyncComplete(data: SyncCompleteData?) {
            data?.let {
                Logger.print { "NewUpdateHandler: sync completed: $it" }
                if (!it.hasUpdates) return // No updates no need to process.
                if (it.syncType != SyncType.INBOX_OPEN) return // other than inbox don't update anything.

                listeners[it.accountMeta.symbol]?.let { listener ->
                    val fragment = listener.fragment
                    fragment.sdkInstance.logger.log {
                        "${fragment.tag()} notifyUIForSync: sending cards to UI layer"
                    }
                    GlobalResources.mainThread.post(listener.listener)
                }
            }
        }
    }
}
