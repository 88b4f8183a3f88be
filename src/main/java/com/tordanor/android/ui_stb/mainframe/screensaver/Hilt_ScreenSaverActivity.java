/*
 * Wires the screen-saver activity into Hilt by lazily creating one component manager per activity,
 * exposing its component, and routing view-model creation through Hilt's factory. On create it
 * fetches a saved-state holder from the manager and fills in default creation extras when the
 * holder is invalid. On destroy it clears that holder.
 */
package com.tordanor.android.ui_stb.mainframe.screensaver;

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


public abstract class Hilt_ScreenSaverActivity<VM extends ViewModel> extends BaseComposeActivity<VM> implements GeneratedComponentManager {
    /**
     * Volatile so that the double-checked read in componentManager() sees a fully built manager
     * from other threads.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;
    public SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_ScreenSaverActivity() {
        // Registers a listener, built with selector 4, that runs when the activity's context
        // becomes available.
        addOnContextAvailableListener(new Hilt_StartActivity$1(this, 4));
    }

    public final ActivityComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                // Checked again under the lock so that two racing threads cannot each create a
                // manager.
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    @Override 
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override 
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the superclass factory to Hilt as the base that it wraps.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override 
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SavedStateHandleHolder savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
        this.savedStateHandleHolder = savedStateHandleHolder;
        // Extras are set only when the holder is invalid, so a holder that is already valid keeps
        // its existing extras.
        if (savedStateHandleHolder.isInvalid()) {
            savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    @Override 
    public final void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder savedStateHandleHolder = this.savedStateHandleHolder;
        // The field is null if onCreate never reached the assignment, and then there is nothing to
        // clear.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }
}
