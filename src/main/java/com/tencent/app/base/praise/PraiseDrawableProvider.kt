/*
 * Maps a module name to drawable resource ids for praise animations and comment praise selectors:
 * "match" and "arcane" get their own variants, and any other value, null included, gets the
 * default.
 */
package com.tencent.app.base.praise

object PraiseDrawableProvider {

    fun getPraiseDrawable(module: String?): Int{
        return when (module) {
            "match" -> R.drawable.anim_praise_in_list_match
            "arcane" -> R.drawable.anim_praise_in_list_arcane
            else -> R.drawable.anim_praise_in_list
        }
    }

    fun getCommentPraiseDrawable(module: String?): Int{
        return when (module) {
            "match" -> R.drawable.comment_praise_solid_gray_selector_match
            "arcane" -> R.drawable.comment_praise_solid_gray_selector_arcane
            else -> R.drawable.comment_praise_solid_gray_selector
        }
    }

}
