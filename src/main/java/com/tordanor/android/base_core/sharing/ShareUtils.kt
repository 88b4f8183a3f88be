/*
 * Helpers for sharing: one turns an Android package name into a readable app label, and the other
 * builds a season and episode suffix string.
 */
package com.tordanor.android.base_core.sharing

fun getAppNameByDomain(domain: String?): String? {
    // Known package names map to fixed labels; any other value, null included, is returned
    // unchanged, so an unlisted app yields its package name.
    return when (domain) {
        "com.facebook.orca" -> "Messenger"
        "com.facebook.katana" -> "Facebook"
        "com.instagram.android" -> "Instagram"
        "com.whatsapp" -> "WhatsApp"
        "org.thoughtcrime.securesms" -> "Signal"
        "com.discord" -> "Discord"
        "com.instagram.barcelona" -> "Threads"
        "com.snapchat.android" -> "Snapchat"
        "com.tencent.mm" -> "WeChat"
        "com.azarlive.android" -> "Azar"
        "jp.naver.line.android" -> "Line"
        "com.whatsapp.w4b" -> "WhatsAppBusiness"
        "com.kakao.talk" -> "KakaoTalk"
        "com.google.android.gm" -> "Gmail"
        "com.viber.voip" -> "Viber"
        "com.vkontakte.android" -> "VK"
        "gogolook.callgogolook2" -> "Whos\u0421all"
        "org.telegram.messenger" -> "Telegram"
        "sg.bigo.sugo" -> "Sugo"
        "com.yahoo.mobile.client.android.mail" -> "YahooMail"
        "com.google.android.apps.messaging" -> "GoogleMessages"
        "com.google.android.apps.meetings" -> "GoogleMeet"
        "com.twitter.android" -> "X(Twitter)"
        else -> domain
    }
}

fun generateSharePostfix(season: String?, episode: String?): String {
    val epsPostfix = "_episode$episode"
    // With season "2" and episode "5" this gives "_season2_episode5"; with a null season it gives
    // only "_episode5".
    return if (season != null) "_season$season$epsPostfix" else epsPostfix
}
