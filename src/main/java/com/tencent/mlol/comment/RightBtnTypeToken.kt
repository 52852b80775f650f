/*
 * Gives Gson the generic List<RightBtn> type for parsing button JSON.
 */
package com.tencent.mlol.comment

import com.google.gson.reflect.TypeToken
import com.tencent.mlol.comment.CommentListWithHeaderFragment.RightBtn

class RightBtnTypeToken : TypeToken<List<RightBtn>>()
