/*
 * Static helpers that read a whole file into memory and extract a zip archive into one flat
 * folder.
 */
package com.tencent.gametalkai.common;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class GTFileUtils {

    private static final String TAG = "GTFileUtils";

    /**
     * Returns null only when the file is absent. On an IOException the trace is printed and the
     * buffer, sized to the file length, is still returned with whatever had been read.
     */
    public static byte[] loadFile(String parentDir, String binaryFileName) {
        File binaryGraphFile = new File(parentDir, binaryFileName);
        if (!binaryGraphFile.exists()) {
            return null;
        }

        byte[] buffer = new byte[(int) binaryGraphFile.length()];
        try {
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(binaryGraphFile));
            in.read(buffer, 0, buffer.length);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * Each file entry lands directly in desPath under the text after its last '/', so entry
     * models/det/a.bin becomes desPath/a.bin. Directory entries only ensure desPath exists.
     * Existing files are overwritten, and errors propagate to the caller.
     */
    public static void unZip(String srcPath, String desPath) throws Exception {
        ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(srcPath));
        ZipEntry entry;
        while ((entry = zipInputStream.getNextEntry()) != null) {
            String fileName = entry.getName();
            String fileShortName = fileName;

            if (entry.isDirectory()) {
                new File(desPath).mkdirs();
            } else {
                // For a name without '/', lastIndexOf gives -1 and substring(0) keeps the whole
                // name.
                int index = fileName.lastIndexOf("/");
                fileShortName = fileShortName.substring(index + 1);
                Log.e(TAG,desPath + File.separator + fileShortName);
                File file = new File(desPath + File.separator + fileShortName);
                if (!file.exists()) {
                    Log.e(TAG,"Create the file:" + desPath + File.separator + fileShortName);
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                FileOutputStream out = new FileOutputStream(file);
                // Copies the current entry in 1 KB chunks; read returns -1 at the end of this
                // entry, not the end of the archive.
                byte[] temp = new byte[1024];
                while (true) {
                    final int length = zipInputStream.read(temp);
                    if (length == -1) break;
                    out.write(temp, 0, length);
                    out.flush();
                }
                out.close();
            }
        }
        zipInputStream.close();
    }

}
