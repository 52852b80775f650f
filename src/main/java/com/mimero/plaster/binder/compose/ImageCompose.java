/*
 * Loads a network image into a RoundedImageView after the base compose, but only when setSourceNet
 * has been called since the last init. First the corner radius is applied, from the cell's fixed
 * radius or from its mCornerRadius value. Then one loader is chosen: an ImageBuilder with circle
 * crop when the cell has a circle-crop reference, otherwise the registered simple image loader,
 * otherwise a plain ImageBuilder. A type 2 placeholder is used as both the placeholder image and
 * the error image.
 */
package com.mimero.plaster.binder.compose;

import com.mimero.plaster.cells.Image;
import com.mimero.plaster.container.CollectionInfo;
import com.mimero.plaster.core.imageloader.ImageBuilder;
import com.mimero.plaster.core.imageloader.ImageService;
import com.mimero.plaster.util.DensityUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import org.json.JSONArray;

public class ImageCompose<Src extends Image, Dest extends RoundedImageView> extends CellCompose<Src, Dest> {
    /**
     * Stays false until setSourceNet is called, and init resets it. setSourceNet therefore has to
     * come after init and before compose, or no image is loaded.
     */
    private boolean sourceNet = false;

    public ImageCompose() {
    }

    @Override
    public void init() {
        super.init();
        this.sourceNet = false;
    }

    @Override
    public void compose(Src cell, Dest view) {
        super.compose(cell, view);

        // Sources not flagged as network get only the base compose.
        if (this.sourceNet){
            updateCornerRadius(cell, view);

            // Zero means no placeholder, so the loaders are called without one.
            int placeHolder = 0;
            // placeholder type 2 holds a resource id
            if (cell.mPlaceHolder != null && cell.mPlaceHolder.type == 2) {
                placeHolder = (int) cell.mPlaceHolder.getValue();
            }
            if (cell.mCircleCropReference!=null){
                // The source value is expected to be a String URL.
                ImageBuilder imageBuilder = ImageService.with(view.getContext()).load((String)cell.mSource.getValue());
                if (placeHolder != 0) {
                    imageBuilder.placeholder(placeHolder).error(placeHolder);
                }
                // Border width and colour come from the circle-crop reference.
                imageBuilder.circleCrop(cell.mCircleCropReference.mCircleBorderWidth,cell.mCircleCropReference.mCircleBorderColor);
                imageBuilder.into(view);
            }else {
                // When a simple loader is registered, it takes precedence over ImageBuilder for
                // images that are not circle-cropped.
                if (ImageService.getSimleImageLoader()!=null){
                    if (placeHolder != 0) {
                        ImageService.getSimleImageLoader().display(view,(String)cell.mSource.getValue(),(int)cell.mPlaceHolder.getValue());
                    }else {
                        ImageService.getSimleImageLoader().display(view,(String)cell.mSource.getValue());
                    }
                }else {
                    ImageBuilder imageBuilder = ImageService.with(view.getContext()).load((String)cell.mSource.getValue());
                    if (placeHolder != 0) {
                        imageBuilder.placeholder(placeHolder).error(placeHolder);
                    }
                    imageBuilder.into(view);
                }
            }
        }
    }

    private void updateCornerRadius(Src cell, Dest view) {
        // A positive mImgCornerRadius wins and is passed to all corners as it is, with no dp
        // conversion.
        if (cell.mImgCornerRadius > 0) {
            view.setCornerRadius(cell.mImgCornerRadius);
        } else {
            Object cornerRadiusObj = cell.mCornerRadius;
            if (cornerRadiusObj != null) {
                // An Integer radius is applied unchanged to all four corners.
                if (cornerRadiusObj instanceof Integer) {
                    Integer cornerRadius = (Integer) cornerRadiusObj;
                    view.setCornerRadius(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
                } else if (cornerRadiusObj instanceof CollectionInfo) {
                    // The array lists the four corner radii in dp, in the order RoundedImageView
                    // takes them, for example [4, 8] gives 4dp, 8dp, 0 and 0, each converted to
                    // pixels.
                    JSONArray cornerRadiusArr = ((CollectionInfo) cornerRadiusObj).jsonArray;
                    view.setCornerRadius(getRadius(cornerRadiusArr, 0), getRadius(cornerRadiusArr, 1),
                            getRadius(cornerRadiusArr, 2), getRadius(cornerRadiusArr, 3));
                } else {
                    // Any other type, and null below, sets the radius to zero.
                    view.setCornerRadius(0);
                }
            } else {
                view.setCornerRadius(0);
            }
        }
    }

    private int getRadius(JSONArray array, int index) {
        // A missing or non-numeric entry reads as 0dp.
        return DensityUtil.dp2px(array.optInt(index, 0));
    }

    public void setSourceNet(){
        sourceNet=true;
    }
}
