/*
 * An empty class; both metric maps keep a reference to it.
 */
package com.tencent.tab.exp.sdk.impl;

final class TabMetricsMaps {
}
