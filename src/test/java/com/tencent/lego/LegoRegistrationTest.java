package com.tencent.lego;

import com.tencent.container.app.Screens;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qtl.setting.NoticeFrequencyActivity;
import com.tencent.qtl.setting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The notice frequency page registers its option builder with the lego factory and hands the
 * adapter beans: each option is built into an item, bound as a row, and a tap goes through the
 * item bridge to the page and the other rows.
 */
@RunWith(RobolectricTestRunner.class)
public class LegoRegistrationTest {

    @Test
    public void registeredOptionsBuildBindAndTalkThroughTheBridge() {
        Intent intent = new Intent().putExtra("index", 600);
        NoticeFrequencyActivity activity = Robolectric.buildActivity(NoticeFrequencyActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.notice_frequency_lv);
        Screens.layOut(list);

        assertEquals(4, list.getChildCount());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.check_iv).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.check_iv).getVisibility());
        assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());

        list.getChildAt(0).performClick();
        Screens.layOut(list);

        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.check_iv).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.check_iv).getVisibility());
        activity.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(30, shadowOf(activity).getResultIntent().getIntExtra("result", 0));
    }
}
