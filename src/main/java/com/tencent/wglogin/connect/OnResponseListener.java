package com.tencent.wglogin.connect;

import com.tencent.wglogin.connect.message.RequestPackage;
import com.tencent.wglogin.connect.message.ResponsePackage;

/**
 * 回复监听器
 */
public interface OnResponseListener {

    /**
     * 请求时出错
     *
     * @param request 请求数据包
     * @param error   错误类型
     */
    void onError(RequestPackage request, WGConnectError error);

    /**
     * 收到响应
     *
     * @param request  请求数据包
     * @param response 响应数据包
     */
    void onResponse(RequestPackage request, ResponsePackage response);
}
