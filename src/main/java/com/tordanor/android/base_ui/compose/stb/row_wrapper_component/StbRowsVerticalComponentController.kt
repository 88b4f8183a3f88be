/*
 * Holds the selection, focus and preview state of a vertical list of rows, and changes that state
 * only through events. Callers post RowsVerticalComponentEvent values with postEvent, and a single
 * collector launched in init on Dispatchers.IO applies each event to the component state flow and
 * the Compose MutableStates, skipping events that would change nothing. A change of the selected
 * row index also moves the position provider and the logo controller, and it hides the preview
 * until an UpdateScrollState(false) event allows it again. After each relevant change,
 * updateIsPreviewData derives the preview data from the global item, the internal item and the
 * component state. The UI reads the results through the link and get methods and through
 * getRowAlpha.
 */
package com.tordanor.android.base_ui.compose.stb.row_wrapper_component

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.generateFocusItem

import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_ui.compose.StbLogoController
import com.tordanor.android.base_ui.compose.stb.StbProviderPositionMainScreenGrid
import com.tordanor.android.base_ui.compose.stb.base_rows.SelectedItem
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.ComponentStateNew
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.FocusItemValues
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.PreviewData
import com.tordanor.android.base_ui.compose.stb.horizontal_row.SelectedRowValues

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * isFocusPreviewEnable is only consulted by getIsFocusPreviewEnable, and initialIndex only seeds
 * selectedIndex in the starting state.
 */
class StbRowsVerticalComponentController(
    private val scope: CoroutineScope,
    private val isFocusPreviewEnable: (RowWrapper?, BaseIdEntity?) -> Boolean,
    initialIndex: Int,
    private val positionProvider: StbProviderPositionMainScreenGrid,
    private val logoController: StbLogoController?,
) {
    /**
     * Each key equals the first argument given to generateFocusItem for its entry, so the getValue
     * lookup in the initial state finds its item.
     */
    val focusItemsMap = mapOf(
        864098530 to generateFocusItem(864098530, 46),
        329545364 to generateFocusItem(329545364, 22),
    )

    // Starts focused on the second focus item with the preview allowed
    private val _componentState = MutableStateFlow(
        ComponentStateNew(
            focusItem = focusItemsMap.getValue(329545364),
            isPreviewCanBeShow = true,
            selectedIndex = initialIndex,
            hasRealFocus = false,
            needHideOther = true,
            blockAutoScroll = false,
        ),
    )

    /**
     * Written only by the UpdateSelectedGlobalItem handler; while it is null, getRowAlpha returns
     * 1 for every row and updateIsPreviewData keeps the preview disabled.
     */
    private val _selectedGlobalItem: MutableState<SelectedItem?> = mutableStateOf(null)
    private val _selectedFocusItem: MutableState<FocusItemValues?> = mutableStateOf(null)
    /**
     * Returns the MutableState itself, so callers can write to it as well; the handlers set it to
     * focusItem only while hasRealFocus is true and to null otherwise.
     */
    val selectedFocusItem: MutableState<FocusItemValues?>
        get() = _selectedFocusItem

    val selectedGlobalItem: MutableState<SelectedItem?>
        get() = _selectedGlobalItem
    /**
     * Replaced only when the selected item's id, verticalIdentityKey or isEnableForDraw differs
     * from the current value.
     */
    private val _selectedInternalItem: MutableState<SelectedRowValues?> = mutableStateOf(null)
    val selectedInternalItem: MutableState<SelectedRowValues?>
        get() = _selectedInternalItem

    /**
     * Starts disabled with no entity; it changes only in updateIsPreviewData or through the reset
     * in UpdateSelectedGlobalItem.
     */
    private val _previewData = mutableStateOf(PreviewData(false, null))
    /**
     * There is no replay, so postEvent waits until the collector in init subscribes, and the
     * events that waited are emitted in the order they were posted. Up to
     * 10 events can wait for a slow collector before emit suspends.
     */
    private val _eventsFlow = MutableSharedFlow<RowsVerticalComponentEvent>(extraBufferCapacity = 10)
    /**
     * Exposes the MutableSharedFlow itself, so an emit made directly on it skips the ordering that
     * postEvent applies through waitingForCollector.
     */
    val eventsFlow = _eventsFlow
    // Taken in turn by the events waiting for the collector (see postEvent); a Mutex is fair, so
    // they take it in the order they queued for it.
    private val waitingForCollector = Mutex()

    // Publishes new preview data only when the selected entity or its enabled flag changes
    private fun updateIsPreviewData() {
        val curVal = _previewData.value
        // needHideOther on the selected global row is a precondition: without it the preview is
        // disabled whatever the internal item is.
        val isGlobalSelected = _selectedGlobalItem.value != null && _selectedGlobalItem.value!!.needHideOther
        val previewData = PreviewData(
            isEnable = isGlobalSelected && _selectedInternalItem.value?.isEnableForDraw == true && _componentState.value.isPreviewCanBeShow,
            entity = _selectedInternalItem.value,
        )
        // For example, if the internal item stays the same but isPreviewCanBeShow turns false,
        // isEnable goes from true to false and the new value is published; a new entity with the
        // same id and the same flag is not published.
        if (previewData.entity?.selectedItem?.id != curVal.entity?.selectedItem?.id || curVal.isEnable != previewData.isEnable) {
            _previewData.value = previewData
        }
    }

    // Whether the preview area above the rows holds focus; the preview writes it.
    val mainMiniaGridFocusState: MutableState<Boolean> = mutableStateOf(false)

    fun getSelectedFocusItemByState(): State<FocusItemValues?> = _selectedFocusItem

    /**
     * Typed as State<*>, so a reader must cast the value to PreviewData.
     */
    fun linkPreviewState(): State<*> = _previewData

    fun linkComponentState(): Flow<ComponentStateNew> = _componentState

    // Rows fade out only while the selected row asks to hide the others.
    fun getRowAlpha(rowId: Int): Float {
        // For example, with row 5 selected and needHideOther true, row 5 gets alpha 1 and row 7
        // gets alpha 0.
        val selected = _selectedGlobalItem.value ?: return 1f
        return if (selected.needHideOther && selected.selectedItem.id != rowId) 0f else 1f
    }

    /**
     * The cast to RowWrapper? throws if the selected global item holds some other non-null type.
     * The && binds before the ||, so the predicate counts only together with needHideOther.
     */
    fun getIsFocusPreviewEnable(): Boolean {
        return isFocusPreviewEnable(
            _selectedGlobalItem.value?.selectedItem as RowWrapper?,
            _selectedInternalItem.value?.selectedItem,
        ) && _selectedGlobalItem.value?.needHideOther == true ||
            // A banner's preview (its buttons) is drawn whatever the row's state, so Up from its row reaches it.
            _selectedInternalItem.value?.selectedItem is BannersContentEntity
    }

    /**
     * Returns null while the component lacks real focus, which matches what the UpdateRealFocus
     * handler writes into selectedFocusItem.
     */
    internal fun getSelectedFocusItem(): FocusItemValues? {
        val state = _componentState.value
        return if (state.hasRealFocus) {
            state.focusItem
        } else {
            null
        }
    }

    init {
        // Seeds the position provider and the logo scroll position with the initial index before
        // any event arrives.
        positionProvider._position.intValue = _componentState.value.selectedIndex
        logoController?.scrollPosition = _componentState.value.selectedIndex
        scope.launch(Dispatchers.IO) {
            // The handler bodies have no suspension points, so a later event cannot interrupt one
            // that has already started.
            eventsFlow.collectLatest {
                when (it) {
                    is RowsVerticalComponentEvent.UpdateBlockAutoScroll -> {
                        if (_componentState.value.blockAutoScroll != it.value) {
                            _componentState.value = _componentState.value.copy(blockAutoScroll = it.value)
                        }
                    }
                    is RowsVerticalComponentEvent.UpdateSelectedGlobalItem -> {
                        if (it.value?.index != _selectedGlobalItem.value?.index) {
                            // Clearing the preview first makes updateIsPreviewData compare against
                            // an empty value. A new row with an enabled entity is therefore always
                            // republished, while a row with no entity and the preview disabled
                            // leaves the cleared value in place.
                            _previewData.value = PreviewData(false, null)
                            _selectedGlobalItem.value = it.value
                            // A null selection counts as needHideOther = true in the component
                            // state.
                            _componentState.value = _componentState.value.copy(needHideOther = it.value?.needHideOther ?: true)
                            updateIsPreviewData()
                        }
                    }
                    is RowsVerticalComponentEvent.UpdateRealFocus -> {
                        if (_componentState.value.hasRealFocus != it.value) {
                            _componentState.value = _componentState.value.copy(hasRealFocus = it.value)
                            _selectedFocusItem.value = if (it.value) _componentState.value.focusItem else null
                        }
                    }
                    is RowsVerticalComponentEvent.UpdateScrollState -> {
                        // True only when the event value is false and the preview is currently
                        // blocked, so this undoes the block set by an index change once scrolling
                        // stops.
                        if (_componentState.value.isPreviewCanBeShow != !it.value && !it.value) {
                            _componentState.value = _componentState.value.copy(isPreviewCanBeShow = true)
                            updateIsPreviewData()
                        }
                    }
                    is RowsVerticalComponentEvent.UpdateSelectedInternalItem -> {
                        // Runs for every internal-item event, including one that changes nothing
                        // below.
                        PinCodeLockedUtils.setDefaultLockedValues()
                        val curVal = _selectedInternalItem.value
                        val newVal = it.value
                        // A different id, or the same id with a different verticalIdentityKey or
                        // isEnableForDraw, replaces the value and recomputes the preview.
                        if (curVal?.selectedItem?.id != newVal?.selectedItem?.id) {
                            _selectedInternalItem.value = it.value
                            updateIsPreviewData()
                        } else if (curVal?.verticalIdentityKey != newVal?.verticalIdentityKey || curVal?.isEnableForDraw != newVal?.isEnableForDraw) {
                            _selectedInternalItem.value = it.value
                            updateIsPreviewData()
                        }
                    }
                    is RowsVerticalComponentEvent.UpdateComponentState -> {
                        val curState = _componentState.value
                        if (curState.selectedIndex != it.selectedIndex) {
                            // A new index blocks the preview until UpdateScrollState(false)
                            // arrives.
                            _componentState.value = curState.copy(focusItem = it.focusItem, selectedIndex = it.selectedIndex, isPreviewCanBeShow = false)
                            _selectedFocusItem.value = if (_componentState.value.hasRealFocus) _componentState.value.focusItem else null
                            positionProvider._position.intValue = it.selectedIndex
                            logoController?.scrollPosition = it.selectedIndex
                            // The logo shows only at index 0 or below; for example, index 3 hides
                            // it.
                            if (it.selectedIndex > 0) {
                                logoController?.updateLogoVisibility(false)
                            } else {
                                logoController?.updateLogoVisibility(true)
                            }
                            updateIsPreviewData()
                        } else if (curState.focusItem?.id != it.focusItem?.id) {
                            _componentState.value = curState.copy(focusItem = it.focusItem)
                            _selectedFocusItem.value = if (_componentState.value.hasRealFocus) _componentState.value.focusItem else null
                        }
                    }
                }
            }
        }
    }

    fun postEvent(event: RowsVerticalComponentEvent) {
        // Once the collector listens, a post takes waitingForCollector in turn here on the poster's
        // thread too, so quick posts keep their order. Until then, and while the events that waited are
        // still being emitted, a post queues for waitingForCollector here on the poster's thread
        // (UNDISPATCHED), so the events that waited reach the flow in the order they were posted.
        if (_eventsFlow.subscriptionCount.value == 0 || waitingForCollector.isLocked) {
            scope.launch(Dispatchers.IO, CoroutineStart.UNDISPATCHED) {
                waitingForCollector.withLock {
                    // The first waiting post holds the lock while it suspends here, so every later
                    // post queues behind it until the collector subscribes.
                    _eventsFlow.subscriptionCount.first { it > 0 }
                    // If the 10-slot buffer is full, emit suspends while the lock is still held,
                    // and later posts keep waiting behind it.
                    _eventsFlow.emit(event)
                }
            }
            return
        }
        scope.launch(Dispatchers.IO, CoroutineStart.UNDISPATCHED) {
            // Because the coroutine starts UNDISPATCHED, withLock on a free lock returns at once
            // on the caller's thread, which gives each post its place before it returns.
            waitingForCollector.withLock { _eventsFlow.emit(event) }
        }
    }

    internal fun updateComponentState(focusItem: FocusItemValues?, selectedIndex: Int) {
        // Posts the event and returns, so the change is applied later, on the collector's thread.
        postEvent(RowsVerticalComponentEvent.UpdateComponentState(focusItem, selectedIndex = selectedIndex))
    }
}
