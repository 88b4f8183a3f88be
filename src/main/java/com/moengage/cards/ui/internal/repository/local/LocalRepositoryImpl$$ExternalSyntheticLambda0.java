/*
 * Forwards a sync result to LiveData: onSyncComplete writes into the MutableLiveData stored in the
 * owner's val$callback field, so observers learn whether the sync brought updates.
 */
package com.moengage.cards.ui.internal.repository.local;

import androidx.lifecycle.MutableLiveData;

import com.koushikdutta.async.Util$8;
import com.moengage.cards.core.listener.SyncCompleteListener;
import com.moengage.cards.core.model.SyncCompleteData;

public final class LocalRepositoryImpl$$ExternalSyntheticLambda0 implements SyncCompleteListener {
    public final Util$8 owner;

    public LocalRepositoryImpl$$ExternalSyntheticLambda0(Util$8 holder) {
        this.owner = holder;
    }

    @Override
    public final void onSyncComplete(SyncCompleteData syncCompleteData) {
        Util$8 holder = this.owner;
        // A null result is posted as FALSE rather than dereferenced; setValue is LiveData's
        // main-thread setter, so this listener must run on the main thread.
        if (syncCompleteData == null) {
            ((MutableLiveData) holder.val$callback).setValue(Boolean.FALSE);
        } else {
            ((MutableLiveData) holder.val$callback).setValue(syncCompleteData.hasUpdates);
        }
    }
}
