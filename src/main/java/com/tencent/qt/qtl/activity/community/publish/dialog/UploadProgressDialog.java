/*
 * A progress dialog that loops a frame animation while an upload runs. The animation is taken from
 * the layout's ImageView in onCreate and started there and on every show. It is stopped again on
 * cancel and dismiss.
 */
package com.tencent.qt.qtl.activity.community.publish.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.tencent.common.log.Logger2;
import com.tencent.community.R;
import com.tencent.wgx.utils.dialog.CommonDialog;

public class UploadProgressDialog extends CommonDialog {

	private static final String TAG = "UploadProgressDialog";
	private AnimationDrawable animationDrawable;

	public UploadProgressDialog(Context context) {
		super(context, R.style.mmalertdialog);
		// onCreate later sets this to false on first show, so touches outside end up not closing
		// the dialog, while back still cancels it.
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_progress);
		setCanceledOnTouchOutside(false);
		setCancelable(true);
		ImageView img = (ImageView) findViewById(R.id.progress_anim);
		// Requires the layout's progress_anim drawable to be an AnimationDrawable, otherwise this
		// cast throws.
		animationDrawable = (AnimationDrawable) img.getDrawable();
		setProgressLayoutViewVisiable();
	}


	public void setProgressLayoutViewVisiable(){
		// The drawable is null until onCreate has run, so calls before the first show do nothing.
		if (animationDrawable != null) {
			Logger2.debug(TAG, "setProgressLayoutViewVisiable running:"+ animationDrawable.isRunning());
			animationDrawable.start();
		}
	}

	@Override
	public void show() {
		super.show();
		// On first show, super.show has already run onCreate, which started the animation. This
		// call restarts it on later shows after cancel or dismiss stopped it.
		setProgressLayoutViewVisiable();
	}

	@Override
	public void cancel() {
		super.cancel();
		Logger2.debug(TAG, "cancel animationDrawable run: " + (animationDrawable != null && animationDrawable.isRunning()));
		// Stops the animation so it does not keep running after the dialog is gone.
		if (animationDrawable != null) {
			animationDrawable.stop();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		Logger2.debug(TAG, "dismiss animationDrawable run: " + (animationDrawable != null && animationDrawable.isRunning()));
		if (animationDrawable != null) {
			animationDrawable.stop();
		}
	}
}
