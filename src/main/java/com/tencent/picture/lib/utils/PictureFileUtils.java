/*
 * Turns a Uri the picker receives into a file path. getPath picks a provider Uri by authority and
 * scheme, and getDataColumn reads the DATA column of the first matching row. Lookups that find
 * nothing, and Uris of any other kind, give an empty string.
 */
package com.tencent.picture.lib.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/** File paths behind the content URIs the picker is handed. */
public class PictureFileUtils {

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /** The file path of a document or media-store URI; "" when none is found. */
    public static String getPath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String id = DocumentsContract.getDocumentId(uri);
            if (isDownloadsDocument(uri)) {
                // A document id that is not a number parses to 0 through ValueOf, so the query
                // matches nothing and gives an empty string.
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), ValueOf.toLong(id));
                return getDataColumn(context, contentUri, null, null);
            }
            if (isMediaDocument(uri)) {
                // Media document ids read "type:rowId". For "image:42" the images table is queried
                // with _id=42. Any type other than video or audio also falls to the images table.
                String[] split = id.split(":");
                Uri contentUri = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return getDataColumn(context, contentUri, "_id=?", new String[]{split.length > 1 ? split[1] : ""});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Document Uris from any other authority also end here.
        return "";
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor. Any exception, such as a missing DATA column or a
        // denied query, is swallowed and gives an empty string.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                return path == null ? "" : path;
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
