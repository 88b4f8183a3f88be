/*
 * Feeds a RecyclerView from its own list of cards and hands view type, holder creation and binding
 * to DefaultCardAdapter. Binding a position also queues a cards-shown job on the default SDK
 * instance. Deleting an item updates the list and the view at once, then queues the deletion as a
 * background task. Both background steps need the default instance and are skipped when it is
 * absent.
 */
package com.moengage.cards.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.moengage.cards.core.internal.CardInstanceProvider
import com.moengage.cards.core.model.Card
import com.moengage.cards.ui.internal.adapter.DefaultCardAdapter
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.executor.Job

class CardListAdapter internal constructor(
    private val context: Context,
    private val cardAdapter: DefaultCardAdapter
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for getItemCount, getItemViewType and onBindViewHolder, whose positions index
     * straight into it.
     */
    internal var cardList = ArrayList<Card>()
    internal var staticImageAccessibilityData: Map<String, Any> = emptyMap()

    fun deleteItem(index: Int, card: Card) {
        // The list and view change before the background delete, so the card disappears even when
        // no SDK instance exists.
        cardList.removeAt(index)
        notifyItemRemoved(index)
        // Rebinds a range that starts at the removed index and whose count is the new list size,
        // e.g. removing index 2 of 6 items refreshes from 2 with a count of 5.
        notifyItemRangeChanged(index, cardList.size)
        // Deletion is done on the default instance only; nothing to do if it isn't initialised.
        val sdkInstance = SdkInstanceManager.defaultInstance ?: return
        val cards = listOf(card)
        try {
            sdkInstance.taskHandler.submitRunnable {
                CardInstanceProvider.getControllerForInstance(sdkInstance).deleteCards(context, cards)
            }
        } catch (t: Throwable) {
            sdkInstance.logger.log(
                level = 1,
                throwable = t,
                message = { "CardListAdapter deleteItem() : " }
            )
        }
    }

    override fun getItemCount() = cardList.size

    override fun getItemViewType(position: Int): Int {
        val card = cardList[position]
        return cardAdapter.getItemViewType(position, card)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).let { cardViewHolder ->
            val card = cardList[position]
            cardAdapter.onBindViewHolder(cardViewHolder, position, card, this)
            val sdkInstance = SdkInstanceManager.defaultInstance ?: return
            val controller = CardInstanceProvider.getControllerForInstance(sdkInstance)
            // This runs on every bind, so a card scrolled back into view is reported as shown
            // again.
            controller.sdkInstance.taskHandler.submit(
                Job("CARDS_SHOWN_TASK", false) { controller.cardShown(context, card) }
            )
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return cardAdapter.onCreateViewHolder(viewGroup, viewType)
    }
}
