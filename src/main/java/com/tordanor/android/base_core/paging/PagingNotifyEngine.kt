/*
 * Delivers loaded page data in one of three modes: a list StateFlow, a page StateFlow, or
 * callbacks on a PagingEventListener. linkListFlow, linkPageFlow and setEventListener switch the
 * mode by setting two flags and the listener. If none of them was chosen before addNotifyTask
 * first runs, list mode is switched on. In list and listener modes, the latest wrapper and list
 * are stored; when a timer is requested, they are handled after a delay that restarts with each
 * new task. Page mode publishes the content at once.
 */
package com.tordanor.android.base_core.paging

import com.tordanor.android.base_core.domain.BaseIdEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class PagingNotifyEngine<T : BaseIdEntity>(private val pageSize: Int, val scope: CoroutineScope) {

    private var timer: Job? = null
    private var data: SuccessPagingWrapper<T>? = null
    private var newDataList: List<T> = ArrayList()
    private var pagingEventListener: PagingEventListener<T>? = null
    private val delay: Long = 500 // delay before handling collected events
    private val tick = 200L
    private var isNeedPageDataComing = false
    private var isNeedUnDirectionalWay = false

    private val _pageFlow = MutableStateFlow<List<T>>(emptyList())
    private val pageFlow: StateFlow<List<T>> = _pageFlow

    private val _listStateFlow = MutableStateFlow(newDataList)
    private val listStateFlow: StateFlow<List<T>> = _listStateFlow

    /**
     * Does nothing outside list mode until a wrapper has been stored. The start position is page
     * times pageSize, so page 3 with pageSize 20 gives 60. isEnd decides whether onLastPageCome or
     * onPageCome is called.
     */
    private fun onFinish() {
        val data = this.data
        val newDataList = this.newDataList
        if (isNeedUnDirectionalWay) {
            _listStateFlow.value = newDataList
        } else {
            if (data != null && newDataList != null) {
                if (data.isEnd) {
                    pagingEventListener?.onLastPageCome(data.content, getStartPagePosition(data.page, pageSize), newDataList as MutableList<T>)
                } else {
                    pagingEventListener?.onPageCome(data.content, getStartPagePosition(data.page, pageSize), newDataList as MutableList<T>)
                }
            }
        }
    }

    private fun updateTimerTask(millis: Long): Job {
        return scope.launch {
            delay(millis)
            onFinish()
        }
    }

    fun setNewDataList(content: List<T>) {
        this.newDataList = content
    }

    fun addNotifyTask(data: SuccessPagingWrapper<T>, newDataList: List<T>, withTimer: Boolean) {
        // With no listener and page mode not chosen, this falls back to list mode, which stays on
        // until setEventListener or linkPageFlow changes it.
        if (!isNeedUnDirectionalWay && pagingEventListener == null && !isNeedPageDataComing) isNeedUnDirectionalWay = true
        if (isNeedUnDirectionalWay) {
            // In list mode, a call with withTimer false stores and publishes nothing.
            if (withTimer) {
                this.data = data
                this.newDataList = newDataList
                // Restarting the timer means that, for tasks arriving 100 ms apart, only the last
                // one is delivered, 500 ms after it arrives.
                if (timer != null) timer?.cancel()
                timer = updateTimerTask(delay)
            }
        } else if (isNeedPageDataComing) {
            _pageFlow.value = data.content
        } else {
            this.data = data
            this.newDataList = newDataList
            timer?.cancel()
            // Without a timer, any pending delivery is cancelled and the new data is delivered
            // right away.
            if (withTimer) timer = updateTimerTask(delay) else onFinish()
        }
    }

    internal fun getNewDataList(): List<T> {
        return newDataList
    }

    fun linkListFlow(): StateFlow<List<T>> {
        isNeedUnDirectionalWay = true
        // Publishes the current list right away so the returned flow already holds it.
        _listStateFlow.value = newDataList
        pagingEventListener = null
        return listStateFlow
    }

    fun linkPageFlow(): StateFlow<List<T>> {
        isNeedUnDirectionalWay = false
        isNeedPageDataComing = true
        pagingEventListener = null
        return pageFlow
    }

    fun setEventListener(pagingEventListener: PagingEventListener<T>?) {
        // A null listener leaves the current mode unchanged.
        if (pagingEventListener != null) isNeedUnDirectionalWay = false
        this.pagingEventListener = pagingEventListener
    }

}
