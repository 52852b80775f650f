/*
 * Declares an empty internal class, of which CommentDataService keeps one instance in a private
 * field.
 */
package com.tencent.mlol.comment

internal class CommentDataHolder
