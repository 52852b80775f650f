/*
 * Binds an Image cell to a RoundedImageView and handles two change codes: the image source and the
 * scale type. Resource sources are set on the view directly. Network sources are handed to the
 * ImageCompose that buildCompose creates.
 */
package com.mimero.plaster.binder;

import android.content.Context;
import android.widget.ImageView;

import com.mimero.plaster.binder.compose.Composable;
import com.mimero.plaster.binder.compose.Compose;
import com.mimero.plaster.binder.compose.ImageCompose;
import com.mimero.plaster.cells.Image;
import com.mimero.plaster.model.ArrayInt;
import com.makeramen.roundedimageview.RoundedImageView;

public class ImageBinder<Src extends Image, Dest extends RoundedImageView> extends CellBinder<Src, Dest> {
    /**
     * The array is indexed by the cell's mScaleType, so a value of 0 gives MATRIX and 6 gives
     * CENTER_CROP. Any value outside 0 to 7 throws ArrayIndexOutOfBoundsException in bind.
     */
    private static final ImageView.ScaleType[] sScaleTypeArray = {
            ImageView.ScaleType.MATRIX,
            ImageView.ScaleType.FIT_XY,
            ImageView.ScaleType.FIT_START,
            ImageView.ScaleType.FIT_CENTER,
            ImageView.ScaleType.FIT_END,
            ImageView.ScaleType.CENTER,
            ImageView.ScaleType.CENTER_CROP,
            ImageView.ScaleType.CENTER_INSIDE
    };

    @Override
    public Object create(Context context) {
        return createView(context);
    }

    @Override
    public Dest createView(Context context) {
        return (Dest) new RoundedImageView(context);
    }

    protected void bind(Src image, Dest dest, Composable<Src> group, ArrayInt modifies) {
        super.bind(image, dest, group, modifies);
        int mSize = modifies.size();
        // The compose is fetched once before the loop. The cast assumes the group's compose is an
        // ImageCompose, such as the one buildCompose returns.
        ImageCompose imageCompose = (ImageCompose) group.getCompose();
        for (int i = 0; i < mSize; ++i) {
            int modify = modifies.get(i);
            switch (modify) {
                case 106000:
                    if (image.mSource != null) {
                        // Source type 2 carries an Integer resource id, and type 3 is passed to
                        // the compose. Any other type leaves the view unchanged.
                        switch (image.mSource.type) {
                            case 2:
                                dest.setImageResource((Integer) image.mSource.getValue());
                                break;
                            case 3:
                                imageCompose.setSourceNet();
                                break;
                        }
                    } else {
                        // clear the image when there is no source
                        dest.setImageResource(0);
                    }
                    break;
                case 106001:
                    dest.setScaleType(sScaleTypeArray[image.mScaleType]);
                    break;
            }
        }
    }

    @Override
    protected Compose<Src> buildCompose() {
        return new ImageCompose<>();
    }
}
