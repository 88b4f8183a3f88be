/*
 * Holds a live event network source and a catchup database source, with no behaviour of its own.
 */
package com.tordanor.android.repository.catchup

import com.tordanor.android.repository.catchup.data_source.CatchupDbSource
import com.tordanor.android.repository.live_event.LiveEventNetSource

class CatchupRepositoryImpl(val netDataSource: LiveEventNetSource, val internalDataSource: CatchupDbSource) {


}
