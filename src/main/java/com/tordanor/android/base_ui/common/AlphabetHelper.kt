/*
 * Supplies per-language keyboard layouts as ordered maps from a base key label to its list of
 * alternate characters, plus two lists of punctuation symbols. A caller passes a language code to
 * one of the two selector functions at the end. Each selector matches the code against the
 * language codes of the locale constants and returns one of the shared maps, falling back to the
 * English map for any code it does not recognize. The newer selector also handles Thai and uses a
 * flag to choose between its plain and shifted layouts. Each returned map is the same top-level
 * instance, so a caller that modifies one changes it for all later callers.
 */
package com.tordanor.android.base_ui.common

import java.util.LinkedHashMap
import java.util.Locale

/**
 * Only the language field of these locales is read by the selectors below; Locale("es").language
 * is "es", and it is compared as a plain string.
 */
val SPANISH_LOCALE = Locale("es")
val PORTUGUESE_LOCALE = Locale("pt")
val ALBANIAN_LOCALE = Locale("sq")
val THAI_LOCALE = Locale("th")
private val VIETNAMESE_LOCALE = Locale("vi")

/**
 * Each key is the label of one base key, and its value lists the alternate characters offered for
 * it, or is null when the key has none. A LinkedHashMap keeps insertion order, so iteration walks
 * the keys in the order written here. English has no alternates, so all 26 values are null.
 */
val engAlphabet: LinkedHashMap<String, List<String>?> = linkedMapOf(
        Pair("A", null),
        Pair("B", null),
        Pair("C", null),
        Pair("D", null),
        Pair("E", null),
        Pair("F", null),
        Pair("G", null),
        Pair("H", null),
        Pair("I", null),
        Pair("J", null),
        Pair("K", null),
        Pair("L", null),
        Pair("M", null),
        Pair("N", null),
        Pair("O", null),
        Pair("P", null),
        Pair("Q", null),
        Pair("R", null),
        Pair("S", null),
        Pair("T", null),
        Pair("U", null),
        Pair("V", null),
        Pair("W", null),
        Pair("X", null),
        Pair("Y", null),
        Pair("Z", null)
)

/**
 * French accents hang off the vowel keys and off C and Y; a key with a null value offers only its
 * own letter.
 */
val frenchAlphabet = linkedMapOf(
        Pair("A", listOf("À", "â", "æ")),
        Pair("B", null),
        Pair("C", listOf("ç")),
        Pair("D", null),
        Pair("E", listOf("É", "è", "ê", "ë")),
        Pair("F", null),
        Pair("G", null),
        Pair("H", null),
        Pair("I", listOf("î", "ï")),
        Pair("J", null),
        Pair("K", null),
        Pair("L", null),
        Pair("M", null),
        Pair("N", null),
        Pair("O", listOf("Ô", "œ")),
        Pair("P", null),
        Pair("Q", null),
        Pair("R", null),
        Pair("S", null),
        Pair("T", null),
        Pair("U", listOf("Ù", "û", "ü")),
        Pair("V", null),
        Pair("W", null),
        Pair("X", null),
        Pair("Y", listOf("ÿ")),
        Pair("Z", null)
)

/**
 * Unlike the Spanish map below, this one gives Ñ its own key after N, which makes 27 keys instead
 * of 26; neither selector returns this map.
 */
private val spanishAlphabet = linkedMapOf(
        Pair("A", listOf("Á", "à", "a'")),
        Pair("B", null),
        Pair("C", listOf("ç")),
        Pair("D", null),
        Pair("E", listOf("é", "è", "e'")),
        Pair("F", null),
        Pair("G", null),
        Pair("H", null),
        Pair("I", listOf("í", "ì", "i'")),
        Pair("J", null),
        Pair("K", null),
        Pair("L", null),
        Pair("M", null),
        Pair("N", null),
        Pair("Ñ", null),
        Pair("O", listOf("ó", "ò", "o'")),
        Pair("P", null),
        Pair("Q", null),
        Pair("R", null),
        Pair("S", null),
        Pair("T", null),
        Pair("U", listOf("ü", "ú", "ù", "u'", "u:")),
        Pair("V", null),
        Pair("W", null),
        Pair("X", null),
        Pair("Y", null),
        Pair("Z", null)
)

/**
 * Ñ is folded into the alternates of N here, so this layout keeps the same 26 keys as English;
 * both selectors return this map for "es". Entries such as "a'" and "u:" are two-character
 * strings, so an alternate is not always a single character.
 */
val spanishAlphabetNewDesign = linkedMapOf(
        Pair("A", listOf("Á", "à", "a'")),
        Pair("B", null),
        Pair("C", listOf("ç")),
        Pair("D", null),
        Pair("E", listOf("é", "è", "e'")),
        Pair("F", null),
        Pair("G", null),
        Pair("H", null),
        Pair("I", listOf("í", "ì", "i'")),
        Pair("J", null),
        Pair("K", null),
        Pair("L", null),
        Pair("M", null),
        Pair("N", listOf("Ñ")),
        Pair("O", listOf("ó", "ò", "o'")),
        Pair("P", null),
        Pair("Q", null),
        Pair("R", null),
        Pair("S", null),
        Pair("T", null),
        Pair("U", listOf("ü", "ú", "ù", "u'", "u:")),
        Pair("V", null),
        Pair("W", null),
        Pair("X", null),
        Pair("Y", null),
        Pair("Z", null)
)

/**
 * Besides the accented vowels, A and O also carry the ordinal indicators ª and º as alternates.
 */
public val portugueseAlphabet = linkedMapOf(
        Pair("A", listOf("Á", "à", "â", "ã", "ª")),
        Pair("B", null),
        Pair("C", listOf("ç")),
        Pair("D", null),
        Pair("E", listOf("É", "ê", "ë")),
        Pair("F", null),
        Pair("G", null),
        Pair("H", null),
        Pair("I", listOf("Í")),
        Pair("J", null),
        Pair("K", null),
        Pair("L", null),
        Pair("M", null),
        Pair("N", null),
        Pair("O", listOf("Ò", "ó", "ô", "õ", "º")),
        Pair("P", null),
        Pair("Q", null),
        Pair("R", null),
        Pair("S", null),
        Pair("T", null),
        Pair("U", listOf("Ú", "ü")),
        Pair("V", null),
        Pair("W", null),
        Pair("X", null),
        Pair("Y", null),
        Pair("Z", null)
)

/**
 * Only C and E have alternates in the Albanian layout.
 */
val albanianAlphabet = linkedMapOf(
        Pair("A", null),
        Pair("B", null),
        Pair("C", listOf("ç")),
        Pair("D", null),
        Pair("E", listOf("ë")),
        Pair("F", null),
        Pair("G", null),
        Pair("H", null),
        Pair("I", null),
        Pair("J", null),
        Pair("K", null),
        Pair("L", null),
        Pair("M", null),
        Pair("N", null),
        Pair("O", null),
        Pair("P", null),
        Pair("Q", null),
        Pair("R", null),
        Pair("S", null),
        Pair("T", null),
        Pair("U", null),
        Pair("V", null),
        Pair("W", null),
        Pair("X", null),
        Pair("Y", null),
        Pair("Z", null)
)

/**
 * Thai keys are listed in one flat sequence rather than from A to Z. The keys carrying alternates
 * each offer a Thai digit and the matching ASCII digit; for example, the key "ค" offers "๖" and
 * "6". Several keys join a combining mark and a space in either order, so they are two-character
 * strings and must be matched exactly.
 */
val thaiAlphabet = linkedMapOf(
        Pair("ๅ", listOf("๑", "1")),
        Pair("/", listOf("๒", "2")),
        Pair("_", listOf("๓", "3")),
        Pair("ภ", listOf("๔", "4")),
        Pair("ถ", listOf("๕", "5")),
        Pair("ุ ", null),
        Pair(" ึ", null),
        Pair("ค", listOf("๖", "6")),
        Pair("ต", listOf("๗", "7")),
        Pair("จ", listOf("๘", "8")),
        Pair("ข", listOf("๙", "9")),
        Pair("ช", listOf("๐", "0")),
        Pair("ๆ", null),
        Pair("ไ", null),
        Pair("ำ", null),
        Pair("พ", null),
        Pair("ะ", null),
        Pair("ั ", null),
        Pair("ี ", null),
        Pair("ร", null),
        Pair("น", null),
        Pair("ย", null),
        Pair("บ", null),
        Pair("ล", null),
        Pair("ฟ", null),
        Pair("ห", null),
        Pair("ก", null),
        Pair("ด", null),
        Pair("เ", null),
        Pair("้ ", null),
        Pair("่ ", null),
        Pair("า", null),
        Pair("ส", null),
        Pair("ว", null),
        Pair(" ง", null),
        Pair(" ฃ", null),
        Pair(",", null),
        Pair("ผ", null),
        Pair("ป", null),
        Pair("แ", null),
        Pair("อ", null),
        Pair("ิ ", null),
        Pair(" ื", null),
        Pair("ท", null),
        Pair("ม", null),
        Pair("ใ", null),
        Pair("ฝ", null),
        Pair(".", null)
)

/**
 * The shifted Thai layout gives no key any alternates; "." and " ." are separate keys because the
 * strings differ.
 */
val thaiShiftedAlphabet: LinkedHashMap<String, List<String>?> = linkedMapOf(
        Pair("+", null),
        Pair("๑", null),
        Pair("๒", null),
        Pair("๓", null),
        Pair("๔", null),
        Pair(" ู", null),
        Pair("฿", null),
        Pair("๕", null),
        Pair("๖", null),
        Pair("๗", null),
        Pair("๘", null),
        Pair("๙", null),
        Pair("๐", null),
        Pair("\"", null),
        Pair("ฎ", null),
        Pair("ฑ", null),
        Pair("ธ", null),
        Pair(" ํ", null),
        Pair(" ๊", null),
        Pair("ณ", null),
        Pair("ฯ", null),
        Pair("ญ", null),
        Pair("ฐ", null),
        Pair("ล", null),
        Pair("ฤ", null),
        Pair("ว", null),
        Pair("ฏ", null),
        Pair("โ", null),
        Pair("ฌ", null),
        Pair(" ็", null),
        Pair(" ๋", null),
        Pair("ษ", null),
        Pair("ศ", null),
        Pair("ซ", null),
        Pair(".", null),
        Pair("ฅ", null),
        Pair(",", null),
        Pair("(", null),
        Pair(")", null),
        Pair("ฉ", null),
        Pair("ฮ", null),
        Pair(" ฺ", null),
        Pair(" ์", null),
        Pair("?", null),
        Pair("ฒ", null),
        Pair("ฬ", null),
        Pair("ฦ", null),
        Pair(" .", null)
)

/**
 * The Thai symbol list adds § and ± and leaves out the ten symbols that open the common list, from
 * ` through ?.
 */
val specialSymbolsThai = listOf("_", "-", "+", "=", "[", "]", "|", "@", "(", ")",
        "§", "±", ";", ":", "'", "\"", ",", ".", "<", ">",
        "{", "}", "/", "\\")

/**
 * This list shares every entry of the Thai list except § and ±, and it starts with ten extra
 * symbols.
 */
val specialSymbolsCommon = listOf("`", "~", "!", "#", "$", "%", "^", "&", "*", "?", "_", "-", "+", "=", "[", "]", "|", "@", "(", ")",
        ";", ":", "'", "\"", ",", ".", "<", ">",
        "{", "}", "/", "\\")

/**
 * Matching is an exact string comparison on a bare language code. "fr" returns the French map,
 * while a tag such as "fr-FR" or an upper-case "FR" matches no branch and gets English. This older
 * selector has no Thai branch, so "th" also yields the English map.
 */
fun getAlphabetByLocale(locale: String): LinkedHashMap<String, List<String>?> {
    return when (locale) {
        Locale.ENGLISH.language -> engAlphabet
        Locale.FRENCH.language -> frenchAlphabet
        SPANISH_LOCALE.language -> spanishAlphabetNewDesign
        PORTUGUESE_LOCALE.language -> portugueseAlphabet
        ALBANIAN_LOCALE.language -> albanianAlphabet
        else -> engAlphabet
    }
}

/**
 * Matching works the same as in getAlphabetByLocale, with an added Thai branch. For "th", the flag
 * picks thaiShiftedAlphabet when true and thaiAlphabet when false; for every other code the flag
 * is ignored.
 */
fun getAlphabetByLocaleNew(locale: String, isSpecialSymbolsSwitched: Boolean): LinkedHashMap<String, List<String>?> {
    return when (locale) {
        Locale.ENGLISH.language -> engAlphabet
        Locale.FRENCH.language -> frenchAlphabet
        SPANISH_LOCALE.language -> spanishAlphabetNewDesign
        PORTUGUESE_LOCALE.language -> portugueseAlphabet
        ALBANIAN_LOCALE.language -> albanianAlphabet
        // Thai has a separate layout for the shifted keyboard
        THAI_LOCALE.language -> if (isSpecialSymbolsSwitched) thaiShiftedAlphabet else thaiAlphabet
        else -> engAlphabet
    }
}
