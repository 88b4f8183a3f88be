/*
 * Throttles requests per URL group when the server reports overload. checkIfServerNeedDelay runs
 * after each response: an overloaded one records a failure weighted by measured duration, grows
 * the group's backoff exponentially with jitter and sets its limit, the time getDelayTime tells
 * callers to wait until; other responses count as successes that shrink the backoff. State lives
 * in delayMap, keyed by getGroupId, and changes are pushed out through updateServerOverloadTime.
 */
package com.tordanor.android.base_core.request_policy

import com.tordanor.android.base_core.domain.server_relax.ServerRequestPolicyBucket
import com.tordanor.android.base_core.domain.server_relax.removeIf
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import kotlin.math.pow
import kotlin.math.round

internal class RequestPolicyLogic {
    private val INTERVAL_MILLIS: Int = 500

    private val BACKOFF_FACTOR: Double = 2.0

    /**
     * Backoff cap of 10 minutes; failures older than three times this are pruned.
     */
    private val BACKOFF_LIMIT_MILLIS: Long = 10 * 60 * 1000.toLong()

    private val RANDOM_FACTOR: Double = 0.2

    var delayMap = mutableMapOf<String, ServerRequestPolicyBucket>()

    /**
     * Bounds in milliseconds that weightCalc clamps a measured duration to.
     */
    val MIN_DURATION = 1000

    val MAX_DURATION = 4000


    /**
     * Sums failure weights, each halved for every boundaryInPast milliseconds since it was
     * recorded, so a weight of 2 that old adds 1; a null bucket gives 0.
     */
    private fun calcWeightSum(bucket: ServerRequestPolicyBucket?, boundaryInPast: Double): Float {
        val failures = bucket?.failures ?: emptyList()
        var cntr = 0.0f
        for (pair in failures) {
            if (pair.first >= boundaryInPast) {
                val power = pair.second * (1.0f * 0.5f.pow((System.currentTimeMillis() - pair.first).toFloat() / boundaryInPast.toFloat()))
                cntr += power
            }
        }
        return cntr
    }

    private fun isNumeric(toCheck: String): Boolean {
        return toCheck.all { char -> char.isDigit() }
    }

    /**
     * Halves the backoff but not below 500 ms (4000 becomes 2000, 600 becomes 500) and sets limit
     * to now; failures reset success to 0, so the bucket goes after two successes in a row.
     */
    private fun success(bucket: ServerRequestPolicyBucket?, groupId: String) {
        bucket?.let {
            bucket.success += 1
            bucket.backoff = (bucket.backoff / BACKOFF_FACTOR).coerceAtLeast(INTERVAL_MILLIS.toDouble()).toLong()
            bucket.limit = System.currentTimeMillis()
            if (bucket.success >= 2) {
                delayMap.remove(groupId)
            }
        }
    }

    /**
     * 500 ms times 2 to the failure weight, plus up to 20% jitter either way: weight 2 gives 2000,
     * so 1600 to 2400 ms; a weight of zero or less gives 0.
     */
    internal fun calculateBackoffMillis(failures: Double): Long {
        if (failures > 0) {
            val backoffMillis = INTERVAL_MILLIS.toDouble() * BACKOFF_FACTOR.pow(failures) // the foundation
            val randomMillis = backoffMillis * RANDOM_FACTOR
            val rand = round((Math.random() - 0.5) * randomMillis * 2) // rand is in the range [-randomMillis..randomMillis]
            return (backoffMillis + rand).toLong().coerceAtMost(BACKOFF_LIMIT_MILLIS) // ensure we're in the limits
        }
        return 0
    }

    internal fun checkIfServerNeedDelay(
        table: String?,
        requestUrl: String,
        retryAfter: String?,
        isServerOverloaded: (html: String) -> Boolean,
        updateServerOverloadTime: (limit: Long, authLimit: Long) -> Unit,
        measuredExtTime: Long
    ) {
        val groupId = getGroupId(requestUrl)
        val bucket = delayMap[groupId]

        var offsetFromRetryAfter = 0L

        if (retryAfter != null) {
            val time = System.currentTimeMillis()
            // Both branches yield an absolute time, so "30" becomes now plus 30,000 ms.
            offsetFromRetryAfter = if (isNumeric(retryAfter)) {
                time + (retryAfter.toLong() * 1000)
            } else {
                DateFormatUtilsProvider.utils.parseHttpDateFormat(retryAfter)
            }
        }

        if (table != null) {
            if (isServerOverloaded(table)) {
                val extentBackOff = weightCalc(measuredExtTime.toFloat())

                if (bucket == null) {
                    val newBucket = ServerRequestPolicyBucket(0L, ArrayList(), 0L, 0, false, System.currentTimeMillis())
                    val now = System.currentTimeMillis()
                    newBucket.failures.add(Pair(now, extentBackOff))
                    newBucket.backoff = calculateBackoffMillis(extentBackOff.toDouble())
                    newBucket.limit = (now + newBucket.backoff).coerceAtLeast(offsetFromRetryAfter)
                    delayMap[groupId] = newBucket
                } else {
                    // A failed scout request clears the scout mark but leaves backoff and limit
                    // unchanged.
                    if (bucket.lastScoutUrl == requestUrl) {
                        bucket.lastScoutUrl = ""
                    } else {
                        val now = System.currentTimeMillis()
                        // Three times the current backoff becomes the decay window for earlier
                        // failures.
                        val nextBackoff = bucket.backoff * (BACKOFF_FACTOR + 1)
                        val baseVal = calcWeightSum(bucket, nextBackoff)
                        bucket.backoff = calculateBackoffMillis(baseVal.toDouble())
                        bucket.limit = (now + bucket.backoff).coerceAtLeast(offsetFromRetryAfter)
                        bucket.failures.add(Pair(now, extentBackOff))
                        // Drops failures older than 30 minutes.
                        bucket.failures.removeIf { System.currentTimeMillis() - it.first > (BACKOFF_FACTOR + 1) * BACKOFF_LIMIT_MILLIS }
                        bucket.success = 0
                        // A zero backoff means the weight sum was 0, so the group is no longer
                        // delayed.
                        if (delayMap[groupId]?.failures.isNullOrEmpty() || delayMap[groupId]?.backoff == 0L) {
                            delayMap.remove(groupId)
                        }
                    }
                }

                // Reports the latest limit over all groups along with the auth group's limit.
                val lastAccessedPair = delayMap.values.maxBy { it.limit }
                val lastAccessTime = lastAccessedPair.limit
                updateServerOverloadTime(lastAccessTime, getDelayTimeForAuth())
            } else {
                success(bucket, groupId)
            }
        } else {
            success(bucket, groupId)
        }
        if (delayMap.isEmpty()) updateServerOverloadTime(0L, 0L)
    }

    internal fun getDelayTime(url: String): Long {
        val groupId = getGroupId(url)
        val bucket = delayMap[groupId]
        // Once per 10 seconds a delayed group lets one request through at once, marking it as the
        // scout whose outcome checkIfServerNeedDelay handles separately.
        if (bucket != null && System.currentTimeMillis() - bucket.lastScout > 10 * 1000) {
            delayMap[groupId]?.lastScout = System.currentTimeMillis()
            delayMap[groupId]?.lastScoutUrl = url
            return 0
        } else {
            return bucket?.limit ?: 0
        }
    }

    internal fun getDelayTimeForAuth(): Long {
        val bucket = delayMap[API_CONST_AUTH]
        return bucket?.limit ?: 0
    }

    /**
     * "/api/v2/users/5" gives "2/users" and "/api/items/3" gives "items"; the "/url" suffix is
     * tested first, and URLs without an api segment fall into the auth group.
     */
    internal fun getGroupId(url: String): String {
        return when {
            url.endsWith("/url") -> API_CONST_URL
            url.split("/api/v").size >= 2 -> {
                val version = url.split("/api/v")
                val sub = version[1].split('/')
                sub[0] + '/' + sub.getOrElse(1) { "" }
            }

            url.split("/api/").size >= 2 -> {
                val version = url.split("/api/")
                val sub = version[1].split('/')
                sub[0]
            }

            else -> API_CONST_AUTH
        }
    }

    /**
     * Clamps to 1000..4000 ms, maps to 0..1, squares and scales to 1..4: 2500 ms gives 0.5, then
     * 0.25, then 1.75.
     */
    fun weightCalc(duration: Float): Float {
        var pow = duration
        if (duration <= MIN_DURATION) pow = MIN_DURATION.toFloat()
        else if (duration >= MAX_DURATION) pow = MAX_DURATION.toFloat()
        pow = (pow - MIN_DURATION) / (MAX_DURATION - MIN_DURATION)
        pow *= pow
        return pow * 3 + 1.0f
    }
}
