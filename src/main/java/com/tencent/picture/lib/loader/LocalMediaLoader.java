/*
 * Lists the device's images and videos as albums for the picker. loadAllAlbum runs query on a
 * ThreadUtils IO thread and passes its result to the listener in onSuccess. query reads the
 * external files table newest first and drops rows that accept rejects. Each kept item goes both
 * into one album of everything and into its bucket's album. The shared config is read during the
 * background query, so its filter fields must be set before loadAllAlbum.
 */
package com.tencent.picture.lib.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.blankj.utilcode.util.ThreadUtils;
import com.tencent.picture.lib.config.PictureMimeType;
import com.tencent.picture.lib.config.PictureSelectionConfig;
import com.tencent.picture.lib.config.SelectMimeType;
import com.tencent.picture.lib.entity.LocalMedia;
import com.tencent.picture.lib.entity.LocalMediaFolder;
import com.tencent.picture.lib.interfaces.OnQueryAllAlbumListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the device's media from the media store off the main thread and hands the albums back on
 * it: first one album of everything, then one per folder.
 */
public class LocalMediaLoader {
    /**
     * The Files table covers images and videos together; the MEDIA_TYPE selection in query narrows
     * it.
     */
    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    /**
     * query reads the cursor by index, so this column order is fixed: 0 id, 1 data path, 2 MIME, 3
     * width, 4 height, 5 duration, 6 size, 7 display name, 8 bucket id, 9 bucket name, 10 date
     * added.
     */
    private static final String[] PROJECTION = {MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.DURATION, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.BUCKET_ID, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED};

    private final Context context;
    private final PictureSelectionConfig config;

    public LocalMediaLoader(Context context, PictureSelectionConfig config) {
        // Keeping the application context means the background query holds no reference to the
        // calling activity.
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public void loadAllAlbum(OnQueryAllAlbumListener<LocalMediaFolder> listener) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<LocalMediaFolder>>() {
            @Override
            public List<LocalMediaFolder> doInBackground() {
                return query();
            }

            @Override
            public void onSuccess(List<LocalMediaFolder> result) {
                listener.onComplete(result);
            }
        });
    }

    private List<LocalMediaFolder> query() {
        List<LocalMediaFolder> folders = new ArrayList<>();
        // Example: chooseMode 1 gives "MEDIA_TYPE=?" with "1"; chooseMode 2 gives "3". Mode 0, or
        // any other value, gives "MEDIA_TYPE IN (?,?)" with "1" and "3", so both images and videos
        // are listed.
        String type = config.chooseMode == SelectMimeType.ofImage() ? "1"
                : config.chooseMode == SelectMimeType.ofVideo() ? "3" : null;
        String selection = type == null ? MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (?,?)"
                : MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
        String[] args = type == null ? new String[]{"1", "3"} : new String[]{type};
        Cursor cursor = context.getContentResolver().query(QUERY_URI, PROJECTION, selection, args,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        // A null cursor returns an empty list instead of failing.
        if (cursor == null) {
            return folders;
        }
        // Id -1 with an empty name marks the album of all media, which holds every accepted item
        // of every bucket.
        LocalMediaFolder all = new LocalMediaFolder(-1, "");
        // A LinkedHashMap keeps buckets in the order their first item appears. Because rows come
        // newest first, the bucket holding the newest item is listed first.
        LinkedHashMap<Long, LocalMediaFolder> byBucket = new LinkedHashMap<>();
        try {
            while (cursor.moveToNext()) {
                String mimeType = cursor.getString(2);
                if (!accept(mimeType)) {
                    continue;
                }
                long bucketId = cursor.getLong(8);
                // Column 1 fills both path and realPath; LocalMedia equality compares realPath.
                LocalMedia media = LocalMedia.parseLocalMedia(cursor.getLong(0), cursor.getString(1),
                        cursor.getString(1), cursor.getString(7), cursor.getString(9), cursor.getLong(5),
                        config.chooseMode, mimeType, cursor.getInt(3), cursor.getInt(4), cursor.getLong(6),
                        bucketId, cursor.getLong(10), System.currentTimeMillis());
                all.getData().add(media);
                LocalMediaFolder folder = byBucket.get(bucketId);
                if (folder == null) {
                    folder = new LocalMediaFolder(bucketId, cursor.getString(9));
                    byBucket.put(bucketId, folder);
                }
                folder.getData().add(media);
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close();
        }
        // If nothing was accepted, the result is an empty list rather than one empty album.
        // Otherwise the all-media album is always first.
        if (!all.getData().isEmpty()) {
            folders.add(all);
            folders.addAll(byBucket.values());
        }
        return folders;
    }

    /** The configured type filter: queryOnlyList when set, and GIF/WebP/BMP only when allowed. */
    private boolean accept(String mimeType) {
        // Rows without a MIME type are skipped.
        if (mimeType == null) {
            return false;
        }
        if (!config.queryOnlyList.isEmpty() && !config.queryOnlyList.contains(mimeType)) {
            return false;
        }
        // The list check above only rejects, so a GIF still needs isGif. With queryOnlyList
        // ["image/gif"] and isGif false, a GIF is dropped.
        if (PictureMimeType.isHasGif(mimeType)) {
            return config.isGif;
        }
        // This is a suffix match, so "image/webp", "image/bmp" and "image/x-ms-bmp" are all caught
        // here.
        if (mimeType.endsWith("webp")) {
            return config.isWebp;
        }
        if (mimeType.endsWith("bmp")) {
            return config.isBmp;
        }
        return true;
    }
}
