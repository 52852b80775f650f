/*
 * Builds the JSON request body for the interface-list call and declares the shape its reply is
 * read into.
 */
package com.tencent.wglogin.wgaccess.protocol;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.container.protocol.BaseProtocol;
import com.tencent.container.protocol.Protocol;
import com.tencent.wglogin.authsuite.util.AuthConstants;

import java.util.List;

@Protocol(path = "/go/auth/get_interface_list")
public class GetInterfaceListProtocol extends BaseProtocol<GetInterfaceListProtocol.Result> {

    @Override
    protected String getProtocolBody() {
        JsonObject params = new JsonObject();
        // Wrapped in Integer.valueOf so appid goes into the body as a JSON number, not as a
        // string.
        params.addProperty("appid", Integer.valueOf(AuthConstants.APP_ID));
        params.addProperty("platform", 3);
        params.addProperty("network_type", 0);
        params.addProperty("isp", 0);

        final JsonArray list = new JsonArray();
        // Only one interface type is requested, so the body ends with
        // "interface_type_list":[1001].
        list.add(1001);

        params.add("interface_type_list", list);

        return params.toString();
    }

    /**
     * Each InterfaceResult pairs an interface type with its port list and server list; field names
     * keep the snake case of the reply keys.
     */
    static public class Result {
        static public class InterfaceServer {
            public String ip;
            public int idc;
            public int status;
        }

        static public class InterfaceResult {
            public int inf_type;
            public List<Integer> inf_port;
            public List<InterfaceServer> inf_svr;
        }
        public List<InterfaceResult> inf_res;
    }
}
