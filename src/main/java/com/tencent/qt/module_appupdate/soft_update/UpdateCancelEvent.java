package com.tencent.qt.module_appupdate.soft_update;

/** Posted when the user turns the update down on the confirm screen. */
public class UpdateCancelEvent {
}
