package com.tordanor.android.my_list_core

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.ScreensHistory
import com.tordanor.android.base_core.domain.SourceDataType

/**
 * The selection My List shows and the screens it came from, for the back navigation.
 */
class MyListModel {
    var selectedType: SourceDataType? = null
    var selectedItem: BaseNameEntity? = null
    val screensHistory = ScreensHistory<NavigationItems>()
}
