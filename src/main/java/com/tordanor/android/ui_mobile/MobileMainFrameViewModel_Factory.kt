/*
 * A Dagger factory whose get() builds one of many objects, chosen by classId: each case takes the
 * single value from mainFramePresenterProvider, casts it to the dependency that case needs and
 * wraps it in a new instance. Net sources and repositories get their dependency assigned to a
 * field after a no-argument constructor, while view models take theirs through the constructor.
 */
package com.tordanor.android.ui_mobile

import com.tordanor.android.base_ui.main_frame.MainFramePresenterImpl
import com.tordanor.android.data_db.db.drmlicense.MediaDataSourceImpl
import com.tordanor.android.repository.custom_module.CustomModuleNetSource
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.repository.live_event.LiveEventNetSource
import com.tordanor.android.repository.login.data_source.LoginSharedPrefDataSource
import com.tordanor.android.repository.media.MediaRepositoryImpl
import com.tordanor.android.repository.tv.data_source.TvNetDataSource
import com.tordanor.android.repository.vod.data_source.VodNetDataSource
import com.tordanor.android.settings_core.SettingsUseCase
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.tv_ui.presentation.mobile.MobileTvViewModel
import com.tordanor.android.tv_ui.presentation.stb.StbTvViewModel
import com.tordanor.android.vod_core.movies.MoviesUseCase
import com.tordanor.android.vod_core.tv_show.TvShowUseCase
import com.tordanor.android.vod_ui.presentation.mobile.movies.MobileMoviesViewModel
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.MobileTvShowViewModel
import com.tordanor.android.vod_ui.presentation.stb.movies.StbMoviesViewModel
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.StbTvShowViewModel

import dagger.internal.Factory
import dagger.internal.Provider

// One factory class shared by several bindings; classId selects what get() builds.
public class MobileMainFrameViewModel_Factory(
  public val mainFramePresenterProvider: Provider<*>,
  public val classId: Int
) : Factory<Any> {
  /**
   * Each call asks the provider once and returns a freshly built object. The provider's value must
   * match the cast for the chosen id, or the cast throws ClassCastException; for example, classId
   * 3 needs an ApiGet and yields a LiveEventNetSource.
   */
  public override fun `get`(): Any =
      when (classId) {
        0 -> {
          val presenter = mainFramePresenterProvider.`get`() as MainFramePresenterImpl
          MobileMainFrameViewModel(presenter)
        }
        // Ids 1, 3 and 6 share one construction, so three bindings produce the same source type;
        // also sets api before the object is returned, so callers never see it unwired.
        1, 3, 6 -> {
          val api = mainFramePresenterProvider.`get`() as ApiGet
          LiveEventNetSource().also { it.api = api }
        }
        // Ids 2 and 5 likewise both build a CustomModuleNetSource wired with the provided ApiGet.
        2, 5 -> {
          val api = mainFramePresenterProvider.`get`() as ApiGet
          CustomModuleNetSource().also { it.api = api }
        }
        // Here the provider must yield the concrete MediaDataSourceImpl, not an interface, for the
        // cast to succeed.
        4 -> {
          val dataSource = mainFramePresenterProvider.`get`() as MediaDataSourceImpl
          MediaRepositoryImpl().also { it.dataSource = dataSource }
        }
        7 -> {
          val sharedPreferencesGet = mainFramePresenterProvider.`get`() as SharedPreferencesGet
          LoginSharedPrefDataSource().also { it.sharedPreferencesGet = sharedPreferencesGet }
        }
        8 -> {
          val api = mainFramePresenterProvider.`get`() as ApiGet
          TvNetDataSource().also { it.api = api }
        }
        9 -> {
          val api = mainFramePresenterProvider.`get`() as ApiGet
          VodNetDataSource().also { it.api = api }
        }
        // From id 10 on, each view model gets its use case through the constructor, and pairs
        // share use case types: 11 and 12 both need a TvUseCase.
        10 -> StbSettingsViewModel(mainFramePresenterProvider.`get`() as SettingsUseCase)
        11 -> MobileTvViewModel(mainFramePresenterProvider.`get`() as TvUseCase)
        12 -> StbTvViewModel(mainFramePresenterProvider.`get`() as TvUseCase)
        13 -> MobileMoviesViewModel(mainFramePresenterProvider.`get`() as MoviesUseCase)
        14 -> MobileTvShowViewModel(mainFramePresenterProvider.`get`() as TvShowUseCase)
        // The else branch below catches 16 and every other unmatched id, including negatives, so
        // an unexpected id builds StbTvShowViewModel instead of failing.
        15 -> StbMoviesViewModel(mainFramePresenterProvider.`get`() as MoviesUseCase)
        else -> StbTvShowViewModel(mainFramePresenterProvider.`get`() as TvShowUseCase)
      }
}
