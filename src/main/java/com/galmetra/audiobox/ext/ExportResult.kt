/*
 * Holds a batch export's two counters; total is recomputed on each access.
 */
package com.galmetra.audiobox.ext

/** 批量导出的结果：成功/失败的文件数。 */
data class ExportResult(val ok: Int, val failed: Int) {
    val total: Int get() = ok + failed
}
