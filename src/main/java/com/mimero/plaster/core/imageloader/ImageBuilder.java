/*
 * Chained setters each store one setting and return this same builder, so a request reads as
 * load(url).placeholder(id).into(view); the subclass's into then reads the protected fields.
 * Fields never set keep their defaults: a null url, resource ids of 0 and no circle crop.
 */
package com.mimero.plaster.core.imageloader;

import android.widget.ImageView;

/** One image request: the address, what shows meanwhile and on failure, and how it is cut. */
public abstract class ImageBuilder {
    protected String url;
    protected int placeholder;
    protected int error;
    protected boolean circleCrop;
    protected int circleBorderWidth;
    protected int circleBorderColor;

    public ImageBuilder load(String url) {
        this.url = url;
        return this;
    }

    public ImageBuilder placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    public ImageBuilder error(int resId) {
        error = resId;
        return this;
    }

    /**
     * Only this call turns circleCrop on, and nothing in this class turns it off again.
     */
    public ImageBuilder circleCrop(int borderWidth, int borderColor) {
        circleCrop = true;
        circleBorderWidth = borderWidth;
        circleBorderColor = borderColor;
        return this;
    }

    public abstract void into(ImageView view);
}
