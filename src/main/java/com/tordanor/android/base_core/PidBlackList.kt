/*
 * Maps application ids to lists of pid strings that are blocked for that app, filled once when the
 * object is first used; isPidInBlackList answers lookups. An app missing from the map blocks no
 * pid.
 */
package com.tordanor.android.base_core

object PidBlackList {
    private val blackMap: HashMap<String, Array<String>> = hashMapOf()

    init {
        blackMap["com.norago.android"] = arrayOf("455", "836", "446")
        blackMap["com.stblauncher.android"] = arrayOf("455", "836", "446")
        blackMap["com.stblauncher.android.debug"] = arrayOf("455", "836", "446")
        blackMap["com.vivoplay.android"] = arrayOf("455", "836", "446", "212")
        blackMap["com.daxtvgo.android"] = arrayOf("455", "836", "446", "255")
        blackMap["com.sattvgo.android"] = arrayOf("455", "836", "446", "255")
        blackMap["com.xplay.android"] = arrayOf(
            "101", "298", "337", "731", "111", "301",
            "338", "836", "122", "304", "382", "837", "138", "307", "389", "146",
            "311", "179", "313", "411", "201", "314", "414", "205", "317", "416", "206",
            "320", "425", "209", "321", "430", "212", "322", "446", "213", "323", "453",
            "214", "324", "455", "222", "326", "462", "255", "327", "465", "265", "329",
            "466", "266", "330", "479", "268", "331", "492", "270", "332", "515",
            "277", "334", "612", "335", "642", "286", "336", "656"
        )

        // For this app every three-digit number from 100 to 999 is blocked except 390 and 284,
        // giving 898 entries.
        val exclude = setOf(390, 284)
        blackMap["com.playgrid.android"] = generateBlackList(exclude)
    }

    // Every three-digit pid except the excluded ones
    fun generateBlackList(exclude: Set<Int>): Array<String> {
        return (100..999)
            .filterNot { it in exclude }
            .map { it.toString() }
            .toTypedArray()
    }

    fun isPidInBlackList(appId: String, pid: String): Boolean {
        // Matching uses exact strings through a linear scan, so "0455" or " 455" is not found even
        // when "455" is listed.
        return blackMap[appId]?.contains(pid) ?: false
    }
}
