/*
 * Pairs a list model with the event emitted alongside it.
 */
package com.tordanor.android.my_list_core

import com.tordanor.android.base_core.domain.Event

data class MyListDomainValue(val model: MyListModel, val event: Event)
