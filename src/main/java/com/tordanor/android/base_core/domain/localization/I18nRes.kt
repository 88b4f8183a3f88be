/*
 * Central key list for localization: capitalised constants hold fixed English captions, lowercase
 * constants are keys into the translation table, and pluralsToTranslationsMap links each countable
 * base key to the keys of its singular and plural forms.
 */
package com.tordanor.android.base_core.domain.localization

import java.util.HashMap

/**
 * Plain English text used as captions, not keys looked up in the translation table.
 */
const val BUNDLE_CATEGORY_MOVIE_CATEGORY_NAME = "Movies Extras"
const val BUNDLE_CATEGORY_TVSHOW_CATEGORY_NAME = "TV Shows Extras"
const val BUNDLE_CATEGORY_TV_CATEGORY_NAME = "TV Channels Extras"

const val RECOMMENDED_CATEGORY_MOVIE_CATEGORY_NAME = "Movies You May Like"
const val RECOMMENDED_CATEGORY_TV_CATEGORY_NAME = "Live Channels You May Like"

const val FEATURED_CAROUSELS_CATEGORY_MOVIES_CAPTION = "Featured Movies"
const val FEATURED_CAROUSELS_CATEGORY_TV_CAPTION = "Featured TV Channels"

const val CAROUSELS_CATEGORY_TV_CATEGORY_NAME = "CAROUSELS"
const val OTHER_CATEGORY_TV_CATEGORY_NAME = "Other"

const val OTHERS_CATEGORY_CAPTION = "Others"
const val ALL_CATEGORY_CAPTION = "ALL"
const val LAST_ADDED_CAPTION = "Last Added"

const val UPCOMING = "Upcoming"
const val PAST_EVENT = "Past"

const val LIVE_NOW = "Live Now"
const val EVENTS = "Events"

const val SEE_ALL = "See All"
const val OFF = "OFF"

/**
 * Base key whose plural forms are stored under item_one and item_other, not under names built from
 * this string.
 */
const val items_in_category = "items_in_category"

const val movies_featured = "movies_featured"
const val series_featured = "series_featured"
const val channel_featured = "channel_featured"

const val movies_last_added = "movies_last_added"
const val series_last_added = "series_last_added"

const val movies_may_like = "movies_may_like"
const val live_channels_may_like = "live_channels_may_like"
const val live_channels_recently_watched = "live_channels_recently_watched"
const val series_favorite = "series_favorite"
const val movies_favorite = "movies_favorite"
const val continue_watching = "continue_watching"

const val channel_favorites = "channel_favorites"
const val series_bundle = "series_bundle"
const val movies_bundle = "movies_bundle"
const val channel_bundle = "channel_bundle"
const val partner_products = "partner_products"
const val recently_updated = "recently_updated"

// plurals
const val second = "second"
const val second_one = "second_one"
const val second_other = "second_other"

const val day = "day"
const val day_one = "day_one"
const val day_other = "day_other"

/**
 * The base string is minute_count, while its forms are minute_one and minute_other, so form keys
 * cannot be made by adding a suffix to the base string.
 */
const val minute = "minute_count"
const val minute_one = "minute_one"
const val minute_other = "minute_other"

const val hour = "hour"
const val hour_one = "hour_one"
const val hour_other = "hour_other"

const val month = "month"
const val month_one = "month_one"
const val month_other = "month_other"

const val year = "year"
const val year_one = "year_one"
const val year_other = "year_other"

const val timer_hour = "timer_hour"
const val timer_hour_one = "timer_hour_one"
const val timer_hour_other = "timer_hour_other"

/**
 * Same pattern as minute: the base string is timer_minute_count, and the forms are
 * timer_minute_one and timer_minute_other.
 */
const val timer_minute = "timer_minute_count"
const val timer_minute_one = "timer_minute_one"
const val timer_minute_other = "timer_minute_other"

const val season_count = "season_count"
const val season_count_one = "season_count_one"
const val season_count_other = "season_count_other"

const val episode_count = "episode_count"
const val episode_count_one = "episode_count_one"
const val episode_count_other = "episode_count_other"

const val item_one = "item_one"
const val item_other = "item_other"
const val event_other = "event_other"

/**
 * Fixed English messages, not translation keys.
 */
const val NO_ITEMS_IN_CATEGORY = "There are no items in this category"
const val CHANNEL_UNAVAILABLE = "Sorry, channel is unavailable"

/**
 * Maps each base key to a Plural holding the translation keys of its forms. Only one and other are
 * set, so zero, two, few and many stay null in every entry. For example, day maps to
 * Plural(day_one, day_other). This is a top-level mutable var shared by all callers.
 */
var pluralsToTranslationsMap: HashMap<String, Plural> = hashMapOf(
    Pair(second, Plural(second_one, second_other)),
    Pair(day, Plural(day_one, day_other)),
    Pair(minute, Plural(minute_one, minute_other)),
    Pair(hour, Plural(hour_one, hour_other)),
    Pair(month, Plural(month_one, month_other)),
    Pair(year, Plural(year_one, year_other)),
    Pair(timer_hour, Plural(timer_hour_one, timer_hour_other)),
    Pair(timer_minute, Plural(timer_minute_one, timer_minute_other)),
    Pair(season_count, Plural(season_count_one, season_count_other)),
    Pair(episode_count, Plural(episode_count_one, episode_count_other)),
    Pair(items_in_category, Plural(item_one, item_other)),
)
