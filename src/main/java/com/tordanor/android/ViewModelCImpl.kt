package com.tordanor.android

/**
 * Holds one SwitchingProvider per view model, each bound to this component and the singleton
 * component. Every property is set while the component is being constructed. That only stores
 * references, since SwitchingProvider's constructor calls nothing, so no view model or use case is
 * built until get() is invoked.
 */
class `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl`(
    val singletonCImpl: `DaggerApplicationTordanor_HiltComponents_SingletonC$SingletonCImpl`,
    activityRetainedCImpl: `DaggerApplicationTordanor_HiltComponents_SingletonC$ActivityRetainedCImpl`
) : `ApplicationTordanor_HiltComponents$ViewModelC`() {
    /**
     * Passing this during construction is fine here because SwitchingProvider only keeps the
     * reference and reads it later, in get(). The id 0 must stay paired with the
     * MainScreenViewModel branch.
     */
    val mainScreenViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 0)

    /**
     * Ids 1 to 14 are the mobile view models. Each must match its branch in
     * SwitchingProvider.get(), so reordering these properties alone changes nothing, but changing
     * a number does.
     */
    val mobileCatchupViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 1)

    val mobileEpgViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 2)

    val mobileErrorViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 3)

    val mobileGlobalSearchViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 4)

    val mobileLiveEventsViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 5)

    val mobileLoginViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 6)

    val mobileMainFrameViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 7)

    val mobileMovieNightViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 8)

    val mobileMoviesViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 9)

    val mobileMyListViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 10)

    val mobilePartnersProductViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 11)

    val mobileSettingsViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 12)

    val mobileTvShowViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 13)

    val mobileTvViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 14)

    /**
     * Ids 15 to 29 are the STB view models, in the same order as the mobile block where both
     * exist. Every number must stay unique across the class.
     */
    val stbCatchupViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 15)

    val stbEpgViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 16)

    val stbErrorViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 17)

    val stbGlobalSearchViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 18)

    val stbLiveEventsViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 19)

    val stbLoginViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 20)

    val stbMainFrameViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 21)

    val stbMainViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 22)

    val stbMovieNightViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 23)

    val stbMoviesViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 24)

    val stbMyListViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 25)

    val stbPartnersProductViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 26)

    val stbSettingsViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 27)

    val stbTvShowViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 28)

    /**
     * 29 is the highest id that get() handles. A new view model needs a new property here with the
     * next free id plus a matching branch in get(). Without the branch, its first get() throws
     * AssertionError.
     */
    val stbTvViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 29)
}
