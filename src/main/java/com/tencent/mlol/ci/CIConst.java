/*
 * Holds build metadata as mutable static strings and derives two flags from them: isReplaced
 * checks whether the build id lacks the text "for_replace", and isPatched checks whether the build
 * counts as a patch build.
 */
package com.tencent.mlol.ci;

public class CIConst {
    public static String BK_CI_BUILD_ID= "b-41f1af7d61c647d6b2c6f4156467db7a";
    public static String BK_CI_BUILD_MSG= "手动触发";
    public static String BK_CI_BUILD_NUM= "118";
    public static String BK_CI_GIT_AUTHOR= "ci_author";
    public static String BK_CI_GIT_BRANCH= "dev_val_2.1";
    public static String BK_CI_GIT_COMMENT= "[fix][comment]修复评论详情主评论点击分享二维码空白的问题";
    public static String BK_CI_PATCH_BRANCH= "bk_ci_patch_branch_for_replace";
    public static String BK_CI_BASE_BUILD_SEQ= "bk_ci_base_build_seq_for_replace";
    public static boolean isReplaced(){
        return !BK_CI_BUILD_ID.contains("for_replace");
    }
    /**
     * A build counts as patched if the patch branch starts with "patch", or else if the base
     * sequence parses to an int above zero.
     */
    public static boolean isPatched(){
        if(BK_CI_PATCH_BRANCH.startsWith("patch")){
            return true;
        }
        try {
            int i= Integer.parseInt(BK_CI_BASE_BUILD_SEQ);
            return i>0;
        }catch (Exception e){
        }
        return false;
    }
}
