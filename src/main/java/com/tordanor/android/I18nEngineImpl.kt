/*
 * Resolves user-facing strings and plurals for Android resource ids, preferring server-loaded
 * translations over the app's bundled resources whenever the app config enables i18n.
 * loadLocalization asks the repository to load languages and translations, then setupCurrentI18n
 * indexes the selected language's translations by string and plurals resource id. Every
 * translateById overload checks those indexes first and otherwise falls back to the Context
 * resources. Both the indexes and the context are mutable, shared state, so a translation only
 * applies after setupCurrentI18n has run, and a locale switch only affects the resource fallback
 * after updateLocale.
 */
package com.tordanor.android

import android.content.Context
import android.content.res.Configuration
import com.ibm.icu.text.PluralRules
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.localization.I18n
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nRepository
import com.tordanor.android.base_core.domain.localization.Plural
import com.tordanor.android.base_core.domain.localization.getDefaultLocalization
import com.tordanor.android.base_core.domain.localization.getQuantityString
import com.tordanor.android.base_core.domain.localization.getTemplatedString
import com.tordanor.android.base_core.domain.localization.pluralsToTranslationsMap
import com.tordanor.android.base_core.qa.SPlog
import java.util.Locale

class I18nEngineImpl(context: ApplicationTordanor, private val repository: I18nRepository) : I18nEngine {
    /**
     * Starts with no translations and English, so lookups fall back to bundled resources until
     * setupCurrentI18n replaces it.
     */
    override var i18n = I18n(HashMap(), Locale.ENGLISH, 0, false, Long.MIN_VALUE)
    /**
     * Follows the locale of the active translation set and is rebuilt in setupCurrentI18n whenever
     * i18n changes.
     */
    private var pluralRules = PluralRules.forLocale(i18n.locale)
    /**
     * Held as a var because updateLocale swaps it for a context configured with the selected
     * locale.
     */
    private var context: Context = context
    override val currentPluralRules: PluralRules
        get() = pluralRules

    /**
     * Maps a string resource id to its server translation, and is rebuilt from scratch on each
     * setupCurrentI18n.
     */
    private val stringResIdTranslates = HashMap<Int, String>()
    /**
     * Maps a plurals resource id to the translated text for each plural category.
     */
    private val pluralResIdTranslates = HashMap<Int, Plural>()

    // Domain labels (upper-cased) mapped to their string resources
    private val ids = hashMapOf(
        "ALL".uppercase(Locale.ROOT) to R.string.all,
        "Others".uppercase(Locale.ROOT) to R.string.other,
        "There are no items in this category".uppercase(Locale.ROOT) to R.string.empty_category_placeholder,
        "Last Added".uppercase(Locale.ROOT) to R.string.movies_last_added,
        "Featured TV Channels".uppercase(Locale.ROOT) to R.string.channel_featured,
        "Featured Movies".uppercase(Locale.ROOT) to R.string.movies_featured,
        "OFF".uppercase(Locale.ROOT) to R.string.off,
        "Live Channels You May Like".uppercase(Locale.ROOT) to R.string.live_channels_may_like,
        "Movies You May Like".uppercase(Locale.ROOT) to R.string.movies_may_like,
        "Movies Extras".uppercase(Locale.ROOT) to R.string.movies_bundle,
        "TV Shows Extras".uppercase(Locale.ROOT) to R.string.series_bundle,
        "TV Channels Extras".uppercase(Locale.ROOT) to R.string.channel_bundle,
        "See All".uppercase(Locale.ROOT) to R.string.see_all,
        "Past".uppercase(Locale.ROOT) to R.string.events_past,
        "Upcoming".uppercase(Locale.ROOT) to R.string.upcoming,
        "Live Now".uppercase(Locale.ROOT) to R.string.live_now,
        "Events".uppercase(Locale.ROOT) to R.string.events,
    )


    /**
     * Null when i18n is disabled, so callers get no default language in that mode.
     */
    override val defaultLocale: Locale?
        get() {
            return if (AppConfigProvider.config.isI18Enabled) AppConfigProvider.config.i18NDefaultLangCode else null
        }

    override val languages
        get() = repository.getI18nLanguages()


    /**
     * Matching ignores case because the input is upper-cased with Locale.ROOT the same way as the
     * keys; for example "See all" becomes "SEE ALL", which gives the full resource name of
     * R.string.see_all. Labels that are not listed return null.
     */
    override fun getIdForDomain(id: String): String? {
        return ids[id.uppercase(Locale.ROOT)]?.let { context.resources.getResourceName(it) }
    }

    /**
     * Unknown labels give an empty string instead of null, and known ones go through the same
     * lookup as translateById.
     */
    override fun getStringForDomain(domain: String, vararg args: String): String {
        return ids[domain.uppercase(Locale.ROOT)]?.let { translateById(it, *args) } ?: ""
    }

    override suspend fun loadLocalization(updateSelectedLanguage: (String) -> Unit) {
        val appConfig = AppConfigProvider.config
        if (appConfig.isI18Enabled) {
            val pid = appConfig.providerId
            val platform = appConfig.platform
            // When the config is flagged isNoraGo, a request without a provider id is abandoned,
            // so the indexes keep whatever they held before.
            if ((pid.isNullOrEmpty()) && appConfig.isNoraGo) {
                SPlog.e("Localization", " There are no PID for localization request ")
                return
            }
            // Languages and translations must both be loaded before setupCurrentI18n reads them
            // from the repository.
            repository.loadI18nLanguages(platform)
            repository.loadI18n(platform)
            setupCurrentI18n()
            val selectLanguageLocale = AppConfigProvider.config.selectedLanguageLocale
            // The callback fires only when the device default language differs from the selected
            // one, passing the selected language code.
            if (Locale.getDefault().language != selectLanguageLocale.language) {
                updateSelectedLanguage(selectLanguageLocale.language)
            }
        }
    }

    override fun setupCurrentI18n() {
        val appConfig = AppConfigProvider.config
        val languageLocale = appConfig.selectedLanguageLocale
        // Changes the shared resources configuration in place, and does so even when i18n is
        // disabled.
        context.resources.configuration.setLocale(languageLocale)

        if (appConfig.isI18Enabled) {
            val selectedLanguage = appConfig.selectedLanguageLocale.language
            // If the repository has nothing for the selected language, the default localization is
            // used so the indexes are still filled.
            i18n = repository.getI18n(selectedLanguage) ?: getDefaultLocalization()
            pluralRules = PluralRules.forLocale(i18n.locale)

            with(stringResIdTranslates) {
                clear()
                for (key in i18n.translations.keys) {
                    val translate = i18n.translations[key]
                    // "continue" and "default" are reserved, so their resources carry a trailing underscore
                    val keyId = if (key == "continue" || key == "default") {
                        context.resources.getIdentifier("${key}_", "string", context.packageName)
                    } else {
                        context.resources.getIdentifier(key, "string", context.packageName)
                    }
                    // getIdentifier returns 0 for a key that has no string resource, so
                    // translation keys without a matching resource are skipped.
                    if (keyId != 0 && translate != null) this[keyId] = translate
                }
            }

            // Each plurals resource name maps to the translation keys for its categories, and
            // Plural receives their texts in the order one, other, zero, two, few, many; a missing
            // key yields null for that category.
            for (key in pluralsToTranslationsMap.keys) {
                val pluralsId = context.resources.getIdentifier(key, "plurals", context.packageName)
                if (pluralsId != 0) {
                    pluralResIdTranslates[pluralsId] = Plural(
                        i18n.translations[pluralsToTranslationsMap[key]?.one],
                        i18n.translations[pluralsToTranslationsMap[key]?.other],
                        i18n.translations[pluralsToTranslationsMap[key]?.zero],
                        i18n.translations[pluralsToTranslationsMap[key]?.two],
                        i18n.translations[pluralsToTranslationsMap[key]?.few],
                        i18n.translations[pluralsToTranslationsMap[key]?.many],
                    )
                }
            }
        }
    }

    /**
     * A null or empty translation falls through to the bundled string, and any failure, such as an
     * unknown id, yields an empty string.
     */
    override fun translateById(id: Int): String {
        return if (AppConfigProvider.config.isI18Enabled) {
            return try {
                stringResIdTranslates[id].let { if (it.isNullOrEmpty()) context.resources.getString(id) else it }
            } catch (e: Exception) {
                e.printStackTrace()
                return ""
            }
        } else {
            try {
                context.resources.getString(id)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
    }

    /**
     * Returns null only when the context has no resources; otherwise it behaves like
     * translateById.
     */
    override fun translateByIdNullable(id: Int): String? {
        return if (context.resources != null) {
            return translateById(id)
        } else {
            null
        }
    }

    override fun updateLocale() {
        val locale = AppConfigProvider.config.selectedLanguageLocale
        val configuration: Configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        // Later resource fallbacks read from this new context, but the server translation indexes
        // stay as they were until setupCurrentI18n runs again.
        context = context.createConfigurationContext(configuration)
    }

    override fun translateByIdNullable(id: Int, vararg params: String): String? {
        return if (context.resources != null) {
            return translateById(id, *params)
        } else {
            null
        }
    }

    /**
     * Same preference as translateById(id), except the resource fallback is resolved in the given
     * locale rather than the context's current one.
     */
    override fun translateById(id: Int, locale: Locale): String {
        return if (AppConfigProvider.config.isI18Enabled) {
            return try {
                stringResIdTranslates[id].let { if (it.isNullOrEmpty()) getStringByLocale(id, locale) else it }
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        } else {
            try {
                getStringByLocale(id, locale)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
    }

    /**
     * Creates a new configuration context on every call, so the shared context and its locale stay
     * untouched.
     */
    fun getStringByLocale(resId: Int, locale: Locale): String {
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config).getString(resId)
    }


    /**
     * Server text is filled in by getTemplatedString, while the resource fallback passes the
     * params as format arguments to getString.
     */
    override fun translateById(id: Int, vararg params: String): String {
        return if (AppConfigProvider.config.isI18Enabled) {
            return try {
                val key = stringResIdTranslates[id]
                if (key.isNullOrEmpty()) {
                    context.resources.getString(id, *params)
                } else {
                    getTemplatedString(key, *params)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return ""
            }
        } else {
            try {
                context.resources.getString(id, *params)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
    }

    /**
     * The quantity is converted to a Double for the shared getQuantityString helper, which picks
     * the Plural category; ids without a server Plural use the Android quantity-string lookup, and
     * any exception gives an empty string.
     */
    override fun translateById(id: Int, quantity: Int, vararg params: Any): String {
        return try {
            if (AppConfigProvider.config.isI18Enabled) {
                val plural = pluralResIdTranslates[id]
                if (plural != null) {
                    getQuantityString(plural, quantity.toDouble(), *params)
                } else {
                    context.resources.getQuantityString(id, quantity, *params)
                }
            } else {
                context.resources.getQuantityString(id, quantity, *params)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
