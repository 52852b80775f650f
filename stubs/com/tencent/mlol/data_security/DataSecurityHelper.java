// Stand-in for the data-security grant check of new users (its page and protocol are not in the
// code): the check finds nothing to ask.
package com.tencent.mlol.data_security;

public class DataSecurityHelper {
    public static void check() {
    }
}
