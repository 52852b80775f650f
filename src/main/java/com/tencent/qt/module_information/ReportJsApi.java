/*
 * Serves two web-page bridge events, penguinReport and mtaReport, by turning their JSON arguments
 * into Properties and passing them to MtaHelper.traceEvent. After a report it replies to the page
 * with result 1.
 */
package com.tencent.qt.module_information;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.common.log.Logger2;
import com.tencent.container.report.PropertiesReporter;
import com.tencent.lol.jsapi.JsApiModule;
import com.tencent.web_extension.bridge.JsCallback;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wgx.utils.NumberUtil;

import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

public class ReportJsApi extends JsApiModule {

    /**
     * Extras given at construction, added only to penguinReport events.
     */
    private Map<String, Object> extraParams;

    public ReportJsApi(Context context) {
        this(context, null);
    }

    public ReportJsApi(Context context, Map<String, Object> extraParams) {
        super(context);
        this.extraParams = extraParams;
    }

    @Override
    public String[] getSupportedMethods() {
        // Must match the names checked in invoke.
        return new String[]{"penguinReport", "mtaReport"};
    }

    @Override
    public boolean invoke(String event, JSONObject params, JsCallback callback) {
        if (TextUtils.equals(event, "penguinReport") || TextUtils.equals(event, "mtaReport")) {
            String eventid = params.optString("eventId");
            String modid = params.optString("modId");
            JSONObject extraParams = params.optJSONObject("params");
            String action = params.optString("userActionId");
            Logger2.info("InnerApi","get penguin report, event:" + event+"  eventid="+eventid+" modid="+modid+" action:"+action+"param="+params);
            // Without an eventId nothing is reported, no callback is made and false is returned.
            if (!TextUtils.isEmpty(eventid)) {
                Properties properties = new Properties();
                Map<String, Object> ext = null;
                if (extraParams != null) {
                    try {
                        // A parse failure is logged and leaves ext null, so the report goes on
                        // without page parameters.
                        ext = GsonUtils.fromJson(extraParams.toString(), Map.class);
                    } catch (Exception e) {
                        Logger2.error(e);
                    }
                }
                if("penguinReport".equals(event)){
                    // Common properties go in first; constructor extras and page parameters then
                    // overwrite any same-named keys, with page values winning.
                    PropertiesReporter.report(getContext(),properties);

                    copyToProperties(this.extraParams, properties);
                    copyToProperties(ext,properties);

                    // A missing userActionId is read as an empty string, so user_action is then
                    // empty.
                    properties.put("user_action",""+action);

                    MtaHelper.traceEvent(eventid,properties);
                }else{
                    copyToProperties(ext,properties);
                    // mtaReport uses page parameters only, plus the modId parsed to an int.
                    MtaHelper.traceEvent(eventid, NumberUtil.parseInt(modid),properties);
                }
                try {
                    JSONObject rspObj = new JSONObject();
                    rspObj.put("result", "1");
                    // Replies result 1 and returns true; if this throws, the error is logged and
                    // false is returned.
                    callback.onResult(rspObj);
                    return true;
                } catch (Exception e) {
                    Logger2.error(e);
                }
            }
        }
        return false;
    }

    /**
     * Skips a null properties object or an empty source map. Values are stored as their string
     * form, so a null value becomes the text null.
     */
    private void copyToProperties(Map<String, Object> src,Properties properties){
        if(properties != null && !ObjectUtils.isEmpty(src)){
            for(Map.Entry<String, Object> entry : src.entrySet()){
                properties.setProperty(entry.getKey(),""+entry.getValue());
            }
        }
    }

}
