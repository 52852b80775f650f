package com.tencent.wegame.comment.admin_permission

/**
 * user_home entry of the admin permission answer.
 */
class UserHomePermissionInfo
