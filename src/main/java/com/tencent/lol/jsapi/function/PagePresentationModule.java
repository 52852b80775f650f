package com.tencent.lol.jsapi.function;

import com.tencent.web_extension.bridge.JsCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The title-bar menu a web page asks for: its items go to the page's {@link MenuListener}, and a
 * tap on one hands the item's event back to the web page through the page's callback.
 */
public class PagePresentationModule {

    public interface MenuListener {
        void onMenuChange(List<MenuItem> menuItems);
    }

    public static class MenuItem {
        public String name;
        public String icon;
        public String event;
        public List<MenuItem> childMenus;
    }

    private final JsCallback menuCallback;

    public PagePresentationModule(JsCallback menuCallback) {
        this.menuCallback = menuCallback;
    }

    public void dispatchMenuEvent(String event) {
        try {
            menuCallback.onSuccess(new JSONObject().put("event", event));
        } catch (JSONException e) {
            menuCallback.onFail();
        }
    }
}
