/*
 * Response for one segment of danmu: a result code plus data holding a vid and a list of entries.
 * Each entry converts itself into a DanmakuEntity for a vid the caller passes in. During
 * conversion it turns the JSON in colorFormat into a '#'-prefixed colour and an optional
 * two-colour gradient.
 */
package com.tencent.mlol.danmu.data.entity;

import android.text.TextUtils;

import com.tencent.common.log.Logger2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SegmentDanmuRsp implements Serializable {
    public DataDTO data;

    public int result;

    public static class DataDTO implements Serializable {

        public String vid;

        public List<BarrageListDTO> segmentList;


        public static class BarrageListDTO implements Serializable {
            public String barrageId; // 弹幕ID
            public String head; // 弹幕用户头像
            public String vuid; // 弹幕用户的uuid
            public String text; // 弹幕文字
            public long timeOffset; // 弹幕时间偏移
            public String colorFormat; // 弹幕颜色
            public int quality; // 弹幕质量分
            public int praised; // 是否点赞
            public int praisedNum; // 点赞数


            /**
             * Fields are copied one to one, with timeOffset becoming time. The vid is not stored
             * on the entry and must be supplied by the caller.
             */
            public DanmakuEntity transform2DanmakuEntity(String vid) {
                DanmakuEntity danmakuEntity = new DanmakuEntity();
                danmakuEntity.barrageId = barrageId;
                danmakuEntity.text = text;
                danmakuEntity.time = timeOffset;
                danmakuEntity.vuid = vuid;
                danmakuEntity.vid = vid;
                danmakuEntity.quality = quality;
                danmakuEntity.praised = praised;
                danmakuEntity.praisedNum = praisedNum;


                //json格式
                if (!TextUtils.isEmpty(colorFormat)) {
                    try {
                        JSONObject jsonObject = new JSONObject(colorFormat);
                        String color = jsonObject.optString("color");
                        if (!TextUtils.isEmpty(color)) {
                            //16进制颜色转换
                            danmakuEntity.color = "#" + color;
                        }

                        //渐变色设置
                        JSONArray gradientColors = jsonObject.optJSONArray("gradient_colors");

                        // Only an array of exactly two entries counts as a gradient:
                        // ["FF0000","00FF00"] becomes ["#FF0000","#00FF00"]. If either entry is
                        // empty, gradient_colors is set to an empty list rather than left unset.
                        if (gradientColors != null && gradientColors.length() == 2) {
                            ArrayList<String> list = new ArrayList<>();
                            String color1 = gradientColors.optString(0);
                            String color2 = gradientColors.optString(1);
                            if (!TextUtils.isEmpty(color1) && !TextUtils.isEmpty(color2)) {
                                list.add("#" + color1);
                                list.add("#" + color2);
                            }
                            danmakuEntity.gradient_colors = list;
                        }
                    } catch (Exception e) {
                        Logger2.logException(e);
                    }
                }
                return danmakuEntity;
            }
        }
    }
}
