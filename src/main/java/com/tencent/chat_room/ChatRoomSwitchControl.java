/*
 * Keeps the chat-room text chat switch and bullet-comment switch as booleans in CacheManager, and
 * refreshes them from a remote room config. fetchRoomConfig performs a GET with cookies, parses
 * the body with ChatRoomConfigParser and writes both switches through the setters. The getters
 * read the switches back, with true as the default when nothing is stored, so both switches report
 * open until a fetch succeeds.
 */
package com.tencent.chat_room;

import com.tencent.base.http.HttpProtocol;
import com.tencent.base.http.HttpProtocolUtils;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppConfig;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.net.header.HttpHeaders;
import com.tencent.kit.cache.store.CacheManager;

import java.nio.charset.Charset;

public class ChatRoomSwitchControl {
    /**
     * Computed once at class load: one of two endpoints chosen by isSecondaryApp, each with the
     * current version name appended to the query.
     */
    public static final String ROOM_CONFIG_URL = AppConfig2.isSecondaryApp()? "https://app-a.example/go/club/roomcfg?qtvid=%@&plat=$PLAT$&version=" + AppConfig2.getVersionName(null) : "https://app-b.example/go/club/roomcfg?plat=android&version=" + AppConfig2.getVersionName(null);

    private static final String CHAT_SWITCH = "chat_switch_on";
    private static final String BULLET_SWITCH = "bulllet_switch_on";

    /**
     * 获取聊天开关
     */
    public static boolean isChatOpen() {
        return CacheManager.getInstance().get(CHAT_SWITCH, true);
    }

    /**
     * 获取弹幕开关
     */
    public static boolean isBulletOpen() {
        return CacheManager.getInstance().get(BULLET_SWITCH, true);
    }

    public static void setChatOpen(boolean chatOpen) {
        CacheManager.getInstance().put(CHAT_SWITCH, chatOpen, 2);
    }

    public static void setBulletOpen(boolean bulletOpen) {
        CacheManager.getInstance().put(BULLET_SWITCH, bulletOpen, 2);
    }


   public static void fetchRoomConfig(){
       // In safe mode no request is made, so the switches keep their stored or default values.
       if (AppConfig.safeMode) {
           Logger2.info("ChatRoomSwitchControl", "安全模式，忽略请求");
          return;
       }

       HttpProtocolUtils.getWithCookies(ROOM_CONFIG_URL, HttpHeaders.create(), new HttpProtocol.Callback() {
           @Override
           public void onFinished(HttpProtocol.ErrorCode errorcode, HttpProtocol.Response resp) {
                if (errorcode == HttpProtocol.ErrorCode.Succeeded){
                    // The body is read fully into a string before the response is closed; the
                    // close happens only on the success path.
                    String response = resp.asText(Charset.defaultCharset());
                    resp.close();

                    try {
                        ChatRoomConfigParser parser = new ChatRoomConfigParser();
                        // parseSwitches returns Object, so this cast depends on the parser
                        // building a SwitchConfig.
                        SwitchConfig swich = (SwitchConfig)parser.parseSwitches(response);

                        //更新开关状态
                        ChatRoomSwitchControl.setBulletOpen(swich.bulletSwitch == 1);
                        // Only an open value of exactly 1 enables a switch. A section absent from
                        // the JSON leaves its field at 0 and so stores false: for example,
                        // {"chat":{"open":1}} stores chat on and bullet off.
                        ChatRoomSwitchControl.setChatOpen(swich.chatSwitch == 1);

                        Logger2.info("ChatRoomSwitchControl", "拉取聊天室开关：bullletSwitch = "+swich.bulletSwitch+"，chatSwitch = "+swich.chatSwitch);
                    } catch (Exception e) {

                    }
                }
           }
       });
   }


   /**
    * Plain holder filled by ChatRoomConfigParser; 1 means open and any other value means closed.
    */
   public static class SwitchConfig {
       //文字聊天开关
       public int chatSwitch;
       //弹幕开关
       public int bulletSwitch;
   }

}
