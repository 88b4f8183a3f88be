/*
 * Holds one provider slot per mobile screen view model plus a slot for the view-model factory,
 * laid out like the STB subcomponent but without a reference to the application component. The
 * class has no constructor or methods, so every field starts as null. Being public and non-final,
 * each field can be assigned by any code that holds an instance. Calling get on a slot that is
 * still null throws a NullPointerException.
 */
package com.tordanor.android.di;

import com.tordanor.android.ConnectionProviderImpl_Factory;
import com.tordanor.android.epg_core.EpgUseCase_Factory;
import com.tordanor.android.my_list_core.MyListUseCase_Factory;
import com.tordanor.android.tv_core.TvUseCase_Factory;
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel_Factory;

import com.tordanor.android.di.InstanceFactory;
import dagger.internal.Provider;

public final class DaggerApplicationComponentImpl$MobileMainFrameSubComponentImpl {
    public Provider bindViewModelFactory$base_ui_releaseProvider;
    /**
     * The only slot without the mobile prefix. Its declared type is the TV use case factory class
     * rather than a view-model factory.
     */
    public TvUseCase_Factory mainScreenViewModelProvider;
    public ConnectionProviderImpl_Factory mobileBundleViewModelProvider;
    public ConnectionProviderImpl_Factory mobileCatchupViewModelProvider;
    public MyListUseCase_Factory mobileCustomModuleViewModelProvider;
    public MyListUseCase_Factory mobileEpgViewModelProvider;
    public InstanceFactory mobileErrorViewModelProvider;
    public ConnectionProviderImpl_Factory mobileGlobalSearchViewModelProvider;
    public ConnectionProviderImpl_Factory mobileLiveEventsViewModelProvider;
    public ConnectionProviderImpl_Factory mobileLoginViewModelProvider;
    public MobileMainFrameViewModel_Factory mobileMainFrameViewModelProvider;
    public MobileMainFrameViewModel_Factory mobileMoviesViewModelProvider;
    public ConnectionProviderImpl_Factory mobileMyListViewModelProvider;
    public ConnectionProviderImpl_Factory mobilePartnersProductViewModelProvider;
    public EpgUseCase_Factory mobileSettingsViewModelProvider;
    public MobileMainFrameViewModel_Factory mobileTvShowViewModelProvider;
    public MobileMainFrameViewModel_Factory mobileTvViewModelProvider;
}
