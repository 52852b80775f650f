package com.tencent.mlol.clipboardparse.api

/**
 * Marks an activity on which the clipboard is checked for a shared link (IClipboardParseService.checkClipboard):
 * the main page.
 */
interface ClipboardParseHost
