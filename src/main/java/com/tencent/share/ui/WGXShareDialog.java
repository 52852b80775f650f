/*
 * Full-screen, bottom-anchored dialog that inflates a supplied layout and fills whichever of its
 * known views exist: title, background, share image, a channel row, an operation row that also
 * holds custom items, and an optional bottom container. Each setter finds its view by id, and most
 * do nothing when the layout lacks it, so one class serves layouts with different parts. Item
 * buttons are inflated from a shared item layout and take their label and icon from ShareItemInfo
 * or the custom item. On click they call the listener and then dismiss. After every row change the
 * separators are recomputed from which rows are visible. Tapping the root or the close view
 * dismisses and reports cancel.
 */
package com.tencent.share.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.tencent.oneshare.R;
import com.tencent.share.core.WGXShareChannel;
import com.tencent.share.core.WGXShareOperation;

import java.util.List;

public class WGXShareDialog extends Dialog {

  /**
   * Read at click time, so setting it after the click handlers are attached still takes effect;
   * null means no callback.
   */
  private ShareDialogs.CancelListener mOnCancelClickListener;

  public WGXShareDialog(Context context, int layout) {
    super(context);
    initContentView(layout);
    initStyle();
  }

  public WGXShareDialog(Context context, int themeId, int layout) {
    super(context, themeId);
    initContentView(layout);
    initStyle();
  }

  private void initStyle() {
    if (getWindow() == null) return;
    // Only API levels above 23 also request dark status-bar icons; level 23 itself takes the else
    // branch.
    if (Build.VERSION.SDK_INT > 23) {
      getWindow().getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
    } else {
      getWindow().getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    // Filling the whole window lets the root view cover the screen, so a tap on the empty area
    // reaches the root click handler.
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    lp.gravity = Gravity.BOTTOM;
    getWindow().setAttributes(lp);

    // Back press and outside touch cancel the dialog without calling mOnCancelClickListener,
    // unlike root and close-button clicks.
    setCancelable(true);
    setCanceledOnTouchOutside(true);
  }

  private void initContentView(int layout) {
    // Inflating against a throwaway FrameLayout with attachToRoot false keeps the layout root's
    // size params, and the cast requires that root to be a ViewGroup.
    ViewGroup root = (ViewGroup) LayoutInflater.from(getContext()).inflate(layout, new FrameLayout(getContext()), false);
    setContentView(root);

    // Only clicks that no child consumes reach the root; they dismiss first and then report
    // cancel.
    root.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
        if (mOnCancelClickListener != null) {
          mOnCancelClickListener.onCancel();
        }
      }
    });

    // The close button is optional, and layouts without iv_close rely on the root tap alone.
    View closeV = findViewById(R.id.iv_close);
    if (closeV != null) {
      closeV.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dismiss();
          if (mOnCancelClickListener != null) {
            mOnCancelClickListener.onCancel();
          }
        }
      });
    }
  }

  public void setOnCancelClickListener(ShareDialogs.CancelListener listener) {
    mOnCancelClickListener = listener;
  }

  public void setTitle(String title) {
    TextView titleV = (TextView) findViewById(R.id.tv_title);
    if (titleV != null) titleV.setText(title);
  }

  public void setBackground(Bitmap bitmap) {
    ImageView background = (ImageView) findViewById(R.id.iv_background);
    if (background == null) return;
    if (bitmap == null) {
      background.setVisibility(View.GONE);
    } else {
      background.setImageBitmap(bitmap);
      background.setVisibility(View.VISIBLE);
    }
  }

  public void setShareContent(Bitmap shareImage, int margin) {
    ImageView shareView = (ImageView) findViewById(R.id.iv_share_image);
    if (shareView != null) {
      if (shareImage != null) {
        int screenWidth = ScreenUtils.getScreenWidth();
        // Images wider than the screen are scaled to screen width with the aspect ratio kept: a
        // 2160x3840 image on a 1080-wide screen gets scale 0.5 and becomes 1080x1920, while
        // narrower images are shown as given.
        if (shareImage.getWidth() > screenWidth) {
          float scale = screenWidth * 1.0f / shareImage.getWidth();
          Matrix matrix = new Matrix();
          matrix.postScale(scale, scale);
          Bitmap scaleImage = Bitmap.createBitmap(shareImage, 0, 0, shareImage.getWidth(), shareImage.getHeight(), matrix, true);
          shareView.setImageBitmap(scaleImage);
        } else {
          shareView.setImageBitmap(shareImage);
        }
        shareView.setVisibility(View.VISIBLE);
        // A zero margin keeps the layout's value, and the cast requires the image's parent to be a
        // LinearLayout.
        if (margin != 0) {
          LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) shareView.getLayoutParams();
          params.topMargin = margin;
        }
      } else {
        shareView.setVisibility(View.GONE);
      }
    }
  }

  public void setShareChannels(List<WGXShareChannel> channels, ShareDialogs.ChannelClickListener l) {
    LinearLayout shareChannelsContainer = (LinearLayout) findViewById(R.id.ll_share_channels);
    // The separator pass below runs even when the layout has no channel row.
    if (shareChannelsContainer != null) buildShareChannels(shareChannelsContainer, channels, l);
    buildMiddleSeparatorView();
  }

  public void setShareOperations(
      List<WGXShareOperation> operations,
      ShareDialogs.OperationClickListener l,
      List<CustomShareItem> customItems) {
    LinearLayout operationsContainer = (LinearLayout) findViewById(R.id.ll_share_operations);
    if (operationsContainer != null) buildShareOperations(operationsContainer, operations, l, customItems);
    buildMiddleSeparatorView();
  }

  public void setCustomBottomView(View v) {
    LinearLayout bottomContainer = (LinearLayout) findViewById(R.id.ll_custom_bottom);
    // Unlike the other setters, this one requires ll_custom_bottom to exist, and each call adds
    // another view instead of replacing the last one.
    bottomContainer.setVisibility(View.VISIBLE);
    bottomContainer.addView(v);
    buildMiddleSeparatorView();
  }

  protected void buildShareOperations(
      final ViewGroup operationsContainer,
      final List<WGXShareOperation> operations,
      final ShareDialogs.OperationClickListener l,
      List<CustomShareItem> customItems) {

    // ObjectUtils.isNotEmpty treats null as empty, but both loops below run once either list has
    // entries, so both lists must then be non-null.
    if (ObjectUtils.isNotEmpty(operations) || ObjectUtils.isNotEmpty(customItems)) {
      operationsContainer.setVisibility(View.VISIBLE);
      if (operationsContainer.getParent() instanceof ViewGroup) {
        ((ViewGroup) operationsContainer.getParent()).setVisibility(View.VISIBLE);
      }
      // create display components
      for (final WGXShareOperation operation : operations) {
        View operationView = buildShareItemView(ShareItemInfo.forOperation(operation), operationsContainer);
        // Operations without a ShareItemInfo entry are skipped without a view.
        if (operationView == null) continue;
        operationView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The listener runs before dismiss and must be non-null once an operation is clicked.
            l.onOperationClick(operation);
            dismiss();
          }
        });
        operationsContainer.addView(operationView);
      }
      for (final CustomShareItem customItem : customItems) {
        View customView = buildShareCustomItemView(customItem, operationsContainer);
        if (customView == null) continue;
        customView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Each custom item needs a non-null clickListener, or the click throws.
            customItem.clickListener.onClick(customItem);
            dismiss();
          }
        });
        operationsContainer.addView(customView);
      }
    } else {
      // Hiding the row's parent as well removes the whole section, and the separator pass then
      // sees the row as not visible.
      operationsContainer.setVisibility(View.GONE);
      if (operationsContainer.getParent() instanceof ViewGroup) {
        ((ViewGroup) operationsContainer.getParent()).setVisibility(View.GONE);
      }
    }
  }

  protected void buildShareChannels(
      final ViewGroup channelsContainer,
      final List<WGXShareChannel> channels,
      final ShareDialogs.ChannelClickListener l) {
    // A null or empty list hides the channel row and its parent.
    if (ObjectUtils.isNotEmpty(channels)) {
      channelsContainer.setVisibility(View.VISIBLE);
      if (channelsContainer.getParent() instanceof ViewGroup) {
        ((ViewGroup) channelsContainer.getParent()).setVisibility(View.VISIBLE);
      }
      // create display components
      for (final WGXShareChannel channel : channels) {
        View channelView = buildShareItemView(ShareItemInfo.forChannel(channel), channelsContainer);
        if (channelView == null) continue;
        channelView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            l.onShareChannelClick(channel);
            dismiss();
          }
        });
        channelsContainer.addView(channelView);
      }
    } else {
      channelsContainer.setVisibility(View.GONE);
      if (channelsContainer.getParent() instanceof ViewGroup) {
        ((ViewGroup) channelsContainer.getParent()).setVisibility(View.GONE);
      }
    }
  }

  /**
   * Uses the same item layout and view ids as channels and operations, so custom entries look like
   * them.
   */
  private View buildShareCustomItemView(CustomShareItem item, ViewGroup parent) {
    if (item == null) return null;

    View shareView = LayoutInflater.from(getContext()).inflate(R.layout.view_share_list_item, parent, false);
    ImageView imageV = (ImageView) shareView.findViewById(R.id.share_app_icon);
    TextView textV = (TextView) shareView.findViewById(R.id.share_app_name);
    imageV.setImageResource(item.iconRes);
    textV.setText(item.title);
    return shareView;
  }

  /**
   * Returns null for a missing info entry, which callers read as the cue to skip that item.
   */
  private View buildShareItemView(ShareItemInfo info, ViewGroup parent) {
    if (info == null) return null;
    View shareView = LayoutInflater.from(getContext()).inflate(R.layout.view_share_list_item, parent, false);
    ImageView imageV = (ImageView) shareView.findViewById(R.id.share_app_icon);
    TextView textV = (TextView) shareView.findViewById(R.id.share_app_name);
    imageV.setImageResource(info.iconRes);
    textV.setText(info.label);
    return shareView;
  }

  /**
   * Looks up all five views again on each call, so it reflects whatever state the latest setter
   * left. Called after channels are set, it still sees the operation row's visibility as the
   * layout defines it; the call made after operations gives the final result.
   */
  private void buildMiddleSeparatorView() {
    View middleSeparatorView = findViewById(R.id.view_middle_separator);
    View bottomSeparatorView = findViewById(R.id.view_bottom_separator);
    LinearLayout operationsContainer = (LinearLayout) findViewById(R.id.ll_share_operations);
    LinearLayout channelsContainer = (LinearLayout) findViewById(R.id.ll_share_channels);
    LinearLayout customBottomContainer = (LinearLayout) findViewById(R.id.ll_custom_bottom);

    // 上下都有时显示中间分隔线
    if (middleSeparatorView != null && operationsContainer != null && channelsContainer != null) {
      // Shows the middle line only when both rows are visible; otherwise it becomes INVISIBLE
      // rather than GONE, so its space stays. Example: channels present and no operations hides
      // the operation row, which turns the line invisible.
      if (channelsContainer.getVisibility() == View.VISIBLE && operationsContainer.getVisibility() == View.VISIBLE) {
        middleSeparatorView.setVisibility(View.VISIBLE);
      } else {
        middleSeparatorView.setVisibility(View.INVISIBLE);
      }
    }

    // 有自定义视图显示底部分隔线
    if (bottomSeparatorView != null) {
      // The bottom line follows the custom bottom container, which only setCustomBottomView makes
      // visible.
      if (customBottomContainer != null && customBottomContainer.getVisibility() == View.VISIBLE) {
        bottomSeparatorView.setVisibility(View.VISIBLE);
      } else {
        bottomSeparatorView.setVisibility(View.INVISIBLE);
      }
    }
  }
}
