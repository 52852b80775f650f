/*
 * Turns the tab list response from the base class's loadData stream into TabEntity objects for the
 * information home page. For each emitted response, the default tab index is reported only when it
 * changes, and tab text colours are parsed from the theme style. Each item gets a title, tag and
 * zone data, plus a tab bar theme from image mode or the custom theme, which dark mode then
 * overrides. lastTabIndex persists across emissions, so one instance tracks the index between
 * loads. Subclasses see finished results in onTabsLoaded and supply the initial result through
 * createResult.
 */
package com.tencent.qt.module_information.usecase;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.common.data.usecase.BaseUseCase;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.data.usecase.UseCase;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppConfig2;
import com.tencent.info.data.entity.LocationInfo;
import com.tencent.mlol.zonemain.GameZone;
import com.tencent.mlol.zonemain.IZoneMainUiService;
import com.tencent.qt.module_information.data.InformationTabsRsp;
import com.tencent.qt.module_information.data.TabEntity;
import com.tencent.switches.protocol.UserSwitch;
import com.tencent.switches.viewmodel.UserSwitchViewModel;
import com.tencent.wegamex.service.ServiceLocator;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class InformationHomeUseCase extends BaseUseCase implements UseCase<List<TabEntity>> {
    /**
     * Bound in the constructor to the FEEDS_DISABLE_RECOM_WATER_FLOW switch; execute reads a
     * different switch, DISABLE_NEWS_ALGO_RECOM.
     */
    LiveData<Integer> feedsDisableRecomLiveData;
    private String zone, favZone;
    private boolean imageTabMode;
    /**
     * Last default tab index reported; it starts at -1 like InformationTabsRsp.defaultTabIndex, so
     * a response without an index reports nothing on first load.
     */
    private int lastTabIndex = -1;
    private UserSwitchViewModel switchViewModel = new ViewModelProvider(com.tencent.container.mvvm.AppViewModelScope.getOwner()).get(UserSwitchViewModel.class);

    public static boolean isLocalFeedsPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("valpage://feeds/local")) {
            return true;
        }
        return false;
    }

    public void setFavZone(String zone) {
        this.favZone = zone;
    }

    /**
     * An empty or null zone becomes "plat"; the zone is copied onto every entity built.
     */
    public InformationHomeUseCase(String zone, boolean imageTabMode) {
        if (TextUtils.isEmpty(zone)) {
            this.zone = "plat";
        } else {
            this.zone = zone;
        }
        this.imageTabMode = imageTabMode;

        UserSwitchViewModel  userSwitchViewModel = new ViewModelProvider(com.tencent.container.mvvm.AppViewModelScope.getOwner()).get(UserSwitchViewModel.class);
        if(userSwitchViewModel != null)
        {
            feedsDisableRecomLiveData = userSwitchViewModel.getSwitchLiveData(UserSwitch.FEEDS_DISABLE_RECOM_WATER_FLOW.getKey());
        }
    }

    @Override
    protected Object createInitialResult() {
        return createResult();
    }

    @Override
    public Observable<DataResult.Result<List<TabEntity>>> execute() {
        return loadData().map((Function<DataResult.Result<InformationTabsRsp>, DataResult.Result<List<TabEntity>>>) rsp -> {
            DataResult.Result<List<TabEntity>> result = new DataResult.Result<>();
            result.copyFrom(rsp);
            // Success is forced to true after copying the source result, so an empty tab list is
            // still reported as success.
            result.setSuccess(true);
            List<TabEntity> listentity = new ArrayList<>();
            if (rsp.getData() != null && rsp.getData().data != null) {
                int count = rsp.getData().data.size();
                // For responses with index 2, then 2, then 0, the extra is put only on the first
                // and third results.
                if (rsp.getData().defaultTabIndex != lastTabIndex) {
                    lastTabIndex = rsp.getData().defaultTabIndex;
                    result.putExtra("defaultTabIndex", lastTabIndex);
                }
                InformationTabsRsp.Theme.TabBarStyle style = null;
                InformationTabsRsp.Theme theme = rsp.getData().theme;
                if (theme != null) {
                    style = theme.tabBarStyle;
                }
                // Colours stay 0 when the style or a value is missing. A bad colour string stops
                // parsing at that point, so a valid normal colour with a bad highlight colour
                // keeps the normal one and leaves the highlight at 0.
                int normalColor = 0, selectColor = 0;
                if (style != null) {
                    try {
                        normalColor = !TextUtils.isEmpty(style.tabTextColor)?Color.parseColor(style.tabTextColor):0;
                        selectColor = !TextUtils.isEmpty(style.tabHighlightTextColor)?Color.parseColor(style.tabHighlightTextColor):0;
                    } catch (Exception e) {
                        Logger2.printException(e);
                    }
                }

                boolean feedsDisableRecomWaterFlow = switchViewModel.isSwitchOn(UserSwitch.DISABLE_NEWS_ALGO_RECOM.getKey());
                InformationTabsRsp.Theme.TabBarTheme tabBarTheme;
                LocationInfo location = LocationInfo.Companion.getLastLocation();
                String locationStr = location != null? location.getSimpleLocation() : "";
                for (int i = 0; i < count; i++) {
                    try {
                        // The placeholder is replaced only in the url handed to TabEntity;
                        // item.url keeps it and is still used for the local feeds check and the
                        // tag.
                        String url = rsp.getData().data.get(i).url;
                        if (url != null) {
                            if(url.contains("$DisableWaterFlow$")){
                                url = url.replace("$DisableWaterFlow$", "1");
                            }
                        }
                        InformationTabsRsp.Item item = rsp.getData().data.get(i);
                        String title;
                        String tag = "";
                        // Local feeds tabs take the last known location as title when one exists,
                        // and get a local_ tag when the title is 同城 or equals the first city.
                        if(isLocalFeedsPage(item.url)){
                            if(!TextUtils.isEmpty(locationStr))
                                title = locationStr;
                            else
                                title = item.name;
                            String city = LocationInfo.Companion.getFirstCity();
                            Logger2.info("InformationHomeUseCase", "title:" + title + ",firstCity:" + city);
                            if (TextUtils.equals(title, "同城") || TextUtils.equals(title, city)) {
                                tag = "local_" + item.url;
                            }
                        }else {
                            title = item.name;
                        }
                        TabEntity entity = new TabEntity(url, title);
                        entity.zone = zone;
                        entity.favZone = favZone;
                        entity.isFeedRecommend = feedsDisableRecomWaterFlow ? "1" : "0";
                        entity.data = item;
                        if(!TextUtils.isEmpty(tag))
                            entity.setTag(tag);
                        entity.normaTextlColor = normalColor;
                        entity.selectTextColor = selectColor;

                        // Image mode ignores any server theme and builds one from the item cover,
                        // using the style's highlight colour as the cursor colour.
                        if (imageTabMode) {
                            entity.imgWithShade = true;
                            tabBarTheme = new InformationTabsRsp.Theme.TabBarTheme();
                            tabBarTheme.tab = new InformationTabsRsp.Theme.TabTheme();
                            if (style != null) {
                                tabBarTheme.tab.cursorColor = style.tabHighlightTextColor;
                            }
                            tabBarTheme.tab.name = entity.getTitle();
                            tabBarTheme.tab.tabType = "image";
                            tabBarTheme.tab.tabHighlightImageHeight = 64;
                            tabBarTheme.tab.tabHighlightImageWidth = 150;
                            tabBarTheme.tab.tabImageHeight = 51;
                            tabBarTheme.tab.tabImageWidth = 120;
                            if (entity.data != null) {
                                tabBarTheme.tab.tabHighlightImage = entity.data.cover;
                                tabBarTheme.tab.tabImage = entity.data.cover;
                            }
                        } else if (theme != null) {
                            tabBarTheme = theme.getTabBarTheme(entity.getTitle());
                        } else {
                            tabBarTheme = null;
                        }

                        boolean isDarkMode = AppConfig2.isDarkTheme();
                        // Dark mode replaces any theme chosen above, including image mode and
                        // custom themes, with one that sets the navigation bar.
                        if(isDarkMode)
                        {
                            tabBarTheme = new InformationTabsRsp.Theme.TabBarTheme();
                            tabBarTheme.navigation = new InformationTabsRsp.Theme.Navigation();
                            // A local feeds tab in the AGame zone gets a transparent bar, status
                            // bar "0" and white highlight and cursor colours; other tabs get an
                            // opaque white bar with status bar "1".
                            if(InformationHomeUseCase.isLocalFeedsPage(item.url) && ServiceLocator.getService(IZoneMainUiService.class).getCurGameZone() == GameZone.AGame)
                            {
                                tabBarTheme.navigation.darkMode = true;
                                tabBarTheme.navigation.statusBar = "0";
                                tabBarTheme.navigation.backgroundColor = "#00000000";
                                tabBarTheme.tab = new InformationTabsRsp.Theme.TabTheme();
                                tabBarTheme.tab.tabHighlightTextColor = "#ffffffff";
                                tabBarTheme.tab.cursorColor = "#ffffffff";
                            }else {
                                tabBarTheme.navigation.darkMode = false;
                                tabBarTheme.navigation.statusBar = "1";
                                tabBarTheme.navigation.backgroundColor = "#ffffffff";
                            }
                        }
                        entity.tabBarTheme = tabBarTheme;

                        listentity.add(entity);
                    } catch (Exception e) {
                        Logger2.logException("InformationHomeUseCase", e);
                    }
                }
            }
            Logger2.info("InformationHomeUseCase", "final data size:" + listentity.size());
            result.setData(listentity);
            // Called with the finished result before it is emitted; the default does nothing.
            onTabsLoaded(result);
            return result;
        });
    }

    protected void onTabsLoaded(DataResult.Result<List<TabEntity>> result) {
    }

    /**
     * Default empty result, also used as the initial result through createInitialResult.
     */
    protected DataResult.Result<InformationTabsRsp> createResult() {
        return new DataResult.Result<>();
    }
}
