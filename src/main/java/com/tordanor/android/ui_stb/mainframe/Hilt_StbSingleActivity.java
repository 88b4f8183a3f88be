/*
 * Base activity linking a Compose activity to a Hilt ActivityComponentManager, which is built
 * lazily by componentManager and shared by generatedComponent and onCreate. onCreate obtains the
 * SavedStateHandleHolder from that manager and keeps it in a field, filling in default creation
 * extras when the holder is invalid. onDestroy clears that same holder. The default view-model
 * factory passes the superclass factory through Hilt's DefaultViewModelFactories.
 */
package com.tordanor.android.ui_stb.mainframe;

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


public abstract class Hilt_StbSingleActivity<VM extends ViewModel> extends BaseComposeActivity<VM> implements GeneratedComponentManager {
    
    public final Object componentManagerLock = new Object();
    public boolean injected = false;
    public volatile ActivityComponentManager componentManager;
    public SavedStateHandleHolder savedStateHandleHolder;
    
    public Hilt_StbSingleActivity() {
        // Registers a listener that runs once the activity's context is available, passing this
        // activity and the integer 3.
        addOnContextAvailableListener(new Hilt_StartActivity$1(this, 3));
    }
    
    public final ActivityComponentManager componentManager() {
        // The volatile field lets the fast path skip locking; the recheck under
        // componentManagerLock ensures only one manager is ever created even when threads race.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }
    
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
    
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, before the component manager is asked for its holder.
        super.onCreate(savedInstanceState);
        SavedStateHandleHolder savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
        this.savedStateHandleHolder = savedStateHandleHolder;
        if (savedStateHandleHolder.isInvalid()) {
            savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A local copy of the field is null-checked, since the field is unset if onCreate ended
        // before assigning it.
        SavedStateHandleHolder savedStateHandleHolder = this.savedStateHandleHolder;
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }
}
