/*
 * Sets up the publish page from the launching intent and then gathers its state for sending.
 * onAttach finds the views and fills them either from a draft saved in the disk cache (when
 * is_draft is set and one exists) or from intent extras, then wires the buttons, the text watcher
 * and the keyboard listener. buildTaskData folds the current title, body, pictures, video, vote,
 * place, visibility and related slices into one PublishTaskData, which both draft saving and
 * publish use. publish sends it through PublishTask, or through PublishVideoTask when a video was
 * handed in, and both share one callback. The static accessors let helpers in this package read
 * and change the slice's private state; every method that touches views needs onAttach to have run
 * first.
 */
package com.tencent.qt.qtl.activity.community.publish.toolbar;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.community.R;
import com.tencent.container.page.PageParamsHelper;
import com.tencent.lol.permission.PermissionHelper;
import com.tencent.qt.qtl.activity.community.publish.PublishTask;
import com.tencent.qt.qtl.activity.community.publish.album.AlbumInfo;
import com.tencent.qt.qtl.activity.community.publish.bean.LocationInfo;
import com.tencent.qt.qtl.activity.community.publish.channels.ChannelType;
import com.tencent.qt.qtl.activity.community.publish.dialog.UploadProgressDialog;
import com.tencent.qt.qtl.activity.community.publish.bean.MediaItem;
import com.tencent.qt.qtl.activity.community.publish.bean.OuterLinkInfo;
import com.tencent.qt.qtl.activity.community.publish.bean.PublishTaskData;
import com.tencent.qt.qtl.activity.community.publish.picture.PicItem;
import com.tencent.qt.qtl.activity.community.publish.protocol.PublishResult;
import com.tencent.qt.qtl.activity.community.publish.video.PublishVideoInfo;
import com.tencent.qt.qtl.activity.community.publish.video.PublishVideoTask;
import com.tencent.qt.qtl.activity.community.publish.widget.PublishScrollView;
import com.tencent.qt.qtl.activity.community.publish.widget.VotePanel;
import com.tencent.wgx.utils.dialog.DialogUtil;
import com.tencent.wgx.utils.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The publish page's core: title, text (with its topics and named users), pictures, place,
 * visibility and vote; the send button publishes them through a PublishTask, with the upload progress shown meanwhile. A draft (the page
 * left with content) is kept on the device and opens again with is_draft.
 */
public class PublishMainSlice extends BaseSlice {
    /**
     * Disk cache key for the single draft slot: saving overwrites any earlier draft, and a
     * successful publish or the dialog's other button removes it.
     */
    private static final String DRAFT_KEY = "publish_draft";

    private final Activity activity;
    private final Intent intent;
    private final List<PicItem> picItems = new ArrayList<>();
    /**
     * Helper objects keyed by their own class and read through getHandler; onAttach registers
     * PicActionHandler here.
     */
    private final Map<Class<?>, Object> handlers = new HashMap<>();
    /**
     * Shared with package helpers through getChannelMap; this class only hands out the live map.
     */
    private final Map<ChannelType, Boolean> channelMap = new HashMap<>();
    /**
     * The restored draft, or the data of the last publish attempt; buildTaskData updates this same
     * object, so its uploaded pictures and media upload states carry over.
     */
    private PublishTaskData publishTaskData;
    /**
     * True only when is_draft was asked for and the cache really held a PublishTaskData.
     */
    private boolean draft;
    private boolean dirty;
    private int publishMode;
    private MediaItem mediaItem;
    private PublishVideoInfo videoInfo;
    private AlbumInfo albumInfo;
    private LocationInfo location;
    /**
     * Defaults to "all"; setVisibleType shows the only-self label just for "self".
     */
    private String visibleType = "all";
    private String fromText;
    private String generateText;
    private String templateText;
    private String zmSource;
    /**
     * Set while a publish task runs, so a second tap on send does nothing until the callback
     * resets it.
     */
    private boolean publishing;

    private EditText titleEdit;
    private EditText bodyEdit;
    private TextView bodyNumView;
    private View bodyNumLayout;
    private RecyclerView pictureRecycler;
    private View strategyLayout;
    private View videoView;
    private ViewGroup topContent;
    private PublishScrollView scrollView;
    private CheckedTextView faceCheck;
    private TextView locationView;
    private TextView visibilityView;
    private VotePanel voteController;
    private AtHelper atHelper;

    public PublishMainSlice(Activity activity) {
        super(activity);
        this.activity = activity;
        this.intent = activity.getIntent();
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        draft = intent.getBooleanExtra("is_draft", false);
        if (draft) {
            Object saved = CacheDiskStaticUtils.getSerializable(DRAFT_KEY);
            // A missing or foreign cache entry gives null, and the next line then drops back to
            // the intent path.
            publishTaskData = saved instanceof PublishTaskData ? (PublishTaskData) saved : null;
            draft = publishTaskData != null;
        }
        publishMode = intent.getIntExtra("publish_mode", 0);
        titleEdit = (EditText) findViewById(R.id.publish_title_edit);
        bodyEdit = (EditText) findViewById(R.id.publish_body_edit);
        bodyNumView = (TextView) findViewById(R.id.publish_body_num);
        bodyNumLayout = findViewById(R.id.publish_body_num_layout);
        pictureRecycler = (RecyclerView) findViewById(R.id.publish_pic_recycler);
        strategyLayout = findViewById(R.id.publish_strategy_layout);
        videoView = findViewById(R.id.publish_video_view);
        topContent = (ViewGroup) findViewById(R.id.publish_top_content);
        scrollView = (PublishScrollView) findViewById(R.id.publish_scroll);
        faceCheck = (CheckedTextView) findViewById(R.id.publish_face_check);
        locationView = (TextView) findViewById(R.id.publish_location);
        visibilityView = (TextView) findViewById(R.id.publish_visibility);
        atHelper = new AtHelper(bodyEdit);

        if (draft) {
            titleEdit.setText(publishTaskData.title);
            bodyEdit.setText(publishTaskData.body);
            if (publishTaskData.picItems != null) {
                picItems.addAll(publishTaskData.picItems);
            }
            location = publishTaskData.locationInfo;
            if (!TextUtils.isEmpty(publishTaskData.visibilityMode)) {
                visibleType = publishTaskData.visibilityMode;
            }
            // VotePanel takes its vote as a JSON string, so the restored vote is turned back into
            // JSON, the same form as the vote_info extra.
            voteController = new VotePanel(activity, GsonUtils.toJson(publishTaskData.votePublish));
        } else {
            titleEdit.setText(intent.getStringExtra("draft_title"));
            bodyEdit.setText(intent.getStringExtra("draft_content"));
            String pics = intent.getStringExtra("pics");
            if (!TextUtils.isEmpty(pics)) {
                // The pics extra is a JSON list of PicItem; a parse that gives null adds no
                // pictures.
                List<PicItem> list = GsonUtils.fromJson(pics, new TypeToken<List<PicItem>>() {
                }.getType());
                if (list != null) {
                    picItems.addAll(list);
                }
            }
            String video = intent.getStringExtra("video_info");
            if (!TextUtils.isEmpty(video)) {
                videoInfo = GsonUtils.fromJson(video, PublishVideoInfo.class);
                // The media item built from the video path makes hasContent count the video.
                mediaItem = new MediaItem(videoInfo.getVideoPath());
                videoView.setVisibility(View.VISIBLE);
            }
            String mode = intent.getStringExtra("visible_mode");
            if (!TextUtils.isEmpty(mode)) {
                visibleType = mode;
            }
            voteController = new VotePanel(activity, intent.getStringExtra("vote_info"));
        }
        // Registered before anything can call addPicFile, which looks this handler up to refresh
        // the list.
        handlers.put(PicActionHandler.class, new PicActionHandler(this, pictureRecycler));
        bodyEdit.addTextChangedListener(new BodyWatcher());
        // The initial text was set before the watcher was added, so the count is refreshed here by
        // hand.
        updateBodyNum();
        // Runs in both paths so the place and visibility labels show their fallbacks when nothing
        // was restored.
        setLocation(location);
        setVisibleType(this, visibleType);

        findViewById(R.id.publish_cancel).setOnClickListener(v -> {
            // As the page's back key: with content the draft dialog asks first.
            if (hasContent()) {
                showDraftDialog();
            } else {
                activity.finish();
            }
        });
        findViewById(R.id.publish_send).setOnClickListener(v -> publish());
        findViewById(R.id.publish_pic_btn).setOnClickListener(v ->
                PermissionHelper.INSTANCE.request("STORAGE", new AlbumPermissionCallback(this)));
        locationView.setOnClickListener(new LocationClickListener(this));
        visibilityView.setOnClickListener(new VisibilityClickListener(this));
        KeyboardPanelListener keyboardListener = new KeyboardPanelListener(this, null, null, 0, null, 0,
                topContent, faceCheck, (ViewGroup) findViewById(R.id.publish_face_panel));
        KeyboardUtils.registerSoftInputChangedListener(activity, height -> {
            // The keyboard reports its height: above zero means shown, zero means hidden.
            if (height > 0) {
                keyboardListener.onKeyboardShown(height);
            } else {
                keyboardListener.onKeyboardHidden();
            }
        });
    }

    private class BodyWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Order: the count first, then the topics are recoloured, then the topic slice sees
            // the new input.
            updateBodyNum();
            applyTextSpans(s);
            LabelSlice labelSlice = getSlice(LabelSlice.class);
            if (labelSlice != null) {
                labelSlice.onInputChanged(bodyEdit);
            }
        }
    }

    private void updateBodyNum() {
        // While an album is set, the count view is not overwritten here.
        if (albumInfo == null) {
            bodyNumView.setText(String.valueOf(bodyEdit.length()));
        }
    }

    /** Colours the topics of the text, and only them (a word that lost its topic mark is uncoloured). */
    public void applyTextSpans(Editable editable) {
        LabelSlice labelSlice = getSlice(LabelSlice.class);
        if (labelSlice != null && editable != null) {
            // All foreground colour spans go, not just topic ones, so a word that stopped being a
            // topic loses its colour; without a LabelSlice the text is left alone.
            for (ForegroundColorSpan span : editable.getSpans(0, editable.length(), ForegroundColorSpan.class)) {
                editable.removeSpan(span);
            }
            labelSlice.highlightTopics(editable);
        }
    }

    public boolean hasContent() {
        // A place or a visibility choice alone is not content; voteController is non-null once
        // onAttach has run.
        return titleEdit.length() > 0 || bodyEdit.length() > 0 || !picItems.isEmpty()
                || mediaItem != null || voteController.getVoteData() != null;
    }

    /** Asked when the page is left with content: keep it as a draft, or drop it. */
    public void showDraftDialog() {
        DialogUtil.showConfirmDialog(activity, "温馨提示", "是否保存草稿？", "不保存", "保存", (DialogInterface dialog, int which) -> {
            // Saving stores a snapshot of the current page, and the other button deletes any
            // stored draft; the page finishes in both cases.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                CacheDiskStaticUtils.put(DRAFT_KEY, buildTaskData());
            } else {
                CacheDiskStaticUtils.remove(DRAFT_KEY);
            }
            activity.finish();
        });
    }

    private PublishTaskData buildTaskData() {
        LabelSlice labelSlice = getSlice(LabelSlice.class);
        RefSlice refSlice = getSlice(RefSlice.class);
        // Reusing the restored object keeps its uploadedPictures, mediaUploadStateMap and link,
        // which are passed back into update below.
        PublishTaskData data = publishTaskData != null ? publishTaskData : new PublishTaskData();
        // A link from the page params wins; without one the draft's own link is kept.
        OuterLinkInfo link = getOuterLinkInfo();
        // Lists are copied, so later edits on the page do not change data already built or saved.
        data.update(titleEdit.getText().toString(), bodyEdit.getText().toString(),
                labelSlice != null ? new ArrayList<>(labelSlice.getTopicLabels()) : null, new ArrayList<>(picItems),
                9, mediaItem, link != null ? link : data.outerLinkInfo, generateText, templateText, zmSource, fromText, voteController.getVoteData(), null,
                location, new ArrayList<>(atHelper.getAtUsers()), null, null, null, visibleType,
                intent.getStringExtra("channel_id"), getListKey(), publishMode, null, null,
                refSlice != null ? refSlice.getRefInfo() : null, false, 0, null, intent.getStringExtra("template_id"),
                null, data.uploadedPictures, data.mediaUploadStateMap, intent.getStringExtra("enable_download"));
        return data;
    }

    private void publish() {
        if (publishing) {
            return;
        }
        if (!hasContent()) {
            ToastUtil.show("请输入内容");
            return;
        }
        // Set before anything else, so a tap arriving during the build or the dialog is ignored.
        publishing = true;
        publishTaskData = buildTaskData();
        UploadProgressDialog progress = new UploadProgressDialog(activity);
        progress.show();
        // Shared by both paths: a failure shows the message and keeps the page and any draft,
        // while success deletes the draft, returns RESULT_OK and closes the page.
        PublishTask.PublishCallback done = (boolean success, int code, String msg, PublishResult result) -> {
            publishing = false;
            progress.dismiss();
            if (!success) {
                ToastUtil.show(msg);
                return;
            }
            CacheDiskStaticUtils.remove(DRAFT_KEY);
            ToastUtil.show("发表成功");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        };
        if (videoInfo == null) {
            // Without a video, the whole task data, pictures and vote included, goes through
            // PublishTask.
            new PublishTask(publishTaskData, done).run();
            return;
        }
        // A video post goes through the video task (as CommunityServiceImpl.publishVideo), with the page's text and picks.
        PublishVideoTask task = new PublishVideoTask();
        // Text, topics, at-users and source come from the data just built, so both paths send the
        // same text.
        task.configure(publishTaskData.title, publishTaskData.body, publishTaskData.topicInfoList, location,
                publishTaskData.atUsers, visibleType, videoInfo, null, null, null, null, null, null, 0, null, false,
                publishTaskData.from, false, null, null);
        task.setCallback(done);
        task.run();
    }

    public void addPicFile(String file) {
        PicItem item = new PicItem();
        item.file = file;
        // Marked as album pictures so the next album return can replace them.
        item.isFromAlbum = true;
        picItems.add(item);
        // Needs onAttach to have registered the handler, otherwise the lookup gives null.
        getHandler(PicActionHandler.class).refresh();
    }

    public void setLocation(LocationInfo location) {
        this.location = location;
        // With no place, or a place without a title, the placeholder label shows.
        locationView.setText(location != null && !TextUtils.isEmpty(location.getTitle()) ? location.getTitle() : "所在位置");
    }

    @SuppressWarnings("unchecked")
    public <T> T getHandler(Class<T> cls) {
        // Unchecked: a class that was never registered gives null.
        return (T) handlers.get(cls);
    }

    public VotePanel getVoteController() {
        return voteController;
    }

    public AtHelper getAtHelper() {
        return atHelper;
    }

    public PublishTaskData getPublishTaskData() {
        return publishTaskData;
    }

    public boolean isDraft() {
        return draft;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setFromText(String fromText) {
        this.fromText = fromText;
    }

    /** The app (its id) the post was started from. */
    public String getSourceText() {
        return fromText;
    }

    public void setGenerateText(String generateText) {
        this.generateText = generateText;
    }

    public void setTemplateText(String templateText) {
        this.templateText = templateText;
    }

    public String getZmSource() {
        return zmSource;
    }

    public void setZmSource(String zmSource) {
        this.zmSource = zmSource;
    }

    /** The link a share hands the page (LolPostShare: link_title, link_uri_qt, link_uri_h5); null without one. */
    private OuterLinkInfo getOuterLinkInfo() {
        String qtUri = PageParamsHelper.getParam(activity, "link_uri_qt", "");
        String h5Uri = PageParamsHelper.getParam(activity, "link_uri_h5", "");
        // With neither link, null lets buildTaskData keep the draft's own link.
        if (TextUtils.isEmpty(qtUri) && TextUtils.isEmpty(h5Uri)) {
            return null;
        }
        return new OuterLinkInfo(PageParamsHelper.getParam(activity, "link_title", ""), qtUri, h5Uri, null);
    }

    public String getListKey() {
        return intent.getStringExtra("list_key");
    }

    public EditText getBodyEdit() {
        return bodyEdit;
    }

    public View getBodyNumLayout() {
        return bodyNumLayout;
    }

    public int getTitleMaxHeight() {
        return titleEdit.getMaxHeight();
    }

    public int getBodyMaxHeight() {
        return bodyEdit.getMaxHeight();
    }

    public RecyclerView getPictureRecycler() {
        return pictureRecycler;
    }

    public PublishScrollView getScrollView() {
        return scrollView;
    }

    static List<PicItem> getPicItemsFor(PublishMainSlice slice) {
        // Returns the live list, so changes made by a helper change what is published.
        return slice.picItems;
    }

    /** The album hands back its whole selection, the album pictures it was given included: they are replaced. */
    static void addPictureUrlsFor(PublishMainSlice slice, List<String> paths) {
        // For example, with pictures [A from album, B not] and an album return of [A, C], the list
        // becomes B, A, C; the kept pictures stay first and addPicFile refreshes after each one.
        slice.picItems.removeIf(item -> item.isFromAlbum);
        for (String path : paths) {
            slice.addPicFile(path);
        }
    }

    static void setAlbumInfo(PublishMainSlice slice, AlbumInfo albumInfo) {
        slice.albumInfo = albumInfo;
    }

    static TextView getBodyNumView(PublishMainSlice slice) {
        return slice.bodyNumView;
    }

    static CheckedTextView getFaceCheck(PublishMainSlice slice) {
        return slice.faceCheck;
    }

    static ViewGroup getTopContent(PublishMainSlice slice) {
        return slice.topContent;
    }

    static View getStrategyLayout(PublishMainSlice slice) {
        return slice.strategyLayout;
    }

    static View getVideoView(PublishMainSlice slice) {
        return slice.videoView;
    }

    static int getPublishMode(PublishMainSlice slice) {
        return slice.publishMode;
    }

    static MediaItem getMediaItem(PublishMainSlice slice) {
        return slice.mediaItem;
    }

    static Map<ChannelType, Boolean> getChannelMap(PublishMainSlice slice) {
        return slice.channelMap;
    }

    static Activity getActivity(PublishMainSlice slice) {
        return slice.activity;
    }

    static void setVisibleType(PublishMainSlice slice, String type) {
        slice.visibleType = type;
        // Any value other than "self" shows the public label, but the value is stored as given and
        // sent as visibility.
        slice.visibilityView.setText("self".equals(type) ? "仅自己可见" : "公开可见");
    }
}
