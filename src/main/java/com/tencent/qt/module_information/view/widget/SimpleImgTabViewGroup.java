package com.tencent.qt.module_information.view.widget;

/** The image form of a tab of the info tab strip: what its pager adapter tells about each tab's cover. */
public class SimpleImgTabViewGroup {

    /** Cover images and their sizes (px) by tab position, and whether the tab shows as an image. */
    public interface ImgTabProvider {
        int getNormalCoverWidth(int position);

        int getNormalCoverHeight(int position);

        int getSelectedCoverWidth(int position);

        int getSelectedCoverHeight(int position);

        String getCover(int position);

        String getSelectedCover(int position);

        boolean isImgMode(int position);

        boolean isImgWithShade(int position);
    }
}
