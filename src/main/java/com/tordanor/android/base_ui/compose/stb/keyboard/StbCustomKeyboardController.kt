package com.tordanor.android.base_ui.compose.stb.keyboard

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.common.getAlphabetByLocaleNew
import com.tordanor.android.base_ui.common.specialSymbolsCommon
import com.tordanor.android.base_ui.common.specialSymbolsThai
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.entity.MapDto
import java.util.Locale

/**
 * Holds one observable keyboard state and replaces it with a modified copy on every key action, so
 * readers of keyboardState see each change; the key grid (rows) is rebuilt by formRows whenever
 * the language, layout type or Thai shift state changes.
 */
class StbCustomKeyboardController(
    initialLang: String,
    initialType: KeyboardType,
    context: Context?,
    initSpecialKeyLabel: String?,
) {

    /**
     * The only mutable state; every handler below assigns a new copy instead of mutating fields,
     * and values such as the old additional row are read before that assignment.
     */
    private val _keyboardState: MutableState<CustomKeyboardState>

    /**
     * Uppercased language codes from the app config, shown as the content of the languages row;
     * "emptyTag" entries are dropped, e.g. ["en", "emptyTag", "th"] becomes ["EN", "TH"].
     */
    val languageLists: ListDto<String>

    init {
        // Without an explicit label the special key shows a Thai tone mark for Thai, "n" otherwise
        val labelToSet = initSpecialKeyLabel ?: when (isThaiKeyboard(initialLang)) {
            true -> "\u0E48 "
            else -> "n"
        }

        // Keys of this map become the letter keys in formRows; the value for a key is the list
        // shown in the extra letters row when that key asks for it.
        val alphabet = getAlphabetByLocaleNew(initialLang, false)

        // The numbers row comes from a string array resource; with a null context it is empty, so
        // layouts that include it get an empty first row.
        val rawStringList: List<String> = context?.resources?.getStringArray(R.array.nums_alphabet)?.asList() ?: emptyList()
        val thai = isThaiKeyboard(initialLang)

        // Built before languageLists is assigned; formRows lives in the companion object, so it
        // needs no instance fields here.
        _keyboardState = mutableStateOf(
            CustomKeyboardState(
                currentLang = initialLang,
                keyboardType = initialType,
                shifted = Shifted.Default,
                numbers = ListDto(rawStringList),
                isThaiLang = thai,
                defaultSymbol = labelToSet,
                additionalRowParams = null,
                isShowSpecialSymbols = false,
                alphabet = MapDto(alphabet),
                rows = formRows(alphabet, initialType, rawStringList, thai),
            )
        )

        languageLists = ListDto(AppConfigProvider.config.appLangsList.map { it.language }
            .filter { it != "emptyTag" }
            .map { it.uppercase() })
    }

    /**
     * Exposes the same MutableState object as _keyboardState rather than a read-only copy, so
     * reads through either name see the same value.
     */
    val keyboardState = _keyboardState

    private val shiftState: Shifted
        get() = _keyboardState.value.shifted

    /**
     * Handles the actions that change layout state; any other action falls through to the empty
     * else branch and changes nothing.
     */
    internal fun doKeyboardAction(action: KeyClickData, afterAction: ((isAction: Boolean) -> Unit)?) {
        when (action.action) {
            is KeyboardActionNew.OnLanguageSubmit -> {
                // afterAction runs with true before the language switch updates the state.
                afterAction?.invoke(true)
                // Language row entries are uppercase, so the code is lowercased back; a null
                // symbol falls back to "en".
                val lang = action.symbol?.lowercase() ?: "en"
                val thaiKeyboard = isThaiKeyboard(lang)
                val alphabet = getAlphabetByLocaleNew(lang, false)
                // Read before the copy below clears additionalRowParams, since it decides the
                // special key label.
                val isAdditionalRowHidden = keyboardState.value.additionalRowParams == null
                val keyboardType = keyboardState.value.keyboardType

                // Choosing the current language again passes the row opener's requester to
                // saveRequest with an empty callback.
                if (lang == keyboardState.value.currentLang) {
                    keyboardState.value.additionalRowParams?.callerParams?.requester?.let {
                        saveRequest(it) { }
                    }
                }

                // Shift resets to Default and the layout type is kept; the label becomes "lang"
                // when the additional row was open (the usual route from the language row),
                // otherwise a Thai tone mark for Thai or "n".
                _keyboardState.value = _keyboardState.value.copy(
                    currentLang = lang,
                    keyboardType = keyboardType,
                    shifted = Shifted.Default,
                    isThaiLang = thaiKeyboard,
                    defaultSymbol = if (isAdditionalRowHidden) {
                        if (thaiKeyboard) "\u0E48 " else "n"
                    } else {
                        "lang"
                    },
                    additionalRowParams = null,
                    alphabet = MapDto(alphabet),
                    rows = formRows(alphabet, keyboardType, keyboardState.value.numbers.data, thaiKeyboard),
                )
            }

            is KeyboardActionNew.OnShiftPressed -> {
                // Shift cycles Default → OneTime → Caps → Default, one step per press.
                updateShifted(
                    when (shiftState) {
                        Shifted.Caps -> Shifted.Default
                        Shifted.OneTime -> Shifted.Caps
                        Shifted.Default -> Shifted.OneTime
                    },
                )
            }

            is KeyboardActionNew.OnAdditionalLettersPressed -> {
                // Acts as a toggle: an open row passes its opener's requester to saveRequest and
                // is closed; a closed row opens with the alphabet entry for the pressed symbol,
                // empty when that symbol has no entry.
                val isAdditionalRowHidden = keyboardState.value.additionalRowParams == null
                if (!isAdditionalRowHidden) {
                    keyboardState.value.additionalRowParams?.callerParams?.requester?.let {
                        saveRequest(it) { }
                    }
                }
                _keyboardState.value = _keyboardState.value.copy(
                    additionalRowParams = if (isAdditionalRowHidden) {
                        AdditionalRowParams(
                            action.symbol ?: "",
                            content = ListDto(keyboardState.value.alphabet?.data?.get(action.symbol) ?: emptyList()),
                            action = KeyboardActionNew.OnCharKeyPressed,
                            rowDirection = when (keyboardState.value.isThaiLang) {
                                // Thai rows open upward, all other languages open to the left.
                                true -> StbCustomAdditionalRowDirection.UP
                                else -> StbCustomAdditionalRowDirection.LEFT
                            },
                            callerParams = action.callerParams,
                            isLangRow = false,
                        )
                    } else {
                        null
                    },
                )
            }

            is KeyboardActionNew.OnLanguageKeyPressed -> {
                // Same toggle as the extra letters row, but the content is languageLists and
                // picking an entry sends OnLanguageSubmit, which lands in the first branch of this
                // method.
                val isAdditionalRowHidden = keyboardState.value.additionalRowParams == null
                if (!isAdditionalRowHidden) {
                    keyboardState.value.additionalRowParams?.callerParams?.requester?.let {
                        saveRequest(it) { }
                    }
                }
                _keyboardState.value = _keyboardState.value.copy(
                    additionalRowParams = if (!isAdditionalRowHidden) {
                        null
                    } else {
                        AdditionalRowParams(
                            null,
                            content = languageLists,
                            action = KeyboardActionNew.OnLanguageSubmit,
                            rowDirection = StbCustomAdditionalRowDirection.LEFT,
                            callerParams = action.callerParams,
                            isLangRow = true,
                        )
                    },
                )
            }

            is KeyboardActionNew.OnSpecialSymbolsKeyPressed -> {
                // Captured before the copy so the flag, label and layout all flip from the same
                // old value.
                val isShowSpecialSymbols = keyboardState.value.isShowSpecialSymbols
                // Example: SEARCH with symbols hidden becomes SEARCH_SPECIAL_SYMBOLS and back to
                // SEARCH; any other type, NUMS included, becomes SPECIAL_SYMBOLS and returns to
                // FULL.
                val newKeyboardType = with(keyboardState.value) {
                    if (!this.isShowSpecialSymbols) {
                        when (keyboardType) {
                            KeyboardType.SEARCH -> KeyboardType.SEARCH_SPECIAL_SYMBOLS
                            else -> KeyboardType.SPECIAL_SYMBOLS
                        }
                    } else {
                        when (keyboardType) {
                            KeyboardType.SEARCH_SPECIAL_SYMBOLS -> KeyboardType.SEARCH
                            else -> KeyboardType.FULL
                        }
                    }
                }

                _keyboardState.value = _keyboardState.value.copy(
                    keyboardType = newKeyboardType,
                    shifted = Shifted.Default,
                    defaultSymbol = when (isShowSpecialSymbols) {
                        false -> "abc"
                        true -> "&123"
                    },
                    additionalRowParams = null,
                    isShowSpecialSymbols = !isShowSpecialSymbols,
                    rows = formRows(
                        keyboardState.value.alphabet?.data ?: emptyMap(),
                        newKeyboardType,
                        keyboardState.value.numbers.data,
                        keyboardState.value.isThaiLang,
                    ),
                )
            }

            else -> {}
        }
    }

    /**
     * Runs a key of the keyboard: confirm, a typed character (in the shift state's case; a one-time
     * shift falls back after it), backspace, space and clear go to the caller; the layout keys
     * (shift, symbols, language, extra letters) change this controller's state.
     */
    fun executeSymbolButton(
        button: Any?,
        onClear: () -> Unit,
        onInputData: (symbol: Char) -> Unit,
        onConfirm: () -> Unit,
        onDeleteData: () -> Unit,
        onBack: () -> Unit,
    ) {
        // Anything that is not a KeyClickData is ignored.
        val keyClickData = button as? KeyClickData ?: return
        when (keyClickData.action) {
            KeyboardActionNew.Confirm -> onConfirm()
            KeyboardActionNew.OnCharKeyPressed -> {
                // Symbols that trim to empty are dropped.
                val symbol = keyClickData.symbol.orEmpty().trim()
                if (symbol.isNotEmpty()) {
                    // The shift state is read before a one-time shift is reset, so it still
                    // applies to this key: OneTime with "a" resets to Default and emits "A".
                    val shifted = shiftState
                    if (shifted is Shifted.OneTime) updateShifted(Shifted.Default)
                    // Only Default lowercases; OneTime and Caps uppercase, using Locale.ROOT so
                    // the result does not depend on the device locale, and each character of a
                    // multi-character label is emitted in turn.
                    val cased = if (shifted is Shifted.Default) symbol.lowercase(Locale.ROOT) else symbol.uppercase(Locale.ROOT)
                    cased.forEach(onInputData)
                }
            }
            KeyboardActionNew.OnBackspaceKeyPressed -> onDeleteData()
            // Space skips the shift logic and never resets a one-time shift.
            KeyboardActionNew.OnSpaceKeyPressed -> onInputData(' ')
            KeyboardActionNew.OnClearKeyPressed -> onClear()
            else -> doKeyboardAction(keyClickData, null)
        }
    }

    /** Opens (or, with null, closes) the extra letters or languages row. */
    fun setAdditionalParams(params: AdditionalRowParams?) {
        // Only the additional row changes; rows, shift and language stay as they are.
        _keyboardState.value = _keyboardState.value.copy(additionalRowParams = params)
    }

    /**
     * For Thai, shifting swaps in a different alphabet (shifted for OneTime and Caps), sets the
     * "shift" label and rebuilds the rows; other languages only store the state and get their case
     * at input time in executeSymbolButton.
     */
    internal fun updateShifted(newState: Shifted) {
        when {
            keyboardState.value.isThaiLang -> {
                val alphabet = getAlphabetByLocaleNew(_keyboardState.value.currentLang, newState != Shifted.Default)
                val alphabetDto = MapDto(alphabet)
                _keyboardState.value = _keyboardState.value.copy(
                    shifted = newState,
                    defaultSymbol = "shift",
                    alphabet = alphabetDto,
                    rows = formRows(alphabet, keyboardState.value.keyboardType, keyboardState.value.numbers.data, true),
                )
            }

            else -> {
                _keyboardState.value = _keyboardState.value.copy(
                    shifted = newState,
                )
            }
        }
    }

    companion object {

        /**
         * Turns the layout type into rows of key labels; in the branches that use try/catch, a
         * failure leaves the result without any rows from that branch.
         */
        private fun formRows(
            alphabet: Map<String, List<String>?>,
            keyboardType: KeyboardType,
            rawStringList: List<String>,
            thai: Boolean,
        ): ListDto<List<String>> {
            val rows = mutableListOf<List<String>>()
            when (keyboardType) {
                KeyboardType.NUMS -> {
                    // The numeric layout is just the numbers row.
                    rows.add(rawStringList)
                }

                KeyboardType.SPECIAL_SYMBOLS -> {
                    if (thai) {
                        rows.add(rawStringList)
                        // Thai symbols: numbers row, a fixed row of 11 symbols, then
                        // specialSymbolsThai in rows of 12.
                        rows.add(listOf("`", "~", "!", "#", "$", "%", "^", "&", "*", "?", "№"))
                        rows.addAll(specialSymbolsThai.chunked(12))
                    } else {
                        try {
                            // Non-Thai symbols come in chunks of 10: chunks one and two are rows,
                            // chunks three and four are merged into one row, and any later chunk
                            // is left out; e.g. 40 symbols give rows of 10, 10 and 20.
                            val chunkedSymbols = specialSymbolsCommon.chunked(10)
                            // With fewer than four chunks an index fails before any row is added,
                            // so this layout has no rows.
                            val firstRow = chunkedSymbols[0]
                            val secondRow = chunkedSymbols[1]
                            val lastRow = mutableListOf<String>().apply {
                                addAll(chunkedSymbols[2])
                                addAll(chunkedSymbols[3])
                            }
                            rows.add(firstRow)
                            rows.add(secondRow)
                            rows.add(lastRow)
                        } catch (e: Exception) {
                        }
                    }
                }

                KeyboardType.SEARCH -> {
                    try {
                        // Uses map insertion order: keys 0–9, 10–18 and 19–25, the last row
                        // extended with "-" and "'"; there is no numbers row, and fewer than 26
                        // keys make subList fail before anything is added.
                        val alphabetList = alphabet.keys.toList()
                        val firstRow: List<String> = alphabetList.subList(0, 10)
                        val secondRow: List<String> = alphabetList.subList(10, 19)
                        val thirdRow: MutableList<String> = alphabetList.subList(19, 26).toMutableList().apply {
                            this.add("-")
                            this.add("'")
                        }
                        rows.add(firstRow)
                        rows.add(secondRow)
                        rows.add(thirdRow)
                    } catch (e: Exception) {
                    }
                }

                KeyboardType.SEARCH_SPECIAL_SYMBOLS -> {
                    try {
                        // Numbers row plus two fixed rows of nine symbols each.
                        rows.add(rawStringList)
                        rows.add(listOf("!", "?", "&", "$", "#", "%", "@", "/", "+"))
                        rows.add(listOf("[", "]", "(", ")", ":", "\"", ",", "'", "."))
                    } catch (_: Exception) {
                    }
                }

                else -> {
                    // Full layout: non-Thai rows hold 10 keys after the numbers row, Thai rows
                    // hold 12 with no numbers row.
                    val maxLengthOfString = when {
                        thai -> 12
                        else -> 10
                    }
                    if (!thai) {
                        rows.add(rawStringList)
                    }
                    // chunked keeps insertion order, so the last chunk holds whatever is left
                    // over.
                    val keysLists = alphabet.keys.chunked(maxLengthOfString)
                    keysLists.forEachIndexed { i, list ->
                        rows.add(
                            when (i) {
                                // Only the final non-Thai row gets "@", ".", "_", "-"; with 26
                                // keys that is 6 letters plus these 4, so every row is 10 wide.
                                keysLists.lastIndex -> when (thai) {
                                    false -> list.toMutableList().apply {
                                        this.addAll(listOf("@", ".", "_", "-"))
                                    }

                                    true -> list
                                }

                                else -> list
                            },
                        )
                    }
                }
            }
            return ListDto(rows)
        }
    }
}

/**
 * Exact, case-sensitive match; OnLanguageSubmit lowercases first so "TH" from the language row
 * still matches.
 */
fun isThaiKeyboard(lang: String): Boolean {
    return lang == "th"
}
