/*
 * Keeps each recording's markers in a single JSON string in Config and parses it again on every
 * call. RecorderService adds markers during a recording, and the rename dialog moves them to a new
 * file name. add and rename read, change and write back the whole string inside
 * synchronized(this), so two such writers in this process cannot lose each other's change. get
 * reads without the lock.
 */
package com.galmetra.audiobox.helpers

import android.content.Context
import com.galmetra.audiobox.extensions.config
import org.json.JSONArray
import org.json.JSONObject

/**
 * Markers tagged while recording, per recording file name, kept in Config.markersJson as
 * {"<file name>": [{"time_ms": …, "label": …}, …]}.
 */
object MarkersStore {
    data class Marker(val timeMs: Int, val label: String)

    fun get(context: Context, fileName: String): List<Marker> {
        val array = JSONObject(context.config.markersJson).optJSONArray(fileName) ?: return emptyList()
        /**
         * Entries that are not objects are skipped. A missing time reads as 0 and a missing label
         * as "".
         */
        return (0 until array.length()).mapNotNull { array.optJSONObject(it) }
            .map { Marker(it.optInt("time_ms"), it.optString("label")) }
    }

    /** Adds a marker to [fileName] and returns how many it has now. */
    fun add(context: Context, fileName: String, timeMs: Int, label: String): Int = synchronized(this) {
        val config = context.config
        val obj = JSONObject(config.markersJson)
        // put appends, so markers stay in the order they were added. A file with no markers yet
        // gets a new array.
        val array = (obj.optJSONArray(fileName) ?: JSONArray()).put(JSONObject().put("time_ms", timeMs).put("label", label))
        config.markersJson = obj.put(fileName, array).toString()
        // The count after adding: the first marker on a file returns 1.
        array.length()
    }

    fun rename(context: Context, oldFileName: String, newFileName: String) = synchronized(this) {
        val config = context.config
        val obj = JSONObject(config.markersJson)
        // With no markers under the old name, nothing is written. Otherwise, any markers already
        // under the new name are replaced.
        val array = obj.optJSONArray(oldFileName) ?: return@synchronized
        obj.remove(oldFileName)
        config.markersJson = obj.put(newFileName, array).toString()
    }
}
