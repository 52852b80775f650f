/*
 * Downloads one layout file over HTTP with a supplied OkHttpClient and stores it in the module
 * cache directory under a name built from the layout name and version. On HTTP 200 the body is
 * streamed into a "_temp" file, which is renamed to the ".xml" target; LayoutEngine is then asked
 * for the cell, and the Last-Modified header is stored in CacheManager under a key built from the
 * layout name and URL. On 404 the cached xml is deleted. download() returns true only when a 200
 * response is handled without an exception.
 */
package com.tencent.mlol.dynamiclayout.loader;

import android.text.TextUtils;

import com.mimero.plaster.core.LayoutEngine;
import com.blankj.utilcode.util.CloseUtils;
import com.tencent.common.log.Logger2;
import com.tencent.kit.cache.store.CacheManager;
import com.tencent.mlol.dynamiclayout.loader.data.LayoutItemInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LayoutDownloader {

    private LayoutItemInfo layoutItem;
    OkHttpClient httpClient;

    public LayoutDownloader(LayoutItemInfo layoutItem, OkHttpClient client) {
        this.layoutItem = layoutItem;
        this.httpClient = client;
    }

    /**
     * Uses OkHttp's synchronous execute, so it blocks the calling thread. It returns false when
     * the cache dir is empty, the URL is empty, the code isn't 200, or anything throws.
     */
    public boolean download()
    {
        String layout = this.layoutItem != null ? layoutItem.getLayout() : null;
        if (TextUtils.isEmpty(ModuleFileUtils.INSTANCE.getCacheDir()))
        {
            Logger2.info("DynamicLoadTask", "downloadLayout  failed layout root dir is null, layout:" + layout);
            return false;
        }

        Response response = null;
        ResponseBody responseData = null;
        FileOutputStream fos = null;
        try{
            String url = resolveUrl();
            if (TextUtils.isEmpty(url))
            {
                Logger2.info("DynamicLoadTask", "downloadLayout  err url is null");
                return false;
            }
            boolean success = false;
            Request.Builder builder = new Request.Builder().url(url);
            response = httpClient.newCall(builder.build()).execute();
            int code = response.code();
            Logger2.info("DynamicLoadTask", "downloadLayout  url:" + url + "  & code:" + code);
            // The header is read only for a 200 response; other codes leave it null.
            String lastModified = code == HttpURLConnection.HTTP_OK ? response.header("Last-Modified") : null;
            if(code == HttpURLConnection.HTTP_OK){
                // Download into a temp file, then move it to the layout file
                File tmpFile = createTempFile();
                // A null temp file means creation failed; nothing is written or recorded, yet
                // success is still set to true.
                if(tmpFile != null) {
                    responseData = response.body();
                    byte[] buffer = new byte[4096];
                    InputStream in = new BufferedInputStream(responseData.byteStream());
                    fos = new FileOutputStream(tmpFile);
                    int size = -1;
                    while ((size = in.read(buffer)) != -1) {
                        fos.write(buffer, 0, size);
                    }
                    fos.flush();
                    // Flushed and closed before the rename, so the renamed file holds the whole
                    // body.
                    fos.close();
                    // createTargetFile creates parent dirs, and an empty xml if none exists,
                    // before the temp file is renamed onto that path.
                    tmpFile.renameTo(createTargetFile());
                    LayoutEngine.getInstance().getCell(layout);
                    saveCacheEntry(lastModified);
                }
                success = true;
            }else if(code == HttpURLConnection.HTTP_NOT_FOUND){
                deleteCachedFile();
            }
            return success;
        } catch (Exception e) {
            Logger2.exception("DynamicLoadTask",  e);
        } finally {
            // Runs on every exit path, including the early returns, releasing the body and output
            // stream.
            if(responseData != null)
            {
                try
                {
                    responseData.close();
                }
                catch (Exception e)
                {
                    Logger2.exception(e);
                }
            }

            CloseUtils.closeIO(fos);
        }
        // Reached only after an exception, since every path through the try returns.
        Logger2.info("DynamicLoadTask",  "downloadLayout  err layout:" +layout);
        return false;
    }

    /**
     * Protected so subclasses can build a different URL; here it is the item's download URL.
     */
    protected String resolveUrl(){
        String url = "";
        url += layoutItem.getDownloadUrl();
        return url;
    }

    /**
     * Example: base name "k" gives "<cacheDir>/k_temp". An existing temp file is reused and
     * overwritten by the FileOutputStream; null is returned if it can't be created.
     */
    private File createTempFile(){
        String tmpFilePath = ModuleFileUtils.INSTANCE.getCacheDir() + File.separator + String.format("%s_temp", getFileBaseName());
        File tmpFile = new File(tmpFilePath);
        if(!tmpFile.exists()){
            try {
                File parent = tmpFile.getParentFile();
                if(parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                tmpFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                tmpFile = null;
            }
        }
        return tmpFile;
    }
    private File createTargetFile(){
        String filePath = ModuleFileUtils.INSTANCE.getCacheDir() + File.separator + String.format("%s.xml", getFileBaseName());
        File file = new File(filePath);
        if(!file.exists()){
            try {
                File parent = file.getParentFile();
                if(parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                file = null;
            }
        }
        return file;
    }

    /**
     * With no item the base name is empty, giving files named "_temp" and ".xml".
     */
    private String getFileBaseName(){
        String baseName = "";
        if(layoutItem != null){
            baseName = ModuleFileUtils.INSTANCE.buildLayoutKey(layoutItem.getLayout(), layoutItem.getVersion());
        }
        return baseName;
    }

    private void deleteCachedFile(){
        File targetFile = createTargetFile();
        if(targetFile != null && targetFile.exists() && targetFile.isFile()){
            targetFile.delete();
        }
    }
    /**
     * lastModified + "" stores the text "null" when the header was missing.
     */
    private void saveCacheEntry(String lastModified) {
        CacheManager.getInstance().put(getCacheKey(), lastModified + "", 2);
    }

    /**
     * Example: layout "home" and URL "u" give the key "zm_dynamiclayout_layout_home_u".
     */
    private String getCacheKey(){
        return String.format("%s_%s_%s", "zm_dynamiclayout_layout", layoutItem.getLayout(), layoutItem.getDownloadUrl());
    }
}
