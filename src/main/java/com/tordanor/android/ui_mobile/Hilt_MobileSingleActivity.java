/*
 * Base activity that ties a Compose activity to a Hilt ActivityComponentManager. The manager is
 * created lazily on first use and then shared by generatedComponent and onCreate. onCreate takes
 * the SavedStateHandleHolder from that manager, stores it, and hands it the default creation
 * extras when it is invalid; onDestroy clears it again. The default view-model factory wraps the
 * superclass factory through Hilt's DefaultViewModelFactories.
 */
package com.tordanor.android.ui_mobile;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.tordanor.android.Hilt_StartActivity$1;
import com.tordanor.android.base_ui.compose.common.BaseComposeActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;


public abstract class Hilt_MobileSingleActivity<VM extends ViewModel> extends BaseComposeActivity<VM> implements GeneratedComponentManager
{

    public volatile ActivityComponentManager componentManager;
    public SavedStateHandleHolder savedStateHandleHolder;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public Hilt_MobileSingleActivity()
    {
        addOnContextAvailableListener(new Hilt_StartActivity$1(this, 2));
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        SavedStateHandleHolder savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
        this.savedStateHandleHolder = savedStateHandleHolder;
        // Extras are set only when the holder reports itself invalid; a valid holder keeps what it
        // already has.
        if (savedStateHandleHolder.isInvalid())
        {
            savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        SavedStateHandleHolder savedStateHandleHolder = this.savedStateHandleHolder;
        // The field stays null if onCreate never reached the assignment, so this check avoids a
        // NullPointerException on destroy.
        if (savedStateHandleHolder != null)
        {
            savedStateHandleHolder.clear();
        }
    }

    @Override
    public final Object generatedComponent()
    {
        return componentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory()
    {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentManager componentManager()
    {
        // Double-checked locking: the volatile read lets later calls skip the lock, and the second
        // check inside the lock stops two racing threads from each creating a manager.
        if (componentManager == null)
        {
            synchronized (componentManagerLock)
            {
                if (componentManager == null)
                {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

}
