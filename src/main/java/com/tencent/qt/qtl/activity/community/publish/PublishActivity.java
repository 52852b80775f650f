/*
 * Screen for composing a post, built from slices: a base slice, the main editing slice, and label
 * and reference slices. The label and reference slices are given the main slice, so they work on
 * the same draft. Results from pickers come back to onActivityResult, which sorts them by request
 * code and hands each one to the main slice, its vote controller or at-helper, or the reference
 * slice. The back key is intercepted so that a non-empty draft shows a draft dialog instead of
 * closing the screen.
 */
package com.tencent.qt.qtl.activity.community.publish;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.tencent.common.log.Logger2;
import com.tencent.community.R;
import com.tencent.container.page.activity.LolActivity;
import com.tencent.container.page.activity.title.TitleBar;
import com.tencent.qt.qtl.activity.community.publish.bean.LocationInfo;
import com.tencent.qt.qtl.activity.community.publish.toolbar.BaseSlice;
import com.tencent.qt.qtl.activity.community.publish.toolbar.LabelSlice;
import com.tencent.qt.qtl.activity.community.publish.toolbar.PublishMainSlice;
import com.tencent.qt.qtl.activity.community.publish.toolbar.RefSlice;
import com.tencent.qt.qtl.activity.community.publish.vote.bean.VotePublish;
import com.zhihu.matisse.Matisse;

import java.util.List;

import org.json.JSONObject;

@TitleBar(title = "", overlapping = false, needBack = false, lightMode = true)
public class PublishActivity extends LolActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.publish_post;
    }

    @Override
    protected boolean useCustomContent() {
        return true;
    }

    @Override
    protected void onCreate() {
        // Set before super.onCreate() so the value is already in place while the base activity
        // initializes.
        earlyInit = true;
        super.onCreate();
        setContentView(R.layout.publish_post);
        addSlice(new BaseSlice(this));
        PublishMainSlice slice = new PublishMainSlice(this);
        addSlice(slice);
        addSlice(new LabelSlice(this, slice));
        addSlice(new RefSlice(this, slice));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped, and so are all results when the main slice is
        // missing.
        if (resultCode != RESULT_OK) {
            return;
        }
        final PublishMainSlice slice = getSlice(PublishMainSlice.class);
        if (slice == null) {
            return;
        }
        if (requestCode == 0x3040) {
            // Image paths returned by the Matisse picker are added one at a time in the order
            // returned. An empty or null list adds nothing.
            List<String> path = Matisse.obtainPathResult(data);
            if (!ObjectUtils.isEmpty(path)) {
                for (int i = 0; i < path.size(); i++) {
                    slice.addPicFile(path.get(i));
                }
            }
        } else if (requestCode == 0x303F) {
            if (data != null) {
                // The vote arrives as JSON in the vote_info extra and is parsed with Gson into a
                // VotePublish before binding.
                String voteInfo = data.getStringExtra("vote_info");
                if (!ObjectUtils.isEmpty(voteInfo)) {
                    VotePublish votePublish = GsonUtils.fromJson(voteInfo, VotePublish.class);
                    slice.getVoteController().bindVote(votePublish);
                }
            }
        } else if (requestCode == 0x3041) {
            try {
                String dataStr = data.getStringExtra("data");
                if (!TextUtils.isEmpty(dataStr)) {
                    JSONObject jsonPoi = new JSONObject(dataStr);
                    // The data extra wraps the payload as {result, data}, and optInt gives 0 when
                    // result is absent, so a missing result counts as success. Example:
                    // {"result":0,"data":{...}} sets the parsed location, while {"result":1}
                    // clears it to null.
                    int result = jsonPoi.optInt("result");
                    if (result == 0) {
                        slice.setLocation(GsonUtils.fromJson(jsonPoi.optString("data"), LocationInfo.class));
                    } else {
                        slice.setLocation((LocationInfo) null);
                    }
                }
            } catch (Exception e) {
                // A malformed JSON string ends up here and is only logged, leaving the location
                // unchanged.
                Logger2.logException(e);
            }
        } else if (requestCode == 0x3042 || requestCode == 0x3043) {
            // Both request codes share this path, and the code itself is forwarded to onUserPicked
            // along with the picked user.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String friendUuid = data.getStringExtra("friendUuid");
                    String friendCommunityName = data.getStringExtra("friendCommunityName");
                    Logger2.log("PublishActivity", friendUuid + friendCommunityName);
                    // Both the uuid and the name must be present; if either is empty, no user is
                    // picked.
                    if (TextUtils.isEmpty(friendUuid) || TextUtils.isEmpty(friendCommunityName)) {
                        return;
                    }
                    slice.getAtHelper().onUserPicked(requestCode, new AtUserInfo(friendUuid, friendCommunityName));
                }
            });
        } else if (requestCode == 0x3044) {
            try {
                String dataStr = data.getStringExtra("data");
                if (!TextUtils.isEmpty(dataStr)) {
                    JSONObject jsonPoi = new JSONObject(dataStr);
                    int result = jsonPoi.optInt("result");
                    if (result == 0) {
                        // Uses the same {result, data} envelope as the location result. On success
                        // the raw data string is handed unparsed to the reference slice, and any
                        // other result is ignored.
                        String refJson = jsonPoi.optString("data");
                        RefSlice refslice = getSlice(RefSlice.class);
                        refslice.setRefJson(refJson);
                    }
                }
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PublishMainSlice slice = getSlice(PublishMainSlice.class);
            if (slice == null) {
                // Without a main slice the back key is consumed and the activity stays open.
                return true;
            }
            // When the draft has content, the dialog replaces the default back handling. An empty
            // draft falls through to the default handling.
            if (slice.hasContent()) {
                slice.showDraftDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
