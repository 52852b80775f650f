package com.tencent.qt.apm.util;

/** Marks the configuration beans whose names the obfuscator keeps (they are read by reflection from JSON). */
public interface NonProguard {
}
