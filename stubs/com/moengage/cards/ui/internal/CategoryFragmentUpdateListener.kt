// Stand-in for the MoEngage SDK's CategoryFragmentUpdateListener (the SDK is served by no registry): a category
// screen and what to run on the main thread when its cards were updated.
package com.moengage.cards.ui.internal

import com.moengage.cards.ui.CategoryFragment

class CategoryFragmentUpdateListener(val fragment: CategoryFragment, val listener: Runnable)
