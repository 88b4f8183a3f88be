/*
 * Defines three string semantics keys, each with an extension property on
 * SemanticsPropertyReceiver. Assigning one inside a semantics block stores the value under its
 * key, where tests can read it back.
 */
package com.tordanor.android.base_ui.qa

import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

object CustomSemanticsProperties {

    val TestNameKey = SemanticsPropertyKey<String>("TestName")
    var SemanticsPropertyReceiver.testName by TestNameKey

    val DestinationScreenNameKey = SemanticsPropertyKey<String>("DestinationScreenName")
    var SemanticsPropertyReceiver.destinationScreenName by DestinationScreenNameKey

    val AdditionalInfoKey = SemanticsPropertyKey<String>("additional_info")
    var SemanticsPropertyReceiver.additionalInfo by AdditionalInfoKey
}
