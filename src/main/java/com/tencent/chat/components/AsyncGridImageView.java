/*
 * Draws up to six friend avatars as a grid inside one ImageView. setUUids parses a uuid string,
 * picks the grid shape and asks the friend UI service for each head; the reply is either a
 * drawable resource id, decoded and kept in a small static cache, or a URL loaded through
 * ImageLoader3. Every image that arrives goes through putBitmap into imageCache under its uuid and
 * schedules a redraw. onDraw lays out the current uuids and uses the shared placeholder for any
 * cell that has no image yet. A late reply for an old uuid can still land in the cache, but it is
 * not drawn because onDraw looks up only the current uuids.
 */
package com.tencent.chat.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.chat.R;
import com.tencent.chat.utils.UuidParser;
import com.tencent.common.log.Logger2;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.mlol.chat.api.IFriendUiService;
import com.tencent.mlol.friend.api.FriendHeadCallback;
import com.tencent.wegamex.service.ServiceLocator;

import java.util.HashMap;
import java.util.List;

public class AsyncGridImageView extends ImageView {

    /**
     * The row and column counts are recomputed by every setUUids call.
     */
    private int rowCount = 3;
    private int columnCount = 3;
    /**
     * The constructor replaces this with 1dp in pixels.
     */
    private int spacing = 2;
    private RectF dstRect = new RectF();
    private RectF srcRect = new RectF();
    private RectF cellRect = new RectF();
    /**
     * onDraw overwrites this for every cell.
     */
    private int cornerRadius = 5;

    //画笔
    private Paint imagePaint = new Paint();
    //圆圈
    private Paint borderPaint = new Paint();
    private final Matrix shaderMatrix = new Matrix();
    private List<String> uuids;
    private int imageCount = 0;

    private GridCellImage placeholder;
    /**
     * Per-view images keyed by uuid; it is cleared on every setUUids.
     */
    private HashMap<String, GridCellImage> imageCache = new HashMap<>();
    /**
     * Static, so all instances share it; it is keyed by drawable resource id.
     */
    private static SparseArray<Bitmap> bitmapCache = new SparseArray<>();

    /**
     * This is the only constructor, the (Context, AttributeSet) one used when the view is inflated
     * from a layout.
     */
    public AsyncGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = ConvertUtils.dp2px(1.0F);
        borderPaint.setColor(context.getResources().getColor(R.color.C17));
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(1);
        // The placeholder and its shader are built once per view and shared by every empty cell.
        Bitmap placeUpBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sns_default);
        placeholder = new GridCellImage();
        placeholder.bitmap = placeUpBitmap;
        placeholder.shader = new BitmapShader(placeUpBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }

    public void setUUids(String uuid) {
        Logger2.info("AsyncGridImageView", "setUUids " + uuid);

        List<String> uuids = UuidParser.parse(uuid);
        imageCache.clear();

        // At most six uuids are kept, and any beyond the sixth are dropped.
        imageCount = Math.min(uuids.size(), 6);
        this.uuids = uuids.subList(0, 0+imageCount);

        // Given the cap, 1 to 4 images give a 2x2 grid and 5 or 6 give 3 columns by 2 rows.
        if (imageCount > 4) {
            columnCount = 3;
            if (imageCount > 6) {
                rowCount = 3;
            } else {
                rowCount = 2;
            }
        } else {
            rowCount = 2;
            columnCount = 2;
        }

        // Each request completes asynchronously, through either onHeadUrl or onHeadResId.
        for (int i = 0; i < imageCount; i++) {
            loadFriendHead(this.uuids.get(i));
        }
    }


    private void loadFriendHead(final String uuid) {
        Logger2.debug("AsyncGridImageView","updateFriendHeadUrl uuid = " + uuid);
        FriendHeadCallback iFriendHeadCallback = new FriendHeadCallback() {

            @Override
            public void onHeadUrl(String url, int bibleHeadId) {
                loadImageUrl(uuid, url);
            }

            @Override
            public void onHeadResId(int headId) {
                // A resource id of 0 is ignored, so that cell keeps the placeholder.
                if (headId == 0) return;

                Bitmap bitmap = bitmapCache.get(headId);
                if(bitmap == null){
                    bitmap = BitmapFactory.decodeResource(getResources(), headId);
                    // The whole shared cache is dropped once it holds more than three entries, so
                    // it never holds more than four bitmaps.
                    if(bitmapCache.size()>3){
                        bitmapCache.clear();
                    }

                    bitmapCache.put(headId,bitmap);
                }
                putBitmap(uuid,bitmap);
            }
        };
        ServiceLocator.getService(IFriendUiService.class).fillFriendView(getContext(), uuid, iFriendHeadCallback);
    }

    private void loadImageUrl(final String uuid, String url) {
        ImageLoader3.loadBitmap(getContext(), url, new CustomTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                Logger2.info("AsyncGridImageView", "onLoadingComplete " + resource);
                putBitmap(uuid,resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // A failed load is only logged, so the cell keeps showing the placeholder.
                Logger2.error("AsyncGridImageView", "onLoadingFailed ");
            }
        });
    }

    private void putBitmap(String uuid, Bitmap bitmap) {
        // Any earlier cell for the same uuid is replaced, and postInvalidate schedules a redraw
        // from whichever thread delivered the bitmap.
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        GridCellImage cell = new GridCellImage();
        cell.bitmap = bitmap;
        cell.shader = bitmapShader;
        imageCache.put(uuid, cell);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int padLeft = getPaddingLeft();
        int padTop = getPaddingTop();
        int padRight = getPaddingRight();
        int padBottom = getPaddingBottom();
        int currentX, currentY;
        // For example, width 100, no padding, spacing 2 and 2 columns give (100-2)/2 = 49.
        int itemWidth = (viewWidth - padLeft - padRight - spacing * (columnCount - 1)) / columnCount;
        // Height is also divided by columnCount, so in a square view the cells come out square.
        // With 3 columns, 2 rows, height 100 and spacing 2, itemHeight is 32, and the centering
        // line below adds 1*34/2 = 17 to padTop.
        int itemHeight = (viewHeight - padTop - padBottom - spacing * (columnCount - 1)) / columnCount;
        //上部分空白，用于中间对齐
        padTop = padTop + (columnCount - rowCount) * (itemHeight + spacing) / 2;
        //第一行个数
        int firstRowCount = (imageCount % columnCount);

        //X轴左侧补白，保证第一行图片水平居中
        int firstRowLeft = (columnCount - firstRowCount) * (spacing + itemWidth) / 2 + padLeft;

        imagePaint.setColor(Color.RED);
        imagePaint.setStyle(Paint.Style.FILL);
        imagePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        imagePaint.setAntiAlias(true);

        // Nothing is drawn until setUUids has run.
        if (uuids == null) {
            return;
        }
        for (int index = 0; index < uuids.size(); index++) {
            String uuid = uuids.get(index);
            GridCellImage cell = imageCache.get(uuid);
            if (cell == null) {
                cell = placeholder;
            }

            Bitmap mBitmap = cell.bitmap;
            BitmapShader mShader = cell.shader;

            // The first imageCount % columnCount images form a centered partial top row. For 5
            // images in 3 columns, 2 cells are shifted right by half a cell plus spacing, and the
            // other 3 fill the row below. When the count fills whole rows, firstRowCount is 0 and
            // every row starts at padLeft.
            if (index < firstRowCount) {
                currentX = firstRowLeft + index % (columnCount) * (spacing + itemWidth);
                // Here index is always below columnCount, so this row's offset is 0.
                currentY = (index  / (columnCount)) * (spacing + itemHeight);
            } else {
                currentX = padLeft + (index - firstRowCount) % columnCount * (spacing + itemWidth);
                // Adding one full row offsets the index past the partial top row. With 5 images,
                // index 2 gives (0+3)/3 = 1, which is the second row at padLeft. With 4 images in
                // 2x2, index 3 gives 3/2 = 1, which is the second row, second column.
                currentY = ((index - firstRowCount) + (firstRowCount != 0 ? 1 : 0) * columnCount) / (columnCount) * (spacing + itemHeight);
            }

            //加载上padTop
            currentY = currentY + padTop;
            // cellRect has the same bounds as dstRect and is filled with borderPaint underneath
            // the image.
            cellRect.set(
                    currentX,
                    currentY,
                    currentX + itemWidth,
                    currentY + itemHeight);

            dstRect.set(
                    currentX,
                    currentY,
                    currentX + itemWidth,
                    currentY + itemHeight);
            srcRect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            // Resetting to identity first keeps the previous cell's mapping from leaking in, which
            // matters because the placeholder's shader is reused by several cells.
            shaderMatrix.set(null);
            // FILL stretches the whole bitmap to the cell without keeping its aspect ratio.
            shaderMatrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.FILL);
            mShader.setLocalMatrix(shaderMatrix);
            imagePaint.setShader(mShader);
            // The corner radius comes from the bitmap's pixel width, not from the cell size.
            cornerRadius = mBitmap.getWidth();

            canvas.drawRoundRect(cellRect, cornerRadius, cornerRadius, borderPaint);
            canvas.drawRoundRect(dstRect, cornerRadius, cornerRadius, imagePaint);
        }
    }


    /**
     * Pairs a bitmap with a CLAMP shader built once, so onDraw only has to update the shader's
     * matrix.
     */
    private static class GridCellImage {
        Bitmap bitmap;
        BitmapShader shader;
    }
}
