/*
 * Hosts a web page fragment in a title-bar activity and adapts the activity to what the page
 * reports. onCreate reads its settings from query parameters of the launching URI, or of the URL
 * nested in its "url" parameter. It then wires the back and close buttons, the page-info listener
 * and the menu listener into the WebViewFragment. Page-info callbacks restyle the nav background
 * and divider and save one browse record. Menu callbacks rebuild the title bar's right buttons.
 * The file-chooser callbacks are stored by the setters, answered in onActivityResult for request
 * code 10000 and cleared after one use.
 */
package com.tencent.mudule_web;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.common.log.Logger2;
import com.tencent.common.opensdk.web_extension.PageInfoModule;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.page.PageParamsHelper;
import com.tencent.container.page.activity.FragmentUriActivity;
import com.tencent.container.page.activity.title.NavBgView;
import com.tencent.container.page.activity.title.QTImageButton;
import com.tencent.info.data.entity.BaseEntity;
import com.tencent.info.data.entity.NormalFeedNewsBody;
import com.tencent.info.data.entity.SimpleEntity;
import com.tencent.info.data.entity.SimpleInfoEntity;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.lol.jsapi.function.PagePresentationModule;
import com.tencent.mudule_web.info.FileChooserClient;
import com.tencent.qt.qtl.utils.ScanRecordDataUtils;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.wgx.utils.DarkModeUtils;
import com.tencent.wgx.utils.click.SafeClickListener;
import com.tencent.wgx.utils.dialog.DialogUtil;

import java.util.List;

/**
 * description: 纯Web页面Activity
 */
public class PureWebActivity extends FragmentUriActivity implements FileChooserClient.UploadChooser {

    /**
     * Single-Uri file chooser callback; onActivityResult uses it only when the array callback is
     * not set, then clears it.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Multi-Uri file chooser callback; when set, it takes precedence over uploadMessage, and
     * handleFileChooserResult clears it after one reply.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Hidden at start and shown once the web view has gone back in its history, so the user can
     * leave the page in one tap.
     */
    private QTImageButton closeButton;
    private NavBgView navBgView;
    /**
     * Registered with the fragment so the page's menu items become title-bar buttons through
     * buildMenu.
     */
    private PagePresentationModule.MenuListener menuListener = this::buildMenu;
    private String gameId;
    private View titleBottomDivider;
    /**
     * Fetched lazily from the fragment on the first menu click and then reused for every later
     * menu event.
     */
    private PagePresentationModule presentationModule;

    /**
     * Receives page info from the fragment to restyle the nav bar and record the visit.
     */
    private PageInfoModule.PageInfoListener pageInfoListener = new PageInfoModule.PageInfoListener() {
        @Override
        public void onPageInfoChange(final PageInfoModule.PageInfo pageInfo) {
            // The destroyed check stops view updates after teardown; styling is skipped for null
            // info.
            if (pageInfo != null && !isDestroyed()) {
                PureWebActivity.updateNavBg(PureWebActivity.this, pageInfo.navBackgroundImageUrl, navBgView);

                // An isHideLine of "1" hides the divider, any other non-empty value shows it, and
                // an empty value leaves it as it is.
                if (titleBottomDivider != null && !TextUtils.isEmpty(pageInfo.isHideLine)) {
                    titleBottomDivider.setVisibility(TextUtils.equals(pageInfo.isHideLine, "1") ? View.GONE : View.VISIBLE);
                }
            }
            // Runs even when styling is skipped, because handlePageInfo does its own null check.
            handlePageInfo(pageInfo);
        }
    };

    @Override
    public void openImageChooserActivity() {
        // Opens an openable image picker; the request code 10000 is the one onActivityResult and
        // handleFileChooserResult accept.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, ""), 10000);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // The page URL is required; when the URL check rejects it, the activity finishes before
        // any views are wired.
        String url = getParam("url", "");
        if (!UrlChecker.isValid(url)) {
            Logger2.error(TAG, "onCreate url is not valid:" + url);
            finish();
            return;
        }
        navBgView = findViewById(R.id.nav_bg);
        String navBackgroundImageUrl = getParam("topbg", "");
        if (navBgView != null) {
            // Cropping is turned off for every launch, before any background image is loaded.
            navBgView.setCropBottom(false);
        }
        if (navBgView != null && !TextUtils.isEmpty(navBackgroundImageUrl)) {
            updateNavBg(PureWebActivity.this, navBackgroundImageUrl, navBgView);
        }

        titleBottomDivider = findViewById(R.id.title_bottom_divider);
        // Only the value 1 hides the divider at start; page info can change it later.
        int hideBottomLine = getParam("isHideLine", 0);
        if (hideBottomLine == 1 && titleBottomDivider != null) {
            titleBottomDivider.setVisibility(View.GONE);
        }

        // Back/close wiring applies only when the content fragment is a WebViewFragment; otherwise
        // closeButton stays null.
        if (getContentFragment() instanceof WebViewFragment) {
            WebViewFragment webFragment = (WebViewFragment) getContentFragment();
            webFragment.setMenuListener(menuListener);
            webFragment.setPageInfoListener(pageInfoListener);
            enableBackBarButton(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    if (webFragment == null) {
                        PureWebActivity.this.finish();
                    } else {
                        // goBack returns false when the web history is empty; the activity then
                        // finishes instead.
                        boolean canGoBack = webFragment.goBack();
                        if (!canGoBack) {
                            PureWebActivity.this.finish();
                        } else {
                            closeButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            // Assigned after the back listener is created, which is fine because the listener only
            // reads closeButton when clicked.
            closeButton = enableCloseBarButton();
            closeButton.setVisibility(View.GONE);
        }
        // The intent extra wins; the URI parameter is consulted only when the extra is absent or
        // 0.
        int navigationBarHidden = getIntent().getIntExtra("navigationBarHidden", 0);
        if (navigationBarHidden == 0) {
            navigationBarHidden = getParam("navigationBarHidden", 0);
        }
        // A value of 1 hides the title bar and makes the window fullscreen; any other value keeps
        // both.
        boolean isSlideEnable = 1 != navigationBarHidden;
        if (!isSlideEnable) {
            getTitleView().setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (getContentFragment() instanceof WebViewFragment) {
            WebViewFragment webFragment = (WebViewFragment) getContentFragment();
            // The back key is consumed only when the web view actually stepped back; otherwise
            // default handling runs.
            if (keyCode == KeyEvent.KEYCODE_BACK && webFragment != null && webFragment.goBack() && closeButton != null) {
                closeButton.setVisibility(View.VISIBLE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initParams() {
        super.initParams();
        initGameId();
    }

    private void initGameId() {
        gameId = PageParamsHelper.getParam(this, "", "");
        if (TextUtils.isEmpty(gameId)) {
            gameId = getParam("", "");
        }
    }

    @Override
    protected Fragment createFragment() {
        // Reuses the base class's argument bundle when present, so its entries are kept and these
        // three keys are added.
        Fragment fragment = super.createFragment();
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putInt("isPureWeb", 1);
        args.putBoolean("page_enable_share", true);
        args.putString("zmGameIdFromActivity", gameId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loads asynchronously and sets the bitmap only if the activity is still alive when the image
     * arrives. A failed or cleared load leaves the current image unchanged.
     */
    public static void updateNavBg(final Activity activity, String navBackgroundImageUrl, final ImageView navBgView) {
        // Empty URLs, a missing view, or a missing or destroyed activity skip the load entirely.
        if (navBgView != null && !TextUtils.isEmpty(navBackgroundImageUrl) && activity != null && !activity.isDestroyed()) {
            ImageLoader3.loadBitmap(activity, navBackgroundImageUrl, new CustomTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (!activity.isDestroyed()) {
                        navBgView.setImageBitmap(resource);
                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                }

            });
        }
    }

    /**
     * Counts callbacks that carried an authorUuid, but never goes above 1; see handlePageInfo.
     */
    int authorUuidSeenCount = 0;
    /**
     * Set once a record is saved, so each activity instance writes at most one browse record.
     */
    private boolean feedSaved;

    /**
     * 保存浏览记录
     *
     * @param pageInfo
     */
    private void handlePageInfo(PageInfoModule.PageInfo pageInfo) {
        // Records nothing when the app config disables browse records, and returns early for null
        // info.
        if (!AppConfig2.isBrowseRecordEnabled()) {
            return;
        }
        if (pageInfo == null) return;
        try {
            boolean needSaveRecord = false;
            // 有 authorUuid 时，第二次回调才保存
            if (TextUtils.isEmpty(pageInfo.authorUuid)) {
                // Without an author uuid the first callback is saved immediately. With one, the
                // first callback only sets the counter and the second saves. For example,
                // callbacks A(uuid) then B(uuid): A sets the count to 1 and B saves.
                needSaveRecord = true;
            } else if (!TextUtils.isEmpty(pageInfo.authorUuid)) {
                if (authorUuidSeenCount > 0) {
                    needSaveRecord = true;
                }
                authorUuidSeenCount = 1;
            }
            if (needSaveRecord && !feedSaved) {
                feedSaved = true;
                ScanRecordDataUtils.SaveFeedsItem spFeedItem = new ScanRecordDataUtils.SaveFeedsItem();
                // The scan time is the current epoch time in milliseconds, kept as a string.
                spFeedItem.scanTime = String.valueOf(System.currentTimeMillis());

                // 创建FeedNews信息
                NormalFeedNewsBody body = new NormalFeedNewsBody();
                SimpleInfoEntity.FOOTER footer = new SimpleInfoEntity.FOOTER();
                if (pageInfo.reportInfo != null) {
                    // The nickname becomes the footer source and the head value the body icon;
                    // both are optional and read via toString.
                    if (pageInfo.reportInfo.get("nick") != null) {
                        footer.source = pageInfo.reportInfo.get("nick").toString();
                    }
                    if (pageInfo.reportInfo.get("head") != null) {
                        body.icon = pageInfo.reportInfo.get("head").toString();
                    }
                }
                // The title falls back to the content text when the page has no title; if both are
                // empty, no title is set.
                if (!TextUtils.isEmpty(pageInfo.title)) {
                    body.title = pageInfo.title;
                } else if (!TextUtils.isEmpty(pageInfo.content)) {
                    body.title = pageInfo.content;
                }
                body.imgUrl = pageInfo.thumbUrl;
                body.isVideo = pageInfo.isVideo;
                body.portrait = pageInfo.portrait;
                SimpleEntity.FeedNews feedNews = new SimpleEntity.FeedNews();
                feedNews.body = body;
                feedNews.footer = footer;
                // 创建FeedBase信息
                BaseEntity.FeedBase feedBase = new BaseEntity.FeedBase();
                // The page's commentId is the content id and its URL is the intent, so a saved
                // record can reopen the page.
                feedBase.contentId = pageInfo.commentId;
                feedBase.intent = pageInfo.url;

                spFeedItem.feedBase = feedBase;
                spFeedItem.feedNews = feedNews;
                ScanRecordDataUtils.getInstance().saveFeedItem(spFeedItem);
            }
        } catch (Exception e) {
            // Any failure while building or saving the record is logged and swallowed, so page
            // callbacks keep running.
            Logger2.error("", "PureWebActivity页面保存本地浏览记录数据异常");
            e.printStackTrace();
        }
    }


    private void buildMenu(List<PagePresentationModule.MenuItem> menuItems) {
        // Clears the existing right buttons first, so each menu update replaces the previous set
        // instead of adding to it.
        getTitleView().clearRightButtons();

        if (menuItems != null && menuItems.size() > 0) {
            for (final PagePresentationModule.MenuItem menuItem : menuItems) {
                // Null entries are skipped. Items with neither an icon nor a name get no button.
                if (menuItem == null) {
                    continue;
                }

                SafeClickListener safeClickListener = new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        // Resolves the presentation module on first click, not at build time, and
                        // caches it in the field.
                        if (presentationModule == null && getContentFragment() instanceof WebViewFragment) {
                            WebViewFragment webFragment = (WebViewFragment) getContentFragment();
                            presentationModule = webFragment.getPresentationModule();
                        }
                        // Items without an event do nothing when clicked, even if they have child
                        // menus.
                        if (presentationModule != null && !TextUtils.isEmpty(menuItem.event)) {
                            // Without children the item's own event goes to the page. With
                            // children, a list dialog of child names opens instead.
                            if (ObjectUtils.isEmpty(menuItem.childMenus)) {
                                presentationModule.dispatchMenuEvent(menuItem.event);
                            } else {
                                // Slots for null children stay null in the names array, so dialog
                                // positions still match the childMenus indices.
                                String[] childMenuName = new String[menuItem.childMenus.size()];
                                int childMenusSize = menuItem.childMenus.size();
                                for (int i = 0; i < childMenusSize; i++) {
                                    if (menuItem.childMenus.get(i) != null) {
                                        childMenuName[i] = menuItem.childMenus.get(i).name;
                                    }
                                }
                                DialogUtil.showListDialog(v.getContext(), "", childMenuName,
                                        (parent, view1, position, id) -> {
                                            // The dialog can outlive the activity; picks after
                                            // destruction are ignored.
                                            if (((Activity) v.getContext()).isDestroyed()) {
                                                return;
                                            }
                                            if (position < 0) {
                                                return;
                                            }
                                            try {
                                                // Dispatches only a child that exists at the picked
                                                // position and has a non-empty event; errors are
                                                // logged.
                                                if (position < menuItem.childMenus.size() && menuItem.childMenus.get(position) != null && !TextUtils.isEmpty(menuItem.childMenus.get(position).event)) {
                                                    presentationModule.dispatchMenuEvent(menuItem.childMenus.get(position).event);
                                                }
                                            } catch (Exception e) {
                                                Logger2.printException(e);
                                            }
                                        });
                            }
                        }
                    }
                };
                if (!TextUtils.isEmpty(menuItem.icon)) {//设置图片按钮
                    // Starts with a placeholder drawable, sized 21dp square, that the remote icon
                    // replaces when it loads.
                    QTImageButton qtImageButton = getTitleView().addRightButton(R.drawable.default_l_dark, safeClickListener);
                    if (qtImageButton.getImageView() != null) {
                        if (qtImageButton.getImageView().getLayoutParams() != null) {
                            qtImageButton.getImageView().getLayoutParams().width = ConvertUtils.dp2px(21.0F);
                            qtImageButton.getImageView().getLayoutParams().height = ConvertUtils.dp2px(21.0F);
                        }
                        // In dark mode the icon is tinted white so it stays visible on the dark
                        // title bar.
                        if (DarkModeUtils.isDarkMode() && this.getResources() != null) {
                            qtImageButton.getImageView().setColorFilter(this.getResources().getColor(R.color.C_ffffff));
                        }
                        ImageLoader3.load(this, menuItem.icon, qtImageButton.getImageView(), R.drawable.default_l_dark);
                    }
                } else if (!TextUtils.isEmpty(menuItem.name)) {
                    addRightButton(menuItem.name, safeClickListener);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the image-chooser request is handled here; other results stop after the base class
        // call.
        if (requestCode != 10000) {
            return;
        }

        if (uploadMessage == null && uploadMessageAboveL == null) {
            return;
        }

        // A cancel or an empty result gives null, which the single-Uri callback receives as "no
        // file".
        Uri userPhotos = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();

        // The array callback is preferred and answered with its own parsing; otherwise the
        // single-Uri callback gets the URI and is cleared.
        if (uploadMessageAboveL != null) {
            handleFileChooserResult(requestCode, resultCode, intent);
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(userPhotos);
            uploadMessage = null;
        }
    }

    @Override
    public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
        this.uploadMessage = uploadMessage;
    }

    @Override
    public void setUploadMessageAboveL(ValueCallback<Uri[]> uploadMessageAboveL) {
        this.uploadMessageAboveL = uploadMessageAboveL;
    }

    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        // Repeats onActivityResult's guards so the method never answers a missing callback.
        if (requestCode != 10000 || uploadMessageAboveL == null) {
            return;
        }

        Uri[] result = null;

        if (resultCode == RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            // Multi-select results arrive as ClipData, one URI per item.
            if (clipData != null) { // 处理多选情况
                result = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    result[i] = clipData.getItemAt(i).getUri();
                }
            }
            // When a data string is also present, it replaces the ClipData list with a single
            // parsed URI.
            if (dataString != null) {
                result = new Uri[]{Uri.parse(dataString)};
            }
        }
        // Always replies, with null on cancel or failure, then clears the callback so it is not
        // answered twice.
        uploadMessageAboveL.onReceiveValue(result);
        uploadMessageAboveL = null;
    }

    @Override
    protected <Type> Type getParam(String key, Type defaultValue) {
        Uri data = null;
        try {
            data = getIntent().getData();
            // Without intent data there is nothing to read, so the default comes back at once.
            if (data == null) {
                return defaultValue;
            }
            Type value = getArgFromUri(data, key, defaultValue);
            if (value == null) {
                String url = data.getQueryParameter("url");
                data = Uri.parse(url);
                value = getArgFromUri(data, key, defaultValue);
            }
            if (value != null) {
                return value;
            }
        } catch (Exception e) {
            Logger2.warn(TAG, "getArg key:" + key + " data:" + (data == null ? "" : data) + " default:" + defaultValue);
        }
        return defaultValue;
    }

    /**
     * 从uri中获取基础数据类型，类型由默认值决定
     *
     * @param key          key值
     * @param defaultValue 默认值
     * @return 根据默认值的类型返回对应类型，没有找到相关值返回null
     */
    protected <Type> Type getArgFromUri(Uri uri, String key, Type defaultValue) {
        if (uri == null) {
            return null;
        }
        try {
            String value = uri.getQueryParameter(key);
            // Missing and empty values both give null, which lets getParam try the nested URL.
            if (TextUtils.isEmpty(value)) {
                return null;
            }
            if (defaultValue == null) {
                return (Type) value;
            } else if (defaultValue instanceof Integer) {
                return (Type) Integer.valueOf(Integer.parseInt(value));
            } else if (defaultValue instanceof Long) {
                return (Type) Long.valueOf(Long.parseLong(value));
            } else if (defaultValue instanceof Boolean) {
                return (Type) Boolean.valueOf("true".equalsIgnoreCase(value));
            }
            // A default of any other type, such as a String, returns the raw query text.
            return (Type) value;

        } catch (Exception e) {
            Logger2.printException(e);
        }

        return null;
    }
}
