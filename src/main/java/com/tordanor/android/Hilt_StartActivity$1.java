/*
 * One context-available listener type serves several activities, and kind selects the work. Kind 0
 * fills StartActivity's login provider and API fields from the singleton component. Kind 1
 * restores the AppCompat delegate's saved state. Kinds 2, 3 and any other value only mark the
 * mobile, set-top-box or screen-saver activity as injected and build its component. Each injecting
 * branch checks and sets the activity's injected flag first, so a repeated callback does nothing.
 */
package com.tordanor.android;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.tordanor.android.base_core.domain.TrueIdLoginProvider;
import com.tordanor.android.repository.gateways.net.ApiGet;
import com.tordanor.android.ui_mobile.Hilt_MobileSingleActivity;
import com.tordanor.android.ui_stb.mainframe.Hilt_StbSingleActivity;
import com.tordanor.android.ui_stb.mainframe.screensaver.Hilt_ScreenSaverActivity;

public final class Hilt_StartActivity$1 implements OnContextAvailableListener {
  /**
   * Selects the branch in onContextAvailable; the activity is cast to the type that branch
   * expects, so a mismatched pair throws ClassCastException.
   */
  public final int kind;

  public final ComponentActivity activity;

  public Hilt_StartActivity$1(ComponentActivity activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public final void onContextAvailable(Context context) {
    switch (this.kind) {
      case 0:
        final Hilt_StartActivity hiltStartActivity;
        hiltStartActivity = (Hilt_StartActivity) this.activity;
        if (hiltStartActivity.injected) {
          return;
        } else {
          hiltStartActivity.injected = true;
          // The singleton component is reached through the activity component, so this call also
          // makes the activity component exist on first use.
          DaggerApplicationTordanor_HiltComponents_SingletonC.SingletonCImpl singletonCImpl =
              ((DaggerApplicationTordanor_HiltComponents_SingletonC.ActivityCImpl) hiltStartActivity.generatedComponent()).singletonCImpl;
          StartActivity startActivity = (StartActivity) hiltStartActivity;
          // Both fields come from singleton-level providers, not from activity-scoped ones.
          startActivity.trueIdLoginProvider = (TrueIdLoginProvider) singletonCImpl.provideTrueIdLoginProvider.get();
          startActivity.apiGet = (ApiGet) singletonCImpl.provideApiProvider.get();
          return;
        }
      case 1:
        AppCompatActivity appCompatActivity;
        appCompatActivity = (AppCompatActivity) this.activity;
        final AppCompatDelegate delegate = appCompatActivity.getDelegate();
        // The view factory must be installed before delegate.onCreate(). Consuming the
        // "androidx:appcompat" entry removes it from the registry and hands it to the delegate.
        delegate.installViewFactory();
        delegate.onCreate(appCompatActivity.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat"));
        return;
      case 2:
        final Hilt_MobileSingleActivity hiltMobileSingleActivity;
        hiltMobileSingleActivity = (Hilt_MobileSingleActivity) this.activity;
        if (hiltMobileSingleActivity.injected) {
          return;
        } else {
          hiltMobileSingleActivity.injected = true;
          // Nothing to inject; the component is still created here.
          hiltMobileSingleActivity.generatedComponent();
          return;
        }
      case 3:
        final Hilt_StbSingleActivity hiltStbSingleActivity;
        hiltStbSingleActivity = (Hilt_StbSingleActivity) this.activity;
        if (hiltStbSingleActivity.injected) {
          return;
        } else {
          hiltStbSingleActivity.injected = true;
          // Nothing to inject; the component is still created here.
          hiltStbSingleActivity.generatedComponent();
          return;
        }
      // Any kind outside 0 to 3 lands here, so an unexpected value is handled as the screen-saver
      // case.
      default:
        final Hilt_ScreenSaverActivity hiltScreenSaverActivity;
        hiltScreenSaverActivity = (Hilt_ScreenSaverActivity) this.activity;
        if (hiltScreenSaverActivity.injected) {
          return;
        } else {
          hiltScreenSaverActivity.injected = true;
          // Nothing to inject; the component is still created here.
          hiltScreenSaverActivity.generatedComponent();
          return;
        }
    }
  }
}
