/*
 * Hands out random six-digit IDs for objects while holding them only weakly, so a still-live
 * object gets back its earlier ID. Each register call first runs clean, which drains references
 * the garbage collector enqueued and drops them from the set to free their IDs. It then reuses an
 * ID matched by identity or draws an unused random one.
 */
package tv.zenmetor.smartlib.engine

import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference
import java.util.Random
import tv.zenmetor.smartlib.engine.manager.LoggerManager

class CoreMemory {
    /**
     * Class for native references with ID.
     */
    class NativeReference(referent: Any?, @JvmField val id: Int, q: ReferenceQueue<Any>) : WeakReference<Any>(referent, q)

    /**
     * Entries are matched by identity, as NativeReference keeps the default equals.
     */
    @JvmField
    internal val references = HashSet<NativeReference>()
    private val referenceQueue = ReferenceQueue<Any>()

    fun clean() {
        var ref = referenceQueue.poll() as NativeReference?
        while (ref != null) {
            if (references.contains(ref)) {
                val id = ref.id
                LoggerManager.instance.printVerboseLogs("BpkCoreMemory", "id $id removed")
                references.remove(ref)
            }
            ref = referenceQueue.poll() as NativeReference?
        }
    }

    fun register(referent: Any): Int {
        // Dropping collected entries first keeps their IDs out of the lookup and the collision
        // check below.
        clean()
        for (reference in references) {
            val pointer = reference.get()
            val id = reference.id
            if (pointer === referent) {
                LoggerManager.instance.printVerboseLogs("BpkCoreMemory", "id $id already stored")
                return id
            }
        }
        var unavailableId = true
        val rand = Random()
        var newId = 0
        while (unavailableId) {
            // nextInt(888889) gives 0 to 888888, so IDs span 111111 to 999999; for example, 0
            // becomes 111111.
            newId = rand.nextInt(1000000 - 111111) + 111111
            unavailableId = false
            for (reference in references) {
                if (reference.id == newId) {
                    unavailableId = true
                }
            }
        }
        LoggerManager.instance.printVerboseLogs("BpkCoreMemory", "id $newId registered")
        references.add(NativeReference(referent, newId, referenceQueue))
        return newId
    }

    companion object {
        private val instance = CoreMemory()

        @JvmStatic
        @Synchronized
        fun getInstance(): CoreMemory {
            return instance
        }
    }
}
