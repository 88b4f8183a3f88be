/*
 * Builds one of several app dependencies on demand: get() switches on classId and casts the stored
 * instance to the type that branch needs. Depending on the branch, it returns the instance as is,
 * wraps it, or reads an application or a net source from it to construct a view model, provider or
 * repository. If the classId and the instance do not match, the mismatch surfaces as a
 * ClassCastException only when get() runs.
 */
package com.tordanor.android.di

import dagger.internal.*

import android.content.Context
import com.moengage.cards.ui.ViewModelFactory
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.ConnectionProviderImpl_Factory
import com.tordanor.android.base_core.domain.finger_print.FingerPrintManager
import com.tordanor.android.di.MarlinModule
import com.tordanor.android.di.PushModule
import com.tordanor.android.error_core.ErrorUseCase
import com.tordanor.android.error_feature.presentation.mobile.MobileErrorViewModel
import com.tordanor.android.push.PushProviderImpl
import com.tordanor.android.repository.bundle.BundleNetSource
import com.tordanor.android.repository.bundle.BundleRepositoryImpl
import com.tordanor.android.repository.custom_module.CustomModuleNetSource
import com.tordanor.android.repository.live_event.LiveEventNetSource
import com.tordanor.android.repository.main_frame.CommonContentRepositoryImpl
import com.tordanor.android.repository.parners_content.PartnerProductContentRepositoryImp
import com.tordanor.android.repository.push.PushRepositoryImpl
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel_Factory
import com.tordanor.media_ui.presentation.MarlinProviderImpl
import okio.ByteString
import java.util.Collections

class InstanceFactory : Factory<Any> {
  // Selects which dependency this factory provides.
  val classId: Int
  /**
   * Its required type depends on classId; for example, id 3 needs a MarlinModule and id 7 a
   * MobileMainFrameViewModel_Factory.
   */
  val instance: Any

  constructor(instance: Any, classId: Int) {
    this.classId = classId
    this.instance = instance
  }

  /**
   * Id 10 matches no explicit branch, so get() returns this read-only view through else; later
   * changes to the passed map still show through it.
   */
  constructor(map: LinkedHashMap<*, *>) {
    this.classId = 10
    this.instance = Collections.unmodifiableMap(map)
  }

  override operator fun get(): Any {
    return when (classId) {
      0 -> instance as Context
      1 -> {
        // Expects another InstanceFactory, such as one built from a map, and reads its instance
        // field directly instead of calling its get().
        val map = (instance as InstanceFactory).instance as Map<*, *>
        ViewModelFactory(map)
      }
      2 -> {
        instance as ByteString.Companion
        FingerPrintManager()
      }
      3 -> {
        // The application is assigned after construction, so the provider receives it only through
        // this property.
        val appTordanor: ApplicationTordanor = (instance as MarlinModule).appTordanor
        val impl = MarlinProviderImpl()
        impl.appTordanor = appTordanor
        impl
      }
      4 -> {
        val appTordanor: ApplicationTordanor = (instance as PushModule).appTordanor
        val impl = PushProviderImpl()
        impl.appTordanor = appTordanor
        impl
      }
      5 -> {
        // The dependency comes from the wrapped factory's get() on every call, so cases 5 to 9
        // build a new object each time.
        val useCase = (instance as ConnectionProviderImpl_Factory).get() as ErrorUseCase
        MobileErrorViewModel(useCase)
      }
      6 -> {
        val source = (instance as ConnectionProviderImpl_Factory).get() as BundleNetSource
        BundleRepositoryImpl(source)
      }
      7 -> {
        val source = (instance as MobileMainFrameViewModel_Factory).get() as LiveEventNetSource
        CommonContentRepositoryImpl(source)
      }
      8 -> {
        val source = (instance as MobileMainFrameViewModel_Factory).get() as CustomModuleNetSource
        PartnerProductContentRepositoryImp(source)
      }
      9 -> {
        val source = (instance as MobileMainFrameViewModel_Factory).get() as LiveEventNetSource
        val impl = PushRepositoryImpl()
        impl.dataSource = source
        impl
      }
      else -> instance as Map<*, *>
    }
  }
}
