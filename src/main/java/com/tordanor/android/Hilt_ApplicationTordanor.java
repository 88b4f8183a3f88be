/*
 * Base application class that builds the app-wide singleton component lazily through
 * ApplicationComponentManager. On the first onCreate it takes the use-case factory and the request
 * policy engine from that component and stores them in the ApplicationTordanor subclass, before
 * the platform onCreate runs.
 */
package com.tordanor.android;

import android.app.Application;

import com.tordanor.android.base_core.request_policy.RequestPolicyEngine;
import com.tordanor.android.utils.CustomModuleUseCaseFactory;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_ApplicationTordanor extends Application implements GeneratedComponentManager {
  /**
   * The lambda defers building SingletonCImpl until generatedComponent() is first asked for the
   * component.
   */
  public final ApplicationComponentManager componentManager = new ApplicationComponentManager(
      () -> new DaggerApplicationTordanor_HiltComponents_SingletonC.SingletonCImpl(new ApplicationContextModule(this)));

  @Override
  public final Object generatedComponent() {
    return componentManager.generatedComponent();
  }

  public boolean injected = false;

  @Override
  public void onCreate() {
    // The injected flag limits field injection to one run, even if onCreate is called again on the
    // same instance.
    if (!injected) {
      injected = true;
      DaggerApplicationTordanor_HiltComponents_SingletonC.SingletonCImpl singletonCImpl =
          (DaggerApplicationTordanor_HiltComponents_SingletonC.SingletonCImpl) componentManager.generatedComponent();
      // This cast succeeds only when this instance is an ApplicationTordanor; any other subclass
      // throws ClassCastException.
      ApplicationTordanor application = (ApplicationTordanor) this;
      application.useCaseFactory = (CustomModuleUseCaseFactory) singletonCImpl.customModuleUseCaseFactoryProvider.get();
      application.requestPolicyEngine = (RequestPolicyEngine) singletonCImpl.provideRequestPolicyEngineProvider.get();
    }
    // super.onCreate() runs after injection, so both fields are already set when base Application
    // logic runs.
    super.onCreate();
  }
}
