/*
 * Shows a real-time data page: an optional title row with a promo image, above a child page that
 * the router builds from a URL. newInstance packs the URL, title, image and full-screen flag into
 * arguments, and onCreate reads them back. onViewCreated then fills the title row and places the
 * routed child fragment into top_time_layout.
 */
package com.tencent.chat_room.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.base.route.activity.FragmentRouter;
import com.tencent.chat_room.R;
import com.tencent.container.page.fragment.FragmentEx;
import com.tencent.kit.imageloader.ImageLoader3;

/**
 * 类的描述：实时数据
 */
public class RealTimeDataFragment extends FragmentEx {

    /**
     * Route address handed to FragmentRouter to build the child page.
     */
    private String url;
    private String title;
    /**
     * Loaded with "https:" prefixed, so it is expected to start with "//".
     */
    private String imageUrl;
    private View bannerView;
    /**
     * Chooses the title colour: C1 in full screen, C7 otherwise.
     */
    private boolean fullScreen;

    public static RealTimeDataFragment newInstance(String url, String title, String image, boolean fullScreen) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        args.putString("image", image);
        // These keys must match the ones onCreate reads.
        args.putBoolean("isfullScreen", fullScreen);
        RealTimeDataFragment fragment = new RealTimeDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, every field stays null or false, so the title row hides and the
        // router receives a null url.
        if (getArguments() != null) {
            url = getArguments().getString("url");
            title = getArguments().getString("title");
            imageUrl = getArguments().getString("image");
            fullScreen = getArguments().getBoolean("isfullScreen");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        bannerView = inflater.inflate(R.layout.activity_chatroom_top_time_container, container, false);
        return bannerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RelativeLayout rl = bannerView.findViewById(R.id.rl_top_title);
        // An empty or null title hides the whole row and skips the image load.
        if (TextUtils.isEmpty(title)) {
            rl.setVisibility(View.GONE);
        } else {
            rl.setVisibility(View.VISIBLE);
            TextView mPromoteText = bannerView.findViewById(R.id.promote_text);
            ImageView mPromoteImage = bannerView.findViewById(R.id.promote_image);
            mPromoteText.setText(title);
            if (fullScreen) {
                mPromoteText.setTextColor(getResources().getColor(R.color.C1));
            } else {
                mPromoteText.setTextColor(getResources().getColor(R.color.C7));
            }

            Drawable defaultDrawable = getResources().getDrawable(R.drawable.default_l_dark);

            // The cast in onResourceReady relies on loadBitmap delivering a Bitmap.
            ImageLoader3.loadBitmap(getContext(), "https:" + imageUrl, new CustomTarget() {
                @Override
                public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                    applyBitmap((Bitmap) resource, transition);
                }

                // Nothing to clear, because the bitmap is set straight on the view and no
                // placeholder is shown.
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }

                public void applyBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    ViewGroup.LayoutParams layoutParams = mPromoteImage.getLayoutParams();
                    // The height is pinned to the default drawable's intrinsic height, so the
                    // loaded image takes that drawable's height.
                    layoutParams.height = defaultDrawable.getIntrinsicHeight();
                    mPromoteImage.setLayoutParams(layoutParams);
                    mPromoteImage.setImageBitmap(bitmap);
                }
            });



        }

        // Skipped when detached; commitAllowingStateLoss avoids the exception a plain commit
        // throws after state has been saved.
        if (getActivity() != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.top_time_layout, FragmentRouter.getInstance().create(getActivity(), url)).commitAllowingStateLoss();
        }
    }
}
