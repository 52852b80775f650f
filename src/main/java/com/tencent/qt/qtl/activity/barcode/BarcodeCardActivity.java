/*
 * Shows a QR card for the uuid carried in the launching intent's URI. onCreate finishes early when
 * there is no uuid, and otherwise binds the views before loadBarcode, which needs them.
 * loadBarcode loads the user profile to fill the avatar, name and game tier tags. It also builds
 * the card URL from the uuid via AppConfig2.resolveUrl, encodes it as a QR bitmap on a background
 * executor, and posts the bitmap to the UI thread. The overflow menu either shares a bitmap
 * capture of the card or, after storage permission is granted, saves that capture as a PNG in the
 * app directory.
 */
package com.tencent.qt.qtl.activity.barcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.tencent.mlol.sns.UserRoute;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.app.AppContext;
import com.tencent.container.app.AppDirs;
import com.tencent.container.page.activity.LolActivity;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.lol.permission.PermissionHelper;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.profile.user.UserInfoLoader;
import com.tencent.profile.user.entity.GameInfo;
import com.tencent.profile.user.entity.User;
import com.tencent.qbar.QrCodeEncoder;
import com.tencent.qt.barcode.R;
import com.tencent.share.dialog.ShareDialogHelper;
import com.tencent.wgx.utils.IntentUtils;
import com.tencent.wgx.utils.ViewStyler;
import com.tencent.wgx.utils.dialog.DialogUtil;
import com.tencent.wgx.utils.toast.ToastUtil;

import java.io.File;

import kotlin.Pair;

public class BarcodeCardActivity extends LolActivity {

    /**
     * The single %s is filled with the user's uuid in loadBarcode.
     */
    public static final String BARCODE_CARD_URL_VAL = "https://card.example/cp/a20231212val_static_page/page/person/index.html?uuid=%s";
    public static final String BARCODE_CARD_URL = BARCODE_CARD_URL_VAL;

    private String userUuid;
    private String barcodeUrl;

    private ImageView headerImage;
    private TextView snsNameView;
    private ImageView barcodeImage;
    private ImageView logoImage;
    private LinearLayout gameInfoContainer;

    private static final String[] menuItems = {"", ""};

    /**
     * region is written into the URI, but parseIntent reads only uuid.
     */
    public static void launch(Context context, String uuid, int region) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(String.format("valpage://barcode_card?uuid=%s&region=%s", uuid, "" + region)));
        context.startActivity(intent);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        enableBackBarButton();
        getTitleView().addRightButton(R.drawable.menu_more_pressed, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.barcode_card;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Finishing before bindViews means views are never looked up or filled without a uuid.
        if (!parseIntent()) {
            finish();
            return;
        }

        bindViews();
        loadBarcode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean parseIntent() {
        Uri uri = IntentUtils.getUri(getIntent());
        if (uri == null) {
            return false;
        }

        userUuid = uri.getQueryParameter("uuid");

        if (TextUtils.isEmpty(userUuid)) {
            return false;
        }

        return true;
    }

    private void bindViews() {
        // Only the viewer's own uuid gets the specific title.
        setTitle(AppContext.getUuid().equals(userUuid) ? "我的掌瓦二维码" : "");

        headerImage = (ImageView) findViewById(R.id.header);
        snsNameView = (TextView) findViewById(R.id.sns_name);
        barcodeImage = (ImageView) findViewById(R.id.barcode);
        logoImage = (ImageView) findViewById(R.id.logo);
        gameInfoContainer = (LinearLayout) findViewById(R.id.game_info_container);
    }

    private void loadBarcode() {
        loadUserInfo();
        // ensureLoaded is called before resolveUrl so the URL is resolved against loaded config.
        AppConfig2.ensureLoaded();
        barcodeUrl = String.format(BARCODE_CARD_URL, userUuid);
        barcodeUrl = AppConfig2.resolveUrl(barcodeUrl);
        Logger2.info(TAG, "barcode :" + barcodeUrl);
        generateBarcodeAsync();
    }

    private void loadUserInfo() {
        // A null user from onLoaded is ignored, and a non-null one is forwarded to onCached with
        // fromCache false, so both paths fill the same views.
        UserInfoLoader.loadUser(new Pair<String, String>(userUuid, ""), false, new UserInfoLoader.LoadCallback() {
            @Override
            public void onLoaded(int errCode, User userInfo) {
                if (userInfo != null) {
                    onCached(userInfo, false);
                }
            }

            @Override
            public void onCached(User userInfo, boolean fromCache) {
                // Callbacks may arrive after the activity is gone, so view updates are skipped
                // then.
                if (isDestroyed()) {
                    return;
                }
                fillUserSummary(headerImage, snsNameView, null, userInfo);
                if (logoImage != null) {
                    ImageLoader3.load(BarcodeCardActivity.this, userInfo.communityInfo.getSmallHeadUrl(), logoImage);
                }
            }
        });
    }

    private void generateBarcodeAsync() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // The QR is encoded at 169 dp and the ImageView is resized to the same 169 dp,
                    // so the bitmap is not scaled.
                    final Bitmap qrBitmap = QrCodeEncoder.encode(barcodeUrl, SizeUtils.dp2px(169.f));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams params = barcodeImage.getLayoutParams();
                            params.width = ConvertUtils.dp2px(169.0F);
                            params.height = ConvertUtils.dp2px(169.0F);
                            barcodeImage.requestLayout();
                            barcodeImage.setImageBitmap(qrBitmap);
                        }
                    });
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }
        };
        // Encoding runs off the main thread. An encoding exception is logged, and the barcode
        // image is simply left empty.
        ThreadManager.getInstance().getExecutor().execute(task);
    }

    private void showMoreMenu() {
        DialogUtil.showListDialog(context, null, menuItems, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 shares the card capture, which is null if capturing failed. Position
                // 1 saves it.
                if (position == 0) {
                    ShareDialogHelper.showImageDialog(BarcodeCardActivity.this, captureBarcodeCard());
                } else if (position == 1) {
                    // Saving only starts once STORAGE permission is granted, and denial does
                    // nothing.
                    PermissionHelper.INSTANCE.request("STORAGE", new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            saveBarcodeToAlbum();
                        }

                        @Override
                        public void onDenied() {
                            // Do nothing
                        }
                    });
                }
            }
        });
    }

    private void saveBarcodeToAlbum() {
        ThreadManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    Bitmap bitmap = captureBarcodeCard();
                    // 保存在APP自己的目录下
                    File file = new File(AppDirs.getAppDir(), System.currentTimeMillis() + ".png");
                    success = ImageUtils.save(bitmap, file, Bitmap.CompressFormat.PNG);
                    if (success) {
                        // The media scanner is notified only after a successful save, so the image
                        // appears in the gallery.
                        FileUtils.notifySystemToScan(file);
                    }
                } finally {
                    // The finally block guarantees a result toast even if capture or save throws,
                    // with success then false. The exception still propagates out of run
                    // afterwards.
                    boolean finalSuccess = success;
                    runOnUiThread(() -> showSaveResult(finalSuccess));
                }
            }

            private static void showSaveResult(boolean success) {
                ToastUtil.show(success ? R.drawable.icon_success : R.drawable.notice, success ? "" : "", false);
            }
        });
    }

    private Bitmap captureBarcodeCard() {
        try {
            View view = findViewById(R.id.barcode_card);
            // The card is drawn with the no-corners background, and the normal background is
            // restored after drawing.
            view.setBackgroundResource(R.drawable.bkg_my_barcode_with_no_corners);
            // The bitmap takes the view's current laid-out size. A zero size makes createBitmap
            // throw, which is caught and gives a null result.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            view.setBackgroundResource(R.drawable.bkg_my_barcode);
            return bitmap;
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return null;
    }

    /**
     * A null user is ignored. A null clickView skips the profile link, and this activity always
     * passes null.
     */
    public void fillUserSummary(ImageView headerImage, TextView snsNameView, View clickView, final User user) {
        if (user == null) {
            return;
        }
        ImageLoader3.load(this, user.communityInfo.getSmallHeadUrl(), headerImage, R.drawable.sns_default);
        // Caps the name width at the screen width minus 210 dp.
        snsNameView.setMaxWidth(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(210.0F));
        snsNameView.setText(user.communityInfo.name);
        if (clickView != null) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserRoute.INSTANCE.openUserProfile(v.getContext(), user.communityInfo.uuid);
                }
            });
        }
        // Clears earlier rows so that repeated fills, such as a cached result followed by a fresh
        // one, do not duplicate tags.
        gameInfoContainer.removeAllViews();
        if (CollectionUtils.isNotEmpty(user.gameInfoList)) {
            for (GameInfo gameInfo : user.gameInfoList) {
                TextView gameTextView = (TextView) LayoutInflater.from(this).inflate(
                            R.layout.comment_game_info, gameInfoContainer, false);
                ViewStyler.setTextColor(gameTextView, gameInfo.gameColor);
                ViewStyler.setBackgroundColor((View) gameTextView, gameInfo.gameColor, 31);

                // A game entry with an empty tier is inflated but never added.
                if (!TextUtils.isEmpty(gameInfo.tier)) {
                    gameTextView.setText(gameInfo.tier);
                    gameInfoContainer.addView(gameTextView);
                }
            }
        }
    }
}
