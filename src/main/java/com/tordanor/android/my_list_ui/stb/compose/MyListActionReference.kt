/*
 * Turns one untyped callback argument into a call on a view model, so a single function type can
 * stand in for many different handlers. The receiver and classId are fixed at construction, and
 * classId alone decides both the receiver's expected type and whether the argument is read as an
 * Action or as a SettingsDomainState. If a classId is paired with the wrong receiver or argument
 * type, the cast fails at call time instead of at compile time. Any classId without its own
 * branch, negative or above 28, lands in the final MobileSettingsViewModel onAction branch.
 */
package com.tordanor.android.my_list_ui.stb.compose

// Forwards an action or a settings screen change to the view model picked by classId.
class MyListActionReference(private val receiver: Any, private val classId: Int) : (Any?) -> Unit {

    /**
     * Every branch casts to a non-null type, so a null p1 throws during the cast and no handler
     * runs.
     */
    override fun invoke(p1: Any?) {
        // Ids 0 to 12 go to a use case held by a view model, and ids 13 and above go to
        // MobileSettingsViewModel itself; for example, classId 5 casts receiver to
        // MainScreenViewModel and calls its tvShowUseCase.
        when (classId) {
            0 -> return (receiver as com.tordanor.android.my_list_ui.stb.StbMyListViewModel).useCase.onAction(p1 as com.tordanor.android.base_core.domain.Action)
            // Ids 1 and 2 share the StbCustomModuleViewModel receiver and differ only in which use
            // case gets the action: useCase for 1, tvUseCase for 2.
            1 -> return (receiver as com.tordanor.android.mainscreen_ui.presentation.atb.custom_module.StbCustomModuleViewModel).useCase.onAction(p1 as com.tordanor.android.base_core.domain.Action)
            2 -> return (receiver as com.tordanor.android.mainscreen_ui.presentation.atb.custom_module.StbCustomModuleViewModel).tvUseCase.onAction(p1 as com.tordanor.android.base_core.domain.Action)
            // Ids 3 to 6 cover the four MainScreenViewModel use cases in the order main screen,
            // tv, tv show, movies.
            3 -> return (receiver as com.tordanor.android.mainscreen_ui.presentation.MainScreenViewModel).mainScreenUseCase.onAction(p1 as com.tordanor.android.base_core.domain.Action)
            4 -> return (receiver as com.tordanor.android.mainscreen_ui.presentation.MainScreenViewModel).tvUseCase.onAction(p1 as com.tordanor.android.base_core.domain.Action)
            5 -> return (receiver as com.tordanor.android.mainscreen_ui.presentation.MainScreenViewModel).tvShowUseCase.onAction(p1 as com.tordanor.android.base_core.domain.Action)
            6 -> return (receiver as com.tordanor.android.mainscreen_ui.presentation.MainScreenViewModel).moviesUseCase.onAction(p1 as com.tordanor.android.base_core.domain.Action)
            // Ids 7 to 10 use a different order from the main screen group: 9 is movies and 10 is
            // tv show, so each id has to be matched against its own branch.
            7 -> return (receiver as com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module.MobileCustomModuleViewModel).useCase.onAction(p1 as com.tordanor.android.base_core.domain.Action)
            8 -> return (receiver as com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module.MobileCustomModuleViewModel).tvUseCase.onAction(p1 as com.tordanor.android.base_core.domain.Action)
            9 -> return (receiver as com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module.MobileCustomModuleViewModel).moviesUseCase.onAction(p1 as com.tordanor.android.base_core.domain.Action)
            10 -> return (receiver as com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module.MobileCustomModuleViewModel).tvShowUseCase.onAction(p1 as com.tordanor.android.base_core.domain.Action)
            // Ids 11 and 12 take the same path, so either one sends the action to
            // MobileMyListViewModel.useCase.
            11 -> return (receiver as com.tordanor.android.my_list_ui.mobile.MobileMyListViewModel).useCase.onAction(p1 as com.tordanor.android.base_core.domain.Action)
            12 -> return (receiver as com.tordanor.android.my_list_ui.mobile.MobileMyListViewModel).useCase.onAction(p1 as com.tordanor.android.base_core.domain.Action)
            // From here on, the argument type depends on the id: 13, 15, 16, 18, 20, 22, 23, 25
            // and 28 expect a SettingsDomainState for changeScreen, while 14, 17, 19, 21, 24, 26,
            // 27 and every other id expect an Action.
            13 -> return (receiver as com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel).changeScreen(p1 as com.tordanor.android.settings_core.SettingsDomainState)
            14 -> return (receiver as com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel).onAction(p1 as com.tordanor.android.base_core.domain.Action)
            15 -> return (receiver as com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel).changeScreen(p1 as com.tordanor.android.settings_core.SettingsDomainState)
            16 -> return (receiver as com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel).changeScreen(p1 as com.tordanor.android.settings_core.SettingsDomainState)
            17 -> return (receiver as com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel).onAction(p1 as com.tordanor.android.base_core.domain.Action)
            18 -> return (receiver as com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel).changeScreen(p1 as com.tordanor.android.settings_core.SettingsDomainState)
            19 -> return (receiver as com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel).onAction(p1 as com.tordanor.android.base_core.domain.Action)
            20 -> return (receiver as com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel).changeScreen(p1 as com.tordanor.android.settings_core.SettingsDomainState)
            21 -> return (receiver as com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel).onAction(p1 as com.tordanor.android.base_core.domain.Action)
            22 -> return (receiver as com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel).changeScreen(p1 as com.tordanor.android.settings_core.SettingsDomainState)
            23 -> return (receiver as com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel).changeScreen(p1 as com.tordanor.android.settings_core.SettingsDomainState)
            24 -> return (receiver as com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel).onAction(p1 as com.tordanor.android.base_core.domain.Action)
            25 -> return (receiver as com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel).changeScreen(p1 as com.tordanor.android.settings_core.SettingsDomainState)
            26 -> return (receiver as com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel).onAction(p1 as com.tordanor.android.base_core.domain.Action)
            27 -> return (receiver as com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel).onAction(p1 as com.tordanor.android.base_core.domain.Action)
            // Id 28 is the last id with its own branch, and any larger or negative id falls
            // through to the else branch below.
            28 -> return (receiver as com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel).changeScreen(p1 as com.tordanor.android.settings_core.SettingsDomainState)
            else -> return (receiver as com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel).onAction(p1 as com.tordanor.android.base_core.domain.Action)
        }
    }
}
