// Stand-in data set for the middleware API stand-in (Backend.kt): the small catalogue, accounts and
// translations that the stand-in server answers from. Programme guides and event times are laid out
// around the current time when they are asked for.
package backend

internal class Account(
    val id: Int, val pid: String, val pin: String, var username: String, var password: String,
    val number: String, val firstName: String, val lastName: String, val email: String,
    val packages: Set<String>, val active: Boolean, val profileNames: List<String>,
)

internal class Channel(
    val id: Int, val name: String, val number: Int, val categoryIds: List<Int>, val pkg: String,
    val catchupDays: Int, val slotMinutes: Int, val titles: List<String>, val locked: Boolean = false,
) {
    val epgId get() = "ch$id"
}

internal class Movie(
    val id: Int, val name: String, val categoryId: Int, val year: Int, val length: String, val pkg: String,
    val description: String, val trailer: Boolean = false, val age: String = "12", val locked: Boolean = age == "18",
)

internal class Episode(val id: Int, val number: Int, val name: String, val length: String)
internal class Season(val id: Int, val number: Int, val episodes: List<Episode>)

internal class Show(
    val id: Int, val name: String, val categoryId: Int, val year: Int, val pkg: String, val description: String,
    val seasons: List<Season>, val looseEpisodes: List<Episode> = emptyList(), val vertical: Boolean = false,
) {
    val withSeason get() = seasons.isNotEmpty()
    val episodes get() = if (withSeason) seasons.flatMap { it.episodes } else looseEpisodes
}

/** A live event starts startMinutes from now (negative: already started) and lasts minutes. */
internal class Event(val id: Int, val name: String, val startMinutes: Int, val minutes: Int, val pkg: String, val description: String)

internal class Bundle(val id: Int, val kind: String, val name: String, val pkg: String, val ids: List<Int>)

/** A partner's product (the partners programme): a service of a partner that comes with a package. */
internal class Partner(val id: Int, val name: String, val provider: String, val description: String, val pkg: String)

/** A movie-night title: found on other streaming services, each service with its link. */
internal class NightTitle(val name: String, val type: String, val year: Int, val length: String, val description: String, val services: List<String>)

internal object Catalog {
    /** Packages: "basic" and "premium" come with subscriptions; "ppv" is only ever sold item by item. */
    val providerIds = setOf("1001", "1002")

    val accounts = listOf(
        Account(1, "1001", "1234", "anna", "anna-pass", "A-1001", "Anna", "Berg", "anna@example.com",
            setOf("basic"), true, listOf("Anna", "Kids")),
        Account(2, "1001", "5678", "ben", "ben-pass", "A-1002", "Ben", "Ode", "ben@example.com",
            setOf("basic", "premium"), true, listOf("Ben")),
        Account(3, "1002", "0000", "cara", "cara-pass", "A-2001", "Cara", "Lind", "cara@example.com",
            setOf("basic"), false, listOf("Cara")),
        Account(11, "1001", "2468", "dora", "dora-pass", "A-1011", "Dora", "Falk", "dora@example.com",
            setOf("basic"), true, listOf("Dora")),
        Account(12, "1001", "1357", "emil", "emil-pass", "A-1012", "Emil", "Gran", "emil@example.com",
            setOf("basic"), true, listOf("Emil")),
        Account(13, "1001", "9753", "finn", "finn-pass", "A-1013", "Finn", "Holm", "finn@example.com",
            setOf("basic"), true, listOf("Finn")),
    )

    /** Phone numbers (digits, with the country code) that sign in by SMS code, and their accounts. */
    val phones = mapOf("4917012345678" to 2)

    /** Terms of acceptance an account accepts at its first sign-in: subject and text. */
    val terms = mapOf(11 to ("Terms of use" to "By using this service you accept the terms of use and the privacy policy."))

    /** Announcements waiting for an account until its device has fetched them: subject and message. */
    val announcements = mapOf(12 to listOf("Maintenance tonight" to "The service is being updated between 02:00 and 03:00."))

    /** Accounts with the TV box screensaver on, and the idle minutes before it comes (the warning takes the last one). */
    val screensaverMinutes = mapOf(13 to 2)

    /** Accounts whose operator sets no start channel: with auto-play of the last channel on, the TV box opens the last one watched. */
    val noStartChannel = setOf(2)

    /** The account a guest signs in to: no packages, so everything stays locked. */
    val guest = Account(0, "", "", "guest", "", "GUEST", "Guest", "", "", emptySet(), true, listOf("Guest"))

    val tvCategories = listOf(1 to "News", 2 to "Sports", 3 to "Kids", 4 to "Movies")

    val channels = listOf(
        Channel(1, "Harbor News", 1, listOf(1), "basic", 3, 30, listOf("Morning Brief", "Harbor Report", "World Desk", "Weather Watch")),
        Channel(2, "Metro 24", 2, listOf(1), "basic", 0, 60, listOf("City Talk", "Metro Evening", "Night Line"), locked = true),
        Channel(3, "Field Sports", 3, listOf(2), "premium", 3, 90, listOf("Match of the Week", "Goals Review", "Track and Field")),
        Channel(4, "Arena Live", 4, listOf(2), "premium", 0, 60, listOf("Arena Tonight", "Fight Night", "Court Side")),
        Channel(5, "Kite Kids", 5, listOf(3), "basic", 3, 30, listOf("Paper Planes", "Robot Friends", "Story Time", "Kite Club")),
        Channel(6, "Cinema One", 6, listOf(4), "premium", 0, 120, listOf("Feature Film", "Classic Cinema")),
    )

    val movieCategories = listOf(1 to "Drama", 2 to "Comedy", 3 to "Documentary")

    val movies = listOf(
        Movie(101, "The Long Harbor", 1, 2019, "01:48:00", "basic", "A fisherman's family holds on to their harbor.", trailer = true),
        Movie(102, "Quiet Streets", 1, 2021, "01:35:00", "premium", "Two neighbours meet during a city blackout."),
        Movie(103, "Northern Winter", 1, 2017, "02:05:00", "ppv", "An expedition waits out the polar night.", age = "16"),
        Movie(104, "Lost Luggage", 2, 2020, "01:29:00", "basic", "A suitcase travels the world without its owner.", trailer = true, locked = true),
        Movie(105, "Wedding Crashers Club", 2, 2018, "01:41:00", "premium", "Three friends crash one wedding too many."),
        Movie(106, "The Bee Keepers", 3, 2022, "00:58:00", "basic", "A year in the life of a hive."),
        Movie(107, "Deep Water", 3, 2016, "01:12:00", "premium", "The ocean floor, filmed for the first time.", age = "0"),
        Movie(108, "Midnight Diner", 2, 2023, "01:33:00", "ppv", "A diner that opens only at midnight.", age = "18"),
    )

    val showCategories = listOf(1 to "Series", 2 to "Kids")

    val shows = listOf(
        Show(201, "Northern Lights", 1, 2020, "basic", "A small town under the aurora keeps its secrets.", listOf(
            Season(211, 1, listOf(Episode(2111, 1, "Arrival", "00:44:00"), Episode(2112, 2, "The Lake", "00:46:00"), Episode(2113, 3, "Thaw", "00:43:00"))),
            Season(212, 2, listOf(Episode(2121, 1, "Return", "00:45:00"), Episode(2122, 2, "Ice Road", "00:47:00"), Episode(2123, 3, "Aurora", "00:50:00"))),
        )),
        Show(202, "Small Robots", 2, 2022, "basic", "Tiny robots learn about the big world.", listOf(
            Season(221, 1, listOf(Episode(2211, 1, "Hello", "00:12:00"), Episode(2212, 2, "Rain", "00:12:00"),
                Episode(2213, 3, "The Cat", "00:11:00"), Episode(2214, 4, "Goodnight", "00:12:00"))),
        ), vertical = true),
        Show(203, "Kitchen Stories", 1, 2019, "premium", "Chefs cook from their grandparents' notebooks.", emptyList(),
            listOf(Episode(2301, 1, "Bread", "00:28:00"), Episode(2302, 2, "Soup", "00:27:00"), Episode(2303, 3, "Cake", "00:30:00"))),
    )

    val events = listOf(
        Event(301, "Harbor Regatta", -30, 120, "basic", "The yearly sailing race, live from the harbor."),
        Event(302, "Cup Final", 180, 120, "premium", "The season's final, with the pre-match show."),
        Event(303, "Jazz Night", -26 * 60, 150, "basic", "Last night's concert, recorded in full."),
        Event(304, "Title Fight", 24 * 60, 90, "ppv", "The heavyweight title fight, pay per view."),
    )

    val bundles = listOf(
        Bundle(404, "vods", "Family Films", "basic", listOf(104, 106)),
        Bundle(401, "vods", "Premium Cinema", "premium", listOf(102, 105, 107)),
        Bundle(402, "tv-shows", "Premium Series", "premium", listOf(203)),
        Bundle(403, "channels", "Sports Pack", "premium", listOf(3, 4)),
    )

    val partners = listOf(
        Partner(501, "StreamBox Plus", "StreamBox", "Films and series from our partner StreamBox, included with Basic.", "basic"),
        Partner(502, "Music Max", "MusicMax", "Concerts and music videos on demand, included with Premium.", "premium"),
    )

    val movieNight = listOf(
        NightTitle("Harbor Lights", "VOD", 2015, "01:52:00", "A lighthouse keeper's last winter.", listOf("StreamBox", "CineNow")),
        NightTitle("Robots at Sea", "TV_SHOW", 2021, "00:25:00", "Two robots sail around the world.", listOf("StreamBox")),
    )

    /**
     * Home rows: id, title, content type, resource (a path under the API root), poster orientation. A
     * resource's own count is the row's size: a longer list is not at its end on the first page, so the row ends in a see-all.
     */
    val homeRows = listOf(
        listOf("banners", "Highlights", "BANNER_CAROUSEL", "api/v3/banner-carousels/1", "HORIZONTAL"),
        listOf("channels", "Live channels", "TV_CHANNEL", "api/v3/channels?categoryId=0", "HORIZONTAL"),
        listOf("recent", "Recently watched TV Channels", "TV_CHANNEL", "internalRecentlyTv", "HORIZONTAL"),
        listOf("events", "Live events", "LIVE_EVENT", "api/v3/live-events?status=LIVE_SOON", "HORIZONTAL"),
        listOf("movies", "Movies", "VOD", "api/v3/vods?categoryId=0&count=5", "VERTICAL"),
        listOf("shows", "TV shows", "TV_SHOW", "api/v3/tvshows?categoryId=0", "VERTICAL"),
        listOf("bundles", "Bundles", "VOD_BUNDLE", "api/v3/bundles/vods?count=1", "HORIZONTAL"),
        listOf("partners", "Partners", "PARTNER_PRODUCT", "api/v3/partner-product", "HORIZONTAL"),
        listOf("movienight", "Movie night", "MOTN_VOD", "api/v3/movienight/popular", "VERTICAL"),
    )

    /** Banner carousel 1: content type and id of each banner. */
    val banners = listOf("VOD" to 101, "TV_CHANNEL" to 1, "TV_SHOW" to 201)

    val searchHints = listOf("harbor", "robots", "news", "jazz")

    val kidsProfileTypes = listOf(1 to "Up to 6 years", 2 to "Up to 12 years")

    val translations = mapOf(
        "en" to mapOf("live" to "Live", "go_live" to "Go live", "live_channels" to "Live channels",
            "account_settings" to "Account settings", "catchup_one" to "Catch-up", "go_to_channel" to "Go to channel",
            "channel_unavailable" to "Sorry, channel is unavailable", "internal_search_header" to "Search",
            "create_new_profile_button" to "Create new profile", "featured_carousel_movies_caption" to "Featured Movies"),
        "de" to mapOf("live" to "Live", "go_live" to "Zu Live", "live_channels" to "Live-Sender",
            "account_settings" to "Kontoeinstellungen", "catchup_one" to "Nachholen", "go_to_channel" to "Zum Sender",
            "channel_unavailable" to "Der Sender ist leider nicht verfügbar", "internal_search_header" to "Suche",
            "create_new_profile_button" to "Neues Profil anlegen", "featured_carousel_movies_caption" to "Empfohlene Filme"),
    )
    val languageNames = mapOf("en" to "English", "de" to "Deutsch")
}
