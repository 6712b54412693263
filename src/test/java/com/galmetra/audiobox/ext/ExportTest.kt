/*
 * Checks exporting files into a folder tree the user picked, served by TreeProvider from a local
 * directory, and the summary text built from an export's result. ExportResult counts successful
 * and failed files, in that order.
 */
package com.galmetra.audiobox.ext

import com.galmetra.audiobox.AppTest
import com.galmetra.audiobox.R
import com.galmetra.audiobox.TreeProvider
import com.galmetra.audiobox.app
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test

class ExportTest : AppTest() {
    @Test
    fun namesCollideIntoNumberedCopiesAndAMissingFileCountsAsFailed() {
        val into = File(app.cacheDir, "picked")
        val tree = TreeProvider.serve(into)
        val first = File(app.cacheDir, "a/take.m4a").apply { parentFile!!.mkdirs(); writeText("one") }
        val second = File(app.cacheDir, "b/take.m4a").apply { parentFile!!.mkdirs(); writeText("two") }
        // Both files are named take.m4a, and the third path does not exist.
        val result = app.exportFilesToTree(tree, listOf(first, second, File(app.cacheDir, "gone.m4a")))

        // Two copied and one failed, the missing file.
        assertEquals(ExportResult(2, 1), result)
        assertEquals("one", File(into, "take.m4a").readText())
        // The second file with the same name gets " (1)" before its extension.
        assertEquals("two", File(into, "take (1).m4a").readText())
        assertEquals(app.getString(R.string.export_partial, 2, 1), app.exportSummary(result))
        // The summary chooses among done, partial and all-failed by the two counts. With nothing
        // exported and nothing failed, it reports done with 0.
        assertEquals(app.getString(R.string.export_all_failed), app.exportSummary(ExportResult(0, 2)))
        assertEquals(app.getString(R.string.export_done, 0), app.exportSummary(ExportResult(0, 0)))
    }
}
