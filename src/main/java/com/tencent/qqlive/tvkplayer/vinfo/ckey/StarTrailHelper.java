/*
 * Static helpers forward initialization, encryption, settings and reporting calls to T, s and
 * SecCipher, and add little logic of their own. The class keeps only two pieces of state: the
 * fixed key file name and a flag that records whether the native library has loaded. The encrypt
 * and decrypt helpers catch any Throwable and return an empty string instead. getTvkMediaKey first
 * looks for the key file in the app's assets and, if it is not there, writes the bytes from
 * CKeyFacade into the files directory and returns that path.
 */
package com.tencent.qqlive.tvkplayer.vinfo.ckey;

import android.content.Context;

import com.tencent.qqlive.tvkplayer.vinfo.ckey.comm.LibLoadUtil;
import com.tencent.starcodec.SecCipher;
import com.tencent.startrail.T;
import com.tencent.startrail.est.ModuleUpdateInterface;
import com.tencent.startrail.util.s;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

public class StarTrailHelper {

    private static final String KEYNAME = "tvkmedia.key";
    /**
     * Cached result of the native load. Once it is true, loadso skips further attempts; a false
     * result is retried on the next call.
     */
    private static boolean bLoadSucc = false;

    public static void stInitSign(Context context, String qua, String pf, String guid, String version, String levelIndex) {
        s.initS(context, pf, guid, qua, version,levelIndex);//初始化客户端上下文
    }

    /**
     * The result field is cast to String, and any failure, including a wrong type, falls through
     * to the empty string. Callers therefore cannot tell a failure from an empty result.
     */
    public static String stEncrypt(String data) {
        try{
            return (String) new SecCipher().encrypt(data).result;
        }catch (Throwable e){

        }
        return "";
    }
    /**
     * Same contract as stEncrypt: any Throwable yields an empty string.
     */
    public static String stDecrypt(String data) {
        try{
            return (String) T.decrypt(data).result;
        }catch (Throwable e){

        }
        return "";
    }

    public static void setInterface(ModuleUpdateInterface interf){
        T.setModuleLoadInterface(interf);
    }

    public static int stInitUp(Context context, String url, String guid, String appkey, String q4, String q5, String q6,
            String q7, String q8, boolean lite) {
        int result = T.initUp(context, url, guid, appkey, q4, q5, q6, q7, q8, lite);
        return result;
    }

    public static String stGetSign(Context context, String appkey, String url, byte[] postdata) {
        return T.signature(appkey, url, postdata);
    }

    /**
     * Looks up T by name through the context's class loader and calls setQ16 by reflection. A
     * missing class or method is only logged, and a null context does nothing.
     */
    public static void stSetQ16(Context context, String q16) {
        if (context != null) {
            try {
                ClassLoader classLoader = context.getClassLoader();
                Class<?> clazz = classLoader.loadClass("com.tencent.startrail.T");
                Method metod = clazz.getMethod("setQ16", new Class<?>[]{String.class});
                metod.invoke(null, q16);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static void stSetQ36(Context context, String q36) {
        T.setQ36(q36);
    }

    public static void stSetPrivacy(Context context, boolean privacy) {
        T.setSetting(privacy);
    }

    public static boolean loadso(Context context) {
        if (!bLoadSucc) {
            bLoadSucc = LibLoadUtil.standardLoad(context, "xps_ws");
        }
        return bLoadSucc;
    }

    /**
     * context, appId and userId are not passed on; the returned value comes only from
     * T.reportXpsData.
     */
    public static int reportXps(Context context, int appId, int userId) {
        return T.reportXpsData();
    }

    /**
     * Returns the absolute path of the written file, or an empty string when CKeyFacade returns
     * null or the write throws. An existing file with the same name is overwritten.
     */
    private static String writeKey(Context context) {
        String key = "";
        byte[] keybuf = CKeyFacade.getMediaKey();
        if (keybuf == null) {
            return "";
        }
        int keylen = keybuf.length;
        File file;
        String base_path = context.getFilesDir().getPath();
        try {
            file = new File(base_path + "/" + KEYNAME);
            FileOutputStream outStream = new FileOutputStream(file);
            outStream.write(keybuf);
            outStream.close();
            // The path is assigned only after write and close succeed, so a write that throws
            // still leaves key empty.
            key = base_path + "/" + KEYNAME;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * Returns the bare asset name when the file ships in assets, otherwise the files-directory
     * path from writeKey or an empty string. Callers must handle both forms.
     */
    public static String getTvkMediaKey(Context context) {
        try {
            context.getResources().getAssets().open(KEYNAME);
            return KEYNAME;
        } catch (IOException e) {
            e.printStackTrace();
            return writeKey(context);
        }
    }

    public static String qRisk() {
        return T.qRisk();
    }

    public static String qSign(byte[] postdata) {
        return T.qSign(postdata);
    }

    public static String signature(String appKey, String targetUrl, byte[] reqData) {
        return T.signature(appKey, targetUrl, reqData);
    }
}
