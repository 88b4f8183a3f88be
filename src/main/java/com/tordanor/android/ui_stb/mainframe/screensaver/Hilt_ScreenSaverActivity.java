package com.tordanor.android.ui_stb.mainframe.screensaver;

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
 * Base activity that wires ScreenSaverActivity into Hilt and hands its view models a Hilt-aware
 * factory.
 */
public abstract class Hilt_ScreenSaverActivity<VM extends ViewModel> extends BaseComposeActivity<VM> implements GeneratedComponentManager {
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;
    public FlagSet$Builder savedStateHandleHolder;

    public Hilt_ScreenSaverActivity() {
        // Registered in the constructor because context-available callbacks fire during creation,
        // so a listener added later would miss them.
        addOnContextAvailableListener(new Hilt_StartActivity$1(this, 4));
    }

    public final ActivityComponentManager componentManager() {
        // Double-checked locking. The volatile field makes the unlocked read see a fully built
        // manager, and the second check under the lock stops two threads from each creating one.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this, 0);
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
    public final ViewModelProvider$Factory getDefaultViewModelProviderFactory() {
        return Util.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override 
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs after super.onCreate. Extras are set only when the holder has none, so a holder
        // kept across recreation keeps its first extras.
        FlagSet$Builder savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
        this.savedStateHandleHolder = savedStateHandleHolder;
        if (((CreationExtras) savedStateHandleHolder.flags) == null) {
            savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    @Override 
    public final void onDestroy() {
        super.onDestroy();
        FlagSet$Builder savedStateHandleHolder = this.savedStateHandleHolder;
        if (savedStateHandleHolder != null) {
            // Drops the extras so the holder does not keep them after destroy. The null check
            // covers a destroy that comes before onCreate stored the holder.
            savedStateHandleHolder.flags = null;
        }
    }
}
