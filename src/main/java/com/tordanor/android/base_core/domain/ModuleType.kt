/*
 * A closed set of three stateless singleton module types.
 */
package com.tordanor.android.base_core.domain

sealed class ModuleType {
   data object TypeUnconfined: ModuleType()
   data object TypeDynamic: ModuleType()
   data object TypeStatic: ModuleType()
}
