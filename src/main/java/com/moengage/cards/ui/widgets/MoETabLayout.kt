/*
 * A TabLayout that spreads its tabs evenly across the screen width. Before each measure pass,
 * every tab view gets a minimum width equal to the screen width divided by the tab count. Any
 * error is logged, and the normal measure still runs.
 */
package com.moengage.cards.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.ViewGroup
import androidx.annotation.Keep
import com.google.android.material.tabs.TabLayout
import com.moengage.core.internal.logger.Logger

/**
 *
 * @see TabLayout
 */
@Keep
public class MoETabLayout : TabLayout {

    private val tag = "CardsUI_3.1.3_MoETabLayout"

    public constructor(context: Context) : super(context)

    public constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs)

    public constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        try {
            // The first child is treated as the strip that holds the tab views; if the cast fails,
            // the exception is caught.
            val tabStrip = getChildAt(0) as ViewGroup
            val tabCount: Int = tabStrip.childCount
            // Skipping zero tabs avoids dividing by zero.
            if (tabCount != 0) {
                val displayMetrics: DisplayMetrics = context.resources.displayMetrics
                val deviceWidth = displayMetrics.widthPixels
                // Integer division drops the remainder, so 1080 px across 7 tabs gives 154 px each
                // and leaves 2 px over.
                val eachTabWidth = deviceWidth / tabCount
                for (i in 0 until tabCount) {
                    tabStrip.getChildAt(i).minimumWidth = eachTabWidth
                }
            }
        } catch (e: Exception) {
            Logger.print(1, e) { "$tag onMeasure() : " }
        }
        // This sits outside the try so that measuring always happens, and it comes after the
        // minimum widths are set so the parent measure uses them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
