package com.tencent.qt.module_appupdate.soft_update;

/**
 * Declares no fields or methods, so it carries no behavior.
 */
public class SoftUpdate {
}
