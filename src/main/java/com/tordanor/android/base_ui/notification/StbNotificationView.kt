package com.tordanor.android.base_ui.notification

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.emoji2.text.flatbuffer.Utf8Safe
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.memory.MemoryCacheService
import com.tordanor.android.base_core.domain.NotificationEngine
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Vertical list of notifications fed by NotificationEngine's bulk flow while attached; neither the
 * list nor its rows take focus.
 */
class StbNotificationView : RecyclerView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        val threadSafeUtf8Config = Utf8Safe(29)
        // Shared background executor used for diffing the notification list
        synchronized(DiffUtil.sExecutorLock) {
            if (DiffUtil.sDiffExecutor == null) {
                // Created only if no executor exists yet, inside the lock, so every instance
                // shares one two-thread pool.
                DiffUtil.sDiffExecutor = Executors.newFixedThreadPool(2)
            }
        }
        val committedDiffUtilConfig = DiffUtil.sDiffExecutor

        val committedDiffUtilFactory = MemoryCacheService(
           committedDiffUtilConfig,
            21,
            threadSafeUtf8Config,
            false
        )

        notificationAdapter = StbNotificationAdapter(committedDiffUtilFactory)
        this.itemAnimator = DefaultItemAnimator()
        this.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        this.adapter = notificationAdapter
        this.isFocusable = false
        this.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    }

    private val notificationAdapter: StbNotificationAdapter
    private val scope = CoroutineScope(Dispatchers.Main + Job())

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // collectLatest drops unfinished handling when a newer bulk arrives; post applies it on
        // the view's message queue.
        scope.launch {
            NotificationEngine.getNotificationBulkFlow().collectLatest {
                this@StbNotificationView.post {
                    updateData(it)
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        // cancelChildren keeps the scope's Job active, so the next attach can launch collection
        // again.
        scope.coroutineContext.cancelChildren()
        val items = arrayListOf<NotificationData>()
        notificationAdapter.submitList(items)
        super.onDetachedFromWindow()
    }

    private fun updateData(list: List<NotificationData>) {
        // A fresh list on each call, so the adapter never holds the flow's own list object.
        val items = arrayListOf<NotificationData>()
        items.addAll(list)
        notificationAdapter.submitList(items)
    }
}
