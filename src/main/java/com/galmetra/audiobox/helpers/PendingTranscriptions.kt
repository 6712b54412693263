package com.galmetra.audiobox.helpers

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject

/**
 * Persistent list of files that wait for transcription, stored in
 * SharedPreferences as a JSON array.
 *
 * Tasks carry a per-item attempts counter: each resume increments it, and items
 * that exceed [MAX_ATTEMPTS] are dropped instead of being resumed again.
 */
object PendingTranscriptions {

    private const val PREFS = "pending_transcriptions"
    private const val KEY = "tasks"

    /** After this many resume attempts, a still-pending item is dropped. */
    const val MAX_ATTEMPTS = 3

    data class Task(val path: String, val title: String, val attempts: Int)

    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * Every change reads, edits and writes the whole list under one lock, so concurrent calls in
     * this process cannot overwrite each other's updates.
     */
    fun add(context: Context, path: String, title: String) = synchronized(this) {
        /**
         * associateBy keeps the last task per path, so duplicate stored entries collapse to one on
         * the next save.
         */
        val map = load(context).associateBy { it.path }.toMutableMap()
        // A repeat enqueue for the same file keeps its existing attempts counter.
        map[path] = Task(path = path, title = title, attempts = map[path]?.attempts ?: 0)
        save(context, map.values.toList())
    }

    fun remove(context: Context, path: String) = synchronized(this) {
        save(context, load(context).filter { it.path != path })
    }

    /**
     * Records one resume attempt for [path]. Returns true if the caller may
     * start the worker, false if [path] is not pending or once [MAX_ATTEMPTS]
     * is exceeded, in which case the item is dropped.
     */
    fun markResumeAttempt(context: Context, path: String): Boolean = synchronized(this) {
        val map = load(context).associateBy { it.path }.toMutableMap()
        val task = map[path] ?: return@synchronized false
        val next = task.attempts + 1
        // With MAX_ATTEMPTS 3, attempts 0, 1 and 2 become 1, 2 and 3 and return true. The fourth
        // call computes 4 and drops the task.
        if (next > MAX_ATTEMPTS) {
            map.remove(path)
            save(context, map.values.toList())
            false
        } else {
            map[path] = task.copy(attempts = next)
            save(context, map.values.toList())
            true
        }
    }

    fun all(context: Context): List<Task> = synchronized(this) {
        load(context)
    }

    /**
     * Malformed JSON or any entry without "path" makes the whole list read as empty, and the next
     * save then overwrites the stored array.
     */
    private fun load(context: Context): List<Task> = runCatching {
        val arr = JSONArray(prefs(context).getString(KEY, "[]").orEmpty())
        (0 until arr.length()).map { i ->
            val o = arr.getJSONObject(i)
            Task(
                path = o.getString("path"),
                title = o.optString("title"),
                attempts = o.optInt("attempts", 0),
            )
        }
    }.getOrDefault(emptyList())

    private fun save(context: Context, tasks: List<Task>) {
        val arr = JSONArray()
        for (t in tasks) arr.put(JSONObject().put("path", t.path).put("title", t.title).put("attempts", t.attempts))
        prefs(context).edit().putString(KEY, arr.toString()).apply()
    }
}
