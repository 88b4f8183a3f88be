/*
 * Maps each card's template type to a view type code, then builds and binds the matching view
 * holder. getItemViewType turns BASIC into 1001 and ILLUSTRATION into 1002. onCreateViewHolder
 * inflates the layout for that code. onBindViewHolder casts the holder back by the card's template
 * type and passes it the activity, the shared ImageLoader, the position and the list adapter. The
 * codes in getItemViewType and onCreateViewHolder must stay in step, because an unmatched code
 * throws.
 */
package com.moengage.cards.ui.internal.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.moengage.cards.core.model.Card
import com.moengage.cards.core.model.enums.TemplateType
import com.moengage.cards.ui.adapter.CardAdapter
import com.moengage.cards.ui.adapter.CardListAdapter
import com.moengage.cards.ui.adapter.ViewHolder
import com.moengage.cards.ui.internal.ImageLoader
import com.moengage.core.internal.model.SdkInstance
import com.net11tvplayer.android.R

internal class DefaultCardAdapter(
    activity: FragmentActivity,
    private val sdkInstance: SdkInstance
) : CardAdapter() {

    private val activity: Activity = activity
    private val tag = "CardsUI_3.1.3_DefaultCardAdapter"
    /**
     * A single ImageLoader serves every holder this adapter binds.
     */
    private val imageLoader: ImageLoader = ImageLoader(sdkInstance)

    override fun onBindViewHolder(
        viewHolder: ViewHolder,
        position: Int,
        card: Card,
        cardListAdapter: CardListAdapter
    ) {
        // Any failure in the cast or the bind is logged at level 1 and swallowed, so the exception
        // never reaches the caller.
        try {
            when (card.template.sink as TemplateType) {
                TemplateType.BASIC -> {
                    // This cast holds only while BASIC cards get code 1001 and code 1001 builds a
                    // BasicViewHolder; a mismatch throws ClassCastException, which is caught
                    // below.
                    viewHolder as BasicViewHolder
                    viewHolder.onBind(activity, card, imageLoader, position, cardListAdapter)
                }

                TemplateType.ILLUSTRATION -> {
                    viewHolder as IllustrationViewHolder
                    viewHolder.onBind(activity, card, imageLoader, position, cardListAdapter)
                }
            }
        } catch (exception: Exception) {
            sdkInstance.logger.log(
                1,
                exception,
                message = { "$tag onBindViewHolder() : " }
            )
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // Any code other than 1001 or 1002 throws IllegalStateException.
        return when (viewType) {
            1001 -> {
                // Passing false for attachToRoot lets the parent supply layout params without
                // attaching the view yet.
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.moe_basic_card, viewGroup, false)
                BasicViewHolder(view, sdkInstance)
            }

            1002 -> {
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.moe_illustration_card, viewGroup, false)
                IllustrationViewHolder(view, sdkInstance)
            }

            else -> throw IllegalStateException("Invalid viewType")
        }
    }

    /**
     * These codes must match the branches in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int, card: Card): Int {
        return when (card.template.sink as TemplateType) {
            TemplateType.BASIC -> 1001
            TemplateType.ILLUSTRATION -> 1002
        }
    }
}
