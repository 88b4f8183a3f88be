/*
 * Builds one of two objects from seven injected providers, with classId choosing which. Value 0
 * calls each provider once, casts the results to the media engine constructor's parameter types
 * and returns a new engine. Any other value reads the same seven slots as repositories and returns
 * a new main-screen repository. Each get() call creates a fresh object and calls every provider
 * once. The providers therefore have to supply exactly the types the chosen branch casts to, or a
 * ClassCastException is thrown.
 */
package com.tordanor.android;

import android.content.Context;

import com.tordanor.android.base_core.domain.SystemProvider;
import com.tordanor.android.base_core.domain.bundles.BundleRepository;
import com.tordanor.android.base_core.domain.partners_product.PartnerProductRepository;
import com.tordanor.android.base_core.domain.tv_core.TVRepository;
import com.tordanor.android.base_core.utils.ConnectionProvider;
import com.tordanor.android.base_ui.compose.stb.google_tv.GoogleTvManager;
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences;
import com.tordanor.android.live_events_core.LiveEventsRepository;
import com.tordanor.android.repository.carousels.repository.CarouselsRepositoryImpl;
import com.tordanor.android.repository.live_event.LiveEventNetSource;
import com.tordanor.android.repository.main_screen.MainScreenRepositoryImpl;
import com.tordanor.android.repository.media.MediaRepositoryImpl;
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel_Factory;
import com.tordanor.android.vod_core.VodRepository;
import com.tordanor.media_core.MarlinProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Shared factory: classId 0 builds a MediaEngineImpl, any other value a MainScreenRepositoryImpl
 * from the same seven providers.
 */
public final class MediaEngineImpl_Factory implements Factory {
   /**
    * 0 selects the media engine branch; every other value selects the main-screen repository
    * branch.
    */
   public final int classId;
   /**
    * Field names follow branch 0. In the other branch, the same seven slots carry, in order, the
    * TV, VOD, carousel, live-event, bundle, partner-product and live-event network dependencies.
    */
   public final Provider contextProvider;
   public final Provider sharedPreferencesProvider;
   public final Provider mediaDbProvider;
   public final Provider systemProvider;
   public final Provider marlinProvider;
   public final Provider googleTvManagerProvider;
   public final Provider connectionProvider;

   /**
    * Only stores the providers without calling them, so no dependency is resolved until get().
    */
   public MediaEngineImpl_Factory(Provider contextProvider, Provider sharedPreferencesProvider, Provider mediaDbProvider, Provider systemProvider, Provider marlinProvider, Provider googleTvManagerProvider, Provider connectionProvider, int classId) {
      this.classId = classId;
      this.contextProvider = contextProvider;
      this.sharedPreferencesProvider = sharedPreferencesProvider;
      this.mediaDbProvider = mediaDbProvider;
      this.systemProvider = systemProvider;
      this.marlinProvider = marlinProvider;
      this.googleTvManagerProvider = googleTvManagerProvider;
      this.connectionProvider = connectionProvider;
   }

   @Override
   public final Object get() {
      MainScreenRepositoryImpl mainScreenRepository;
      switch (this.classId) {
         case 0:
            // Each slot is cast to the engine constructor parameter at the same position.
            // Reordering either the fields or the constructor arguments would therefore hand a
            // dependency to the wrong parameter.
            Context context = (Context)this.contextProvider.get();
            TordanorSharedPreferences sharedPreferences = (TordanorSharedPreferences)this.sharedPreferencesProvider.get();
            MediaRepositoryImpl mediaRepository = (MediaRepositoryImpl)this.mediaDbProvider.get();
            SystemProvider system = (SystemProvider)this.systemProvider.get();
            MarlinProvider marlin = (MarlinProvider)this.marlinProvider.get();
            GoogleTvManager googleTvManager = (GoogleTvManager)this.googleTvManagerProvider.get();
            ConnectionProvider connection = (ConnectionProvider)this.connectionProvider.get();
            MediaEngineImpl mediaEngine = new MediaEngineImpl(context, sharedPreferences, mediaRepository, system, marlin, googleTvManager, connection);
            return mediaEngine;
         default:
            // The slot named for a context is cast to a TV repository here, so what each slot
            // means depends entirely on classId.
            TVRepository tvRepository = (TVRepository)this.contextProvider.get();
            VodRepository vodRepository = (VodRepository)this.sharedPreferencesProvider.get();
            CarouselsRepositoryImpl carouselsRepository = (CarouselsRepositoryImpl)this.mediaDbProvider.get();
            LiveEventsRepository liveEventsRepository = (LiveEventsRepository)this.systemProvider.get();
            BundleRepository bundleRepository = (BundleRepository)this.marlinProvider.get();
            PartnerProductRepository partnerProductRepository = (PartnerProductRepository)this.googleTvManagerProvider.get();
            // The last slot is cast to a specific factory type before get() is called. This branch
            // thus requires that provider to be that factory or a subclass of it; any other
            // provider fails with a ClassCastException before a value is produced.
            LiveEventNetSource liveEventNetSource = (LiveEventNetSource)((MobileMainFrameViewModel_Factory)this.connectionProvider).get();
            mainScreenRepository = new MainScreenRepositoryImpl(tvRepository, vodRepository, carouselsRepository, liveEventsRepository, bundleRepository, partnerProductRepository, liveEventNetSource);
      }

      // Only the default branch reaches this line, because branch 0 returns its engine directly.
      return mainScreenRepository;
   }
}
