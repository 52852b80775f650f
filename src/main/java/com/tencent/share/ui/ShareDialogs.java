/*
 * Collects share-dialog settings through chained setters on a builder and turns them into a
 * configured dialog in build(). Channels, operations and custom items accumulate in lists across
 * calls, while each listener setter replaces the previous listener. build() creates the dialog
 * with the chosen theme and layout. It then pushes title, background, share image, channels,
 * operations with custom items, the optional bottom view and the cancel listener into it in that
 * order. The xhs channel is dropped first when ShareUtils reports it is not installed. The three
 * listener interfaces carry click and cancel events back from the dialog.
 */
package com.tencent.share.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.tencent.oneshare.R;
import com.tencent.share.core.ShareUtils;
import com.tencent.share.core.WGXShareChannel;
import com.tencent.share.core.WGXShareOperation;

import java.util.ArrayList;
import java.util.List;

public class ShareDialogs {

  public static class ShareDialogBuilder {

    protected Context context;
    protected int layoutRes = R.layout.dialog_share_view;
    protected int styleRes = R.style.ShareDialog;
    protected String title = "分享";
    protected boolean cancelable = false;
    /**
     * Top margin for the share image, passed as raw pixels to its layout params; the default of
     * zero leaves the layout's own margin untouched.
     */
    protected int shareImageMargin;
    protected View bottomView;
    protected Bitmap backgroundBitmap;
    protected Bitmap shareImage;

    /**
     * Entries accumulate across addChannels and useDefaultChannels calls and duplicates are kept,
     * so calling both can show the same channel button twice.
     */
    protected List<WGXShareChannel> channels = new ArrayList<>();
    protected List<WGXShareOperation> operations = new ArrayList<>();
    protected List<CustomShareItem> customItems = new ArrayList<>();
    /**
     * One listener serves every channel; a later addChannels or useDefaultChannels call replaces
     * it for all channels, including those added earlier.
     */
    protected ChannelClickListener channelListener;
    protected OperationClickListener operationListener;
    protected CancelListener cancelListener;

    public ShareDialogBuilder(Context context) {
      this.context = context;
    }

    public ShareDialogBuilder setTitle(String title) {
      this.title = title;
      return this;
    }

    public ShareDialogBuilder setLayout(int layoutRes) {
      this.layoutRes = layoutRes;
      return this;
    }

    public ShareDialogBuilder setStyle(int styleRes) {
      this.styleRes = styleRes;
      return this;
    }

    public ShareDialogBuilder setBackgroundImage(Bitmap backgroundBitmap) {
      this.backgroundBitmap = backgroundBitmap;
      return this;
    }

    public ShareDialogBuilder setCancelable(boolean cancelable) {
      this.cancelable = cancelable;
      return this;
    }

    public ShareDialogBuilder setShareImage(Bitmap shareImage) {
      this.shareImage = shareImage;
      return this;
    }

    public ShareDialogBuilder setShareImageWithMargin(Bitmap shareImage, int margin) {
      this.shareImage = shareImage;
      this.shareImageMargin = margin;
      return this;
    }

    /**
     * A null list throws from addAll; the listener given here replaces any earlier channel
     * listener.
     */
    public ShareDialogBuilder addChannels(List<WGXShareChannel> channels, ChannelClickListener l) {
      this.channels.addAll(channels);
      this.channelListener = l;
      return this;
    }

    /**
     * Appends the four default channels in this order, after any already added.
     */
    public ShareDialogBuilder useDefaultChannels(ChannelClickListener l) {
      this.channels.add(WGXShareChannel.wxSession);
      this.channels.add(WGXShareChannel.wxTimeline);
      this.channels.add(WGXShareChannel.qqSession);
      this.channels.add(WGXShareChannel.qZone);
      this.channelListener = l;
      return this;
    }

    /**
     * As with channels, operations accumulate while the single operation listener is replaced on
     * each call.
     */
    public ShareDialogBuilder addOperations(List<WGXShareOperation> operations, OperationClickListener l) {
      this.operations.addAll(operations);
      this.operationListener = l;
      return this;
    }

    public ShareDialogBuilder setCancelListener(CancelListener l) {
      this.cancelListener = l;
      return this;
    }

    public ShareDialogBuilder addCustomItem(CustomShareItem item) {
      this.customItems.add(item);
      return this;
    }

    public ShareDialogBuilder setBottomView(View bottomView) {
      this.bottomView = bottomView;
      return this;
    }

    /**
     * Each call creates a new dialog whose item views are built right here from the current lists,
     * so items added to the builder afterwards do not appear in this dialog.
     */
    public Dialog build() {
      WGXShareDialog dialog = new WGXShareDialog(context, styleRes, layoutRes);
      dialog.setTitle(title);
      dialog.setBackground(backgroundBitmap);
      dialog.setShareContent(shareImage, shareImageMargin);

      // List.remove(Object) drops only the first xhs entry and changes the builder's own list, so
      // a later build() from the same builder also lacks it.
      if (!ShareUtils.isXhsInstalled()) {
        channels.remove(WGXShareChannel.xhs);
      }
      dialog.setShareChannels(channels, channelListener);

      // Custom items go into the same row after the operations, and that row is shown if either
      // list has entries.
      dialog.setShareOperations(operations, operationListener, customItems);

      if (bottomView != null) {
        dialog.setCustomBottomView(bottomView);
      }

      // A null listener is allowed, since the dialog checks for null before calling it.
      dialog.setOnCancelClickListener(cancelListener);

      return dialog;
    }
  }

  public interface ChannelClickListener {
    void onShareChannelClick(WGXShareChannel channel);
  }

  public interface OperationClickListener {
    void onOperationClick(WGXShareOperation operation);
  }

  public interface CancelListener {
    void onCancel();
  }

}
