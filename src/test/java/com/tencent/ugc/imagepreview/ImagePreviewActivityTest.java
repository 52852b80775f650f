/*
 * Starts the preview through its launch helper from a plain host activity, then builds the preview
 * from the intent that helper started, so the extras arrive as a real launch would carry them.
 */
package com.tencent.ugc.imagepreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.tencent.imagewatcher.ImageWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** A tapped avatar opens the image preview, which shows the big picture of the chosen item; back closes it. */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {

    @Test
    public void previewShowsBigPictureOfChosenItemAndBackCloses() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<ImagePreviewActivity.ImageItem> items = new ArrayList<>();
        // Only the second item has a big picture, so a preview that shows a big URL proves it
        // picked the item by index.
        items.add(new ImagePreviewActivity.ImageItem("http://127.0.0.1/a.png", null, null));
        items.add(new ImagePreviewActivity.ImageItem("http://127.0.0.1/b.png", "http://127.0.0.1/b_big.png", null));

        // Index 1 picks the second item, whose big URL the watcher must show rather than its small
        // one.
        ImagePreviewActivity.launch(from, "t", 1, items);
        Intent started = shadowOf(from).getNextStartedActivity();
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, started).setup().get();

        ViewGroup content = preview.findViewById(android.R.id.content);
        // The test expects the watcher to be the last child added to the content frame.
        ImageWatcher watcher = (ImageWatcher) content.getChildAt(content.getChildCount() - 1);
        assertEquals("http://127.0.0.1/b_big.png", watcher.getCurrentUrl());
        preview.onBackPressed();
        assertTrue(preview.isFinishing());
    }
}
