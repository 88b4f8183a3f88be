package com.tordanor.android.login_ui.presentation

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.MagicDeviceUtils
import com.tordanor.android.base_core.MagicDevicesUtilsProvider
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.login_core.LoginUseCase
import com.tordanor.android.login_ui.presentation.stb.StbLoginViewModel
import com.tordanor.android.login_ui.presenter.LoginPresenterImpl
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.repository.live_event.LiveEventNetSource
import com.tordanor.android.repository.login.data_source.LoginSharedPrefDataSource
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.android.settings_ui.presentation.stb.compose.screenDispatchers

/**
 * The login use case over the app's settings store, the given API and system provider (by default ones that answer
 * nothing); the app config hands on the system provider and answers the given values.
 */
fun loginUseCase(vararg config: Pair<String, Any?>, api: ApiGet = fake<ApiGet>(), system: SystemProvider = fake<SystemProvider>()): LoginUseCase {
    val app = ApplicationProvider.getApplicationContext<Application>()
    AppConfigProvider.initialize(fake<AppConfig>("getSystemProvider" to system, *config))
    MagicDevicesUtilsProvider.initialize(fake<MagicDeviceUtils>())
    val repository = LoginRepositoryImpl().apply {
        netDataSource = LiveEventNetSource().also { it.api = api }
        loginSharedPrefDataSource = LoginSharedPrefDataSource().apply {
            sharedPreferencesGet = TordanorSharedPreferences(app.getSharedPreferences("Shared_Pref", Context.MODE_PRIVATE))
        }
    }
    return LoginUseCase(repository, system, fake(), fake(), MasterBrain(), fake(), screenDispatchers)
}

fun stbLoginViewModel(vararg config: Pair<String, Any?>, api: ApiGet = fake<ApiGet>(), system: SystemProvider = fake<SystemProvider>()) =
    StbLoginViewModel(LoginPresenterImpl().apply { useCase = loginUseCase(*config, api = api, system = system) })

/** The step is set before the screen starts, so the screen's first action shows it again. */
fun StbLoginViewModel.showStep(state: LoginDomainState) {
    onAction(LoginAction.ChangeStateAction(state))
    val end = System.currentTimeMillis() + 5_000
    while (loginPresenter.useCase.loginModel.loginDomainState != state && System.currentTimeMillis() < end) Thread.sleep(20)
    onCreateLogic()
    while (currentUiModel.state != state && System.currentTimeMillis() < end) Thread.sleep(20)
}

/** An API that keeps each named call's arguments in calls and answers it as given (a request left open for null); other calls answer nothing. */
fun recordingApi(calls: MutableMap<String, List<Any?>>, vararg answers: Pair<String, Any?>): ApiGet =
    java.lang.reflect.Proxy.newProxyInstance(ApiGet::class.java.classLoader, arrayOf(ApiGet::class.java)) { _, method, args ->
        val given = answers.toMap()
        if (method.name in given) calls[method.name] = args!!.toList()
        if (method.name in given) given[method.name] ?: kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED else null
    } as ApiGet
