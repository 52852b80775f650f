/*
 * Backs a ViewPager with one center-cropped picture per entry, loaded from its url, and every page
 * shares one click listener. update copies the given list into the adapter's own list, with null
 * meaning empty, and the page count is that list's size.
 */
package com.tencent.zone.main.slide_menu.dailytask;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.tencent.kit.imageloader.ImageLoader3;

import java.util.ArrayList;
import java.util.List;

/** The task page's banner pages: one picture per entry; a tap goes to the click listener. */
public class NewsGalleryAdapter extends PagerAdapter {
    private final List<BusinessPic.PicData> dataList = new ArrayList<>();
    private View.OnClickListener itemClickListener;

    /**
     * Only the data is swapped; the pager rebuilds its pages when it is told of the change, and
     * POSITION_NONE from getItemPosition then makes it drop every page it holds.
     */
    public void update(List<BusinessPic.PicData> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public int getRealCount() {
        return dataList.size();
    }

    /**
     * An index out of range gives null instead of throwing.
     */
    public BusinessPic.PicData getData(int index) {
        return index >= 0 && index < dataList.size() ? dataList.get(index) : null;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With getCount equal to the list size, position % getRealCount() is the position itself,
        // e.g. 2 % 3 = 2.
        ImageLoader3.load(container.getContext(), dataList.get(position % getRealCount()).getPicUrl(), image);
        image.setOnClickListener(itemClickListener);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
