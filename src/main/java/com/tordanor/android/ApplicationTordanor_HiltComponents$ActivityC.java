/*
 * Declares the activity-level Hilt component as an abstract class with no members of its own. It
 * combines ActivityComponent with the injector interfaces of StartActivity, MobileSingleActivity,
 * StbSingleActivity and ScreenSaverActivity. It also implements the entry points Hilt uses to
 * build default ViewModel factories for activities.
 */
package com.tordanor.android;

import com.tordanor.android.ui_mobile.MobileSingleActivity_GeneratedInjector;
import com.tordanor.android.ui_stb.mainframe.StbSingleActivity_GeneratedInjector;
import com.tordanor.android.ui_stb.mainframe.screensaver.ScreenSaverActivity_GeneratedInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ApplicationTordanor_HiltComponents$ActivityC implements ActivityComponent,
    StartActivity_GeneratedInjector,
    MobileSingleActivity_GeneratedInjector,
    StbSingleActivity_GeneratedInjector,
    ScreenSaverActivity_GeneratedInjector,
    DefaultViewModelFactories.ActivityEntryPoint,
    HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
    GeneratedComponent {
}
