// Stand-in for the Firebase Analytics SDK, which the registry does not serve: sends nothing, keeps
// each logged event (name and a copy of its parameters) in memory, where tests can read them.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

class FirebaseAnalytics internal constructor() {

    class Event(val name: String, val params: Bundle)

    private val events = mutableListOf<Event>()

    /** Every event given to logEvent in this process, oldest first. */
    val loggedEvents: List<Event>
        get() = synchronized(events) { events.toList() }

    fun logEvent(name: String, params: Bundle?) {
        val copy = if (params == null) Bundle() else Bundle(params)
        synchronized(events) { events.add(Event(name, copy)) }
        Log.d("FirebaseAnalytics", "logEvent: $name $copy")
    }

    internal companion object {
        val instance = FirebaseAnalytics()
    }
}
