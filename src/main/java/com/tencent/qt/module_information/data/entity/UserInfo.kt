package com.tencent.qt.module_information.data.entity

/**
 * The user part of a local cybercafe card body.
 */
class UserInfo
