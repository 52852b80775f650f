/*
 * Sizes a SurfaceView to a video's aspect ratio: callers pass the video's pixel size and a scale
 * type name, and onMeasure derives the measured size from the parent's measure specs. Until both
 * dimensions are nonzero and the scale type is nonempty, it measures like a plain SurfaceView. The
 * setters do not request layout, so new values apply at the next measure pass.
 */
package com.tencent.ams.mosaic.jsengine.component.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.ViewGroup;

public class VideoSurfaceView extends SurfaceView {
    private int videoWidth;
    private int videoHeight;
    /**
     * Unrecognised names fall to the default branch, which fits the whole video inside the bounds.
     */
    private String scaleType = "centerCrop";

    public VideoSurfaceView(Context context) {
        super(context);
    }

    public void setScaleType(String scaleType) {
        this.scaleType = scaleType;
    }


    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 视频尺寸未知或未设置缩放方式时，回退按设定的宽高来处理
        if(videoWidth == 0 || videoHeight == 0 || TextUtils.isEmpty(scaleType)){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if(getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) getLayoutParams()).topMargin = 0;
            ((ViewGroup.MarginLayoutParams) getLayoutParams()).bottomMargin = 0;
        }
        // getDefaultSize takes the spec size for EXACTLY or AT_MOST and the video size only when
        // UNSPECIFIED.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        switch(scaleType) {
            case "fitXY": {
                // 本来就是直接铺满，所以啥也不做，直接进入下一步计算
                break;
            }
            case "centerCrop":{
                // 裁剪，如果视频宽高比例比容器宽高比例大，按照容器高度设置尺寸即可☑️
                if((videoWidth * height) > (width * videoHeight)){
                    width = videoWidth * height / videoHeight;
                }
                // 裁剪，如果视频宽高比例比容器宽高比例小，按照容器宽度设置尺寸即可☑️
                else if((videoWidth * height) < (width * videoHeight)){
                    height = videoHeight * width / videoWidth;
                }
                break;
            }
            case "fitWidth":{
                // Height follows the width by ratio and may exceed the height the spec offered.
                height = videoHeight * width / videoWidth;
                break;
            }
            case "fitHeight":{
                width = videoWidth * height / videoHeight;
                break;
            }
            default:{
                // 适应，如果视频宽高比比容器宽高比大，按照容器宽度设置尺寸即可☑️
                if((videoWidth * height) > (width * videoHeight)){
                    height = videoHeight * width / videoWidth;
                }
                // 适应，如果视频宽高比比容器宽高比小，按照容器高度设置尺寸即可☑️
                else if((videoWidth * height) < (width * videoHeight)){
                    width = videoWidth * height / videoHeight;
                }
                break;
            }
        }
        // The result is not clamped to the specs, so crop and fit-one-side modes can report more
        // than the parent offered.
        setMeasuredDimension(width, height);
    }
}
