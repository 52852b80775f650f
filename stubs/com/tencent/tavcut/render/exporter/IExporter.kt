package com.tencent.tavcut.render.exporter

/** Stand-in for the TavCut engine's video exporter (native encode): it can't encode here, so every export fails. */
interface IExporter {
    interface ExportListener {
        fun onExportError(msg: String?)
        fun onExportSuccess(outputPath: String)
        fun onExporting(progress: Float)
    }

    fun export(outputPath: String, listener: ExportListener)
    fun cancelExport()
}
