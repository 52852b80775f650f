/*
 * Parses point lists out of JSON detection results and merges overlapping time intervals.
 */
package com.tencent.gametalkai.common;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.gametalkai.bean.DetectItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class KDAUtils {

    private final static String TAG = "KDAUtils";

    /**
     * Expects an object like {"point":[12000,45000]} and returns [12000, 45000]. Empty input, a
     * missing or non-array "point", or malformed JSON gives an empty list instead of an error.
     */
    public static List<Long> parseKDAResult(String detectResult) {
        List<Long> kdaList = new ArrayList<>();
        if (TextUtils.isEmpty(detectResult)) {
            return kdaList;
        }

        try {
            JSONObject jsonObject = new JSONObject(detectResult);
            if (!jsonObject.has("point")) {
                return kdaList;
            }

            Object point = jsonObject.get("point");
            if (!(point instanceof JSONArray)) {
                return kdaList;
            }

            JSONArray points = (JSONArray) point;

            for (int index = 0; index < points.length(); index++) {
                kdaList.add(Long.parseLong(points.get(index).toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return kdaList;
    }

    /**
     * Sorts the input list in place by startMs and folds intervals that overlap or touch. For
     * example, [0,10],[5,20],[20,25],[30,40] becomes [0,25],[30,40]. Result items are new objects,
     * so the input items keep their endMs.
     */
    public static ArrayList<DetectItem> merge(ArrayList<DetectItem> detectItems) {
        if (detectItems.isEmpty()) {
            return new ArrayList<>();
        }

        // Below Android N the list is not sorted, so only neighbours in the given order are
        // folded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            detectItems.sort(new Comparator<DetectItem>() {
                @Override
                public int compare(DetectItem t0, DetectItem t1) {
                    return t0.startMs - t1.startMs;
                }
            });
        }

        ArrayList<DetectItem> result = new ArrayList<>();

        for (DetectItem item : detectItems) {
            int L = item.startMs;
            int R = item.endMs;
            if (result.isEmpty() || result.get(result.size() - 1).endMs < L) {
                Log.e(TAG,"L="+ L +"="+"R="+R);
                result.add(new DetectItem(L, R));
            } else {
                result.get(result.size() - 1).endMs = Math.max(result.get(result.size() - 1).endMs, R);
            }
        }
        return result;
    }
}
