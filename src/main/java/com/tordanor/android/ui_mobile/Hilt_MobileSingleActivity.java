package com.tordanor.android.ui_mobile;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider$Factory;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.media3.common.FlagSet$Builder;

import com.tordanor.android.Hilt_StartActivity$1;
import com.tordanor.android.base_ui.compose.common.BaseComposeActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import org.slf4j.helpers.Util;

/**
 * Base activity that creates its component manager lazily and ties a saved-state holder to the
 * activity lifecycle.
 */
public abstract class Hilt_MobileSingleActivity<VM extends ViewModel> extends BaseComposeActivity<VM> implements GeneratedComponentManager
{

    public volatile ActivityComponentManager componentManager;
    public FlagSet$Builder savedStateHandleHolder;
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
        // super.onCreate runs first; only then is the holder fetched and kept for onDestroy.
        FlagSet$Builder savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
        this.savedStateHandleHolder = savedStateHandleHolder;
        // Extras are set only when the holder has none yet, so an existing value is not
        // overwritten.
        if ((CreationExtras) savedStateHandleHolder.flags == null)
        {
            savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        FlagSet$Builder savedStateHandleHolder = this.savedStateHandleHolder;
        // Still null if onCreate never reached the assignment.
        if (savedStateHandleHolder != null)
        {
            // Drops the extras so the holder does not keep them after this activity is gone.
            savedStateHandleHolder.flags = null;
        }
    }

    @Override
    public final Object generatedComponent()
    {
        return componentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider$Factory getDefaultViewModelProviderFactory()
    {
        return Util.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentManager componentManager()
    {
        // Double-checked locking: the volatile field makes a fully built manager visible to other
        // threads, and the lock ensures only one is created.
        if (componentManager == null)
        {
            synchronized (componentManagerLock)
            {
                if (componentManager == null)
                {
                    componentManager = new ActivityComponentManager(this, 0);
                }
            }
        }
        return componentManager;
    }

}
