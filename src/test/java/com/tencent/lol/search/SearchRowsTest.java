/*
 * Puts three search rows on one lego adapter inside a RecyclerView: two popular words and one
 * related word. The list is then laid out, and each row's views are read by position. Rows appear
 * in the order addItems received them, so child 1 is the second popular word and child 2 is the
 * related word.
 */
package com.tencent.lol.search;

import com.tencent.container.app.Screens;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.lego.adapter.core.BaseAdapter;
import com.tencent.lol.search.common.R;
import com.tencent.lol.search.item.PopularItem;
import com.tencent.lol.search.item.RelatedWordsItem;
import com.tencent.lol.search.protocol.PopularEntity;
import com.tencent.lol.search.protocol.RelatedWorksEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Popular words show their 1-based rank and text; a related word shows its highlighted title, and no tag when it has none. */
@RunWith(RobolectricTestRunner.class)
public class SearchRowsTest {

    @Test
    public void rowsShowRankWordAndRelatedTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopularEntity first = new PopularEntity();
        first.setKeywords("w1");
        PopularEntity second = new PopularEntity();
        second.setKeywords("w2");
        // Only the second word gets a rank colour, and its row is the one checked.
        second.setRank_color("#12");
        RelatedWorksEntity related = new RelatedWorksEntity();
        related.setTitle("plain");
        // The plain and highlighted titles differ, so the assertion shows which of the two the row
        // displays.
        related.setHihgLightTitle("high");

        BaseAdapter adapter = new BaseAdapter(activity);
        adapter.addItems(Arrays.asList(new PopularItem(activity, first), new PopularItem(activity, second),
                new RelatedWordsItem(activity, related)));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Laying the list out creates and binds its children; without it, getChildAt would find no
        // rows.
        Screens.layOut(list);

        // The row at position 1 shows rank 2, so the shown rank is its position plus one.
        assertEquals("2", ((TextView) list.getChildAt(1).findViewById(R.id.tv_index)).getText().toString());
        assertEquals("w2", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("high", ((TextView) list.getChildAt(2).findViewById(R.id.tv_title)).getText().toString());
        // No tag was set on the related entity, so its tag view is GONE.
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.tv_tag).getVisibility());
    }
}
