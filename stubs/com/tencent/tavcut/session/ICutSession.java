package com.tencent.tavcut.session;

/**
 * Stand-in for the TavCut engine's editing session (native composition and render state): a
 * handle the editor's view models are built with; the engine can't run here.
 */
public interface ICutSession {
}
