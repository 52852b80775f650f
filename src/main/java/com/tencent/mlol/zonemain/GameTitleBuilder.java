package com.tencent.mlol.zonemain;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of a page's title bar, found by the page and handed to IZoneMainUiService.getGameTitleVh;
 * any of them may be left out (null).
 */
public class GameTitleBuilder {
    final Context context;
    ImageView headerFrontBgBottom;
    View headerBg;
    ImageView gameHeader;
    ImageView navLeftButton;
    ValZoneSwitchView zoneSwitchView;
    FrameLayout downloadContainer;
    RecyclerView rightIconContainer;

    public GameTitleBuilder(Context context) {
        this.context = context;
    }

    /** The see-through image over the bottom of the header. */
    public GameTitleBuilder setHeaderFrontBgBottom(ImageView view) { headerFrontBgBottom = view; return this; }

    /** The coloured bar behind the title. */
    public GameTitleBuilder setHeaderBg(View view) { headerBg = view; return this; }

    /** The game's icon. */
    public GameTitleBuilder setGameHeader(ImageView view) { gameHeader = view; return this; }

    public GameTitleBuilder setNavLeftButton(ImageView view) { navLeftButton = view; return this; }

    public GameTitleBuilder setZoneSwitchView(ValZoneSwitchView view) { zoneSwitchView = view; return this; }

    public GameTitleBuilder setDownloadContainer(FrameLayout view) { downloadContainer = view; return this; }

    public GameTitleBuilder setRightIconContainer(RecyclerView view) { rightIconContainer = view; return this; }
}
