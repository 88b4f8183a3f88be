/*
 * Shows the notifications emitted by NotificationEngine in a vertical RecyclerView that never
 * takes focus. The constructor wires a diffing StbNotificationAdapter. Attaching starts a
 * Main-dispatcher coroutine that collects notificationBulkFlow and posts each list to updateData,
 * which submits a fresh copy to the adapter. Detaching cancels that collector and submits an empty
 * list so the rows clear. The scope's own Job stays active, so a later attach starts a new
 * collector.
 */
package com.tordanor.android.base_ui.notification

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tordanor.android.base_core.domain.Notification
import com.tordanor.android.base_core.domain.NotificationEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class StbNotificationView : RecyclerView {

    /**
     * Delegates with null attributes, so every instance goes through the same wiring in the
     * two-argument constructor.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        // Notifications with the same id are one row; a row is redrawn when any field changes.
        val threadSafeUtf8Config = object : DiffUtil.ItemCallback<Notification>() {
            override fun areItemsTheSame(oldItem: Notification, newItem: Notification) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Notification, newItem: Notification) = oldItem == newItem
        }
        // The builder diffs on the shared two-thread background executor of AsyncDifferConfig.
        val committedDiffUtilFactory = AsyncDifferConfig.Builder(threadSafeUtf8Config).build()

        notificationAdapter = StbNotificationAdapter(committedDiffUtilFactory)
        this.itemAnimator = DefaultItemAnimator()
        this.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        this.adapter = notificationAdapter
        // Together with FOCUS_BLOCK_DESCENDANTS, neither the list nor any row can receive focus,
        // so key navigation passes over it.
        this.isFocusable = false
        this.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    }

    /**
     * Has no initializer and is assigned in the constructor body, which runs after the property
     * initializers, so scope already exists by then.
     */
    private val notificationAdapter: StbNotificationAdapter
    /**
     * Only the children of this Job are cancelled on detach, so the scope can be reused on each
     * attach.
     */
    private val scope = CoroutineScope(Dispatchers.Main + Job())

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        scope.launch {
            // collectLatest cancels the previous block when a new list arrives, but the block only
            // posts, so updates already posted still run.
            NotificationEngine.notificationBulkFlow.collectLatest {
                this@StbNotificationView.post {
                    updateData(it)
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Stops the collector before the rows are cleared.
        scope.coroutineContext.cancelChildren()
        val items = arrayListOf<Notification>()
        // An empty list makes the differ remove every row.
        notificationAdapter.submitList(items)
        super.onDetachedFromWindow()
    }

    /**
     * Builds a new list each time because AsyncListDiffer ignores a submission of the very list
     * instance it already holds, and later changes to the source list cannot reach the adapter's
     * copy.
     */
    private fun updateData(list: List<Notification>) {
        val items = arrayListOf<Notification>()
        items.addAll(list)
        notificationAdapter.submitList(items)
    }
}
