/*
 * Base for StartActivity that creates one ActivityComponentManager on demand and routes default
 * ViewModel factories through Hilt. It registers the kind-0 listener so fields are injected once
 * the context is available. It also ties the SavedStateHandleHolder to onCreate and onDestroy.
 */
package com.tordanor.android;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.tordanor.android.base_controls.StartBaseActivityFromAppCompat;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;


public abstract class Hilt_StartActivity extends StartBaseActivityFromAppCompat implements GeneratedComponentManager {
  /**
   * volatile, so the double-checked lock in componentManager() publishes a fully built manager to
   * other threads.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public SavedStateHandleHolder savedStateHandleHolder;

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * The outer check skips the lock once the manager exists; the inner check stops two threads from
   * each creating a manager.
   */
  public final ActivityComponentManager componentManager() {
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
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory, which is passed along, so Hilt can supply ViewModels for this
    // activity.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public boolean injected = false;

  public Hilt_StartActivity() {
    // Injection runs once the context becomes available.
    addOnContextAvailableListener(new Hilt_StartActivity$1(this, 0));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The holder is read only after super.onCreate(); extras are set just while it has none, and
    // onDestroy clears them again.
    savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
    if (savedStateHandleHolder.isInvalid()) {
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The null check covers a destroy with no completed onCreate, when the holder was never
    // assigned.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
