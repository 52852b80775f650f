package com.tencent.qt.qtl.account

/**
 * The state of the current account's game qualification. MainRoleManager keeps the ordinal, and
 * its default 0 is ACCOUNT_STATE_NO_CHECK: not checked yet.
 */
enum class AccountState {
    ACCOUNT_STATE_NO_CHECK,
    ACCOUNT_STATE_OK
}
