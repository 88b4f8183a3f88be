// Stand-in for the SmartLib SDK's multicast status listener (not served by any registry): the calls a session
// binds for the script.
package tv.zenmetor.smartlib.network

interface MulticastStatusListener {
    fun onVideoMulticastStatusChange(status: Int)

    fun onAudioMulticastStatusChange(status: Int)

    fun onDataMulticastStatusChange(status: Int)
}
