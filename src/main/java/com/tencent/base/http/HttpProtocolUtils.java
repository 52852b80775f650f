/*
 * Builds GET, JSON, form and multipart requests with OkHttp and runs them asynchronously,
 * reporting each result through a callback. Each public entry point passes the URL through the
 * registered URL interceptors and assembles a Request with cookie, custom and common headers. The
 * Request then goes through dispatch to enqueue, which picks an executor by priority and notifies
 * the optional monitor. On that executor's thread, executeCall performs the blocking call and maps
 * the response to an ErrorCode. The executors, interceptor lists and monitor are static state
 * shared by all callers, and setExecutors must run before the first request.
 */
package com.tencent.base.http;

import com.tencent.common.log.Logger2;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Http协议上层封装类
 */
public class HttpProtocolUtils {

    /**
     * Optional observer; every hook is null-checked, so leaving it null disables reporting. When
     * set, it gets onEnqueue, onExecute, onResponse, then onError or onSuccess, and onFinish for
     * each request that completes normally.
     */
    public static HttpMonitor monitor;

    /**
     * Used for every priority other than Normal; both executors stay null until setExecutors is
     * called, and enqueue dereferences them without a check.
     */
    private static Executor highPriorityExecutor;
    private static Executor normalExecutor;

    /**
     * Applied in insertion order, each interceptor receiving the previous one's output; the list
     * is public, so direct additions skip the null and duplicate checks in addUrlInterceptor.
     */
    public static List<UrlInterceptor> urlInterceptors = new ArrayList<>();

    /**
     * Each interceptor's process result replaces the JSON body content in postJsonWithHeaders,
     * again chained in insertion order.
     */
    public static List<HeaderInterceptor> headerInterceptors = new ArrayList<>();

    public static void setExecutors(ExecutorService highPriExec, ExecutorService normalExec) {
        highPriorityExecutor = highPriExec;
        normalExecutor = normalExec;
    }

    /**
     * Null is ignored and duplicates are judged by equals, so registering the same interceptor
     * twice applies it once.
     */
    public static void addUrlInterceptor(UrlInterceptor urlInterceptor) {
        if (urlInterceptor != null && (!urlInterceptors.contains(urlInterceptor))) {
            urlInterceptors.add(urlInterceptor);
        }
    }

    public static void addHeaderInterceptor(final HeaderInterceptor headerInterceptor) {
        if(headerInterceptor!=null && (!headerInterceptors.contains(headerInterceptor))) {
            headerInterceptors.add(headerInterceptor);
        }
    }





    /**
     * With interceptors A then B the result is B(A(url)); an empty list returns the URL unchanged.
     */
    public static String applyUrlInterceptors(String url) {
        for(UrlInterceptor interceptor : urlInterceptors)
        {
            url = interceptor.process(url);
        }

        return url;
    }

    /**
     * Only postContent is chained; every interceptor receives the same url argument, which callers
     * pass before URL interception.
     */
    public static String applyHeaderInterceptors(String url,String postContent) {
        for(HeaderInterceptor interceptor : headerInterceptors)
        {
            postContent = interceptor.process(url,postContent);
        }

        return postContent;
    }

    public static void get(String url, final HttpProtocol.Callback callback) {
        getWithCookies(url, null, ProtocolPriority.Normal, callback);
    }

    public static void getWithCookies(String url, List<String[]> cookies, final HttpProtocol.Callback callback) {
        getWithCookies(url, cookies, ProtocolPriority.Normal, callback);
    }

    public static void getWithCookies(String url, List<String[]> cookies, ProtocolPriority priority, final HttpProtocol.Callback callback){
        getWithHeaders(url, cookies, null, priority, callback);
    }

    /**
     * Cookie pairs are joined as name=value with a trailing separator, e.g. [["a","1"],["b","2"]]
     * gives "a=1; b=2; ", and this Cookie entry overrides any Cookie key in headers.
     */
    public static void getWithHeaders(String url, List<String[]> cookies, Map<String, String> headers, ProtocolPriority priority, final HttpProtocol.Callback callback) {
        url = applyUrlInterceptors(url);
        Request.Builder builder = new Request.Builder().url(url);
        Map<String, String> allHeaders = new HashMap<>();
        if (headers != null && !headers.isEmpty()) {
            allHeaders.putAll(headers);
        }
        // A non-null but empty cookie list still adds a Cookie header with an empty value, which
        // makes allHeaders non-empty.
        if (cookies != null) {
            StringBuilder cookieStringBuilder = new StringBuilder();
            for (String[] cookie : cookies) {
                cookieStringBuilder.append(cookie[0]).append("=").append(cookie[1]).append("; ");
            }
            allHeaders.put("Cookie",cookieStringBuilder.toString());
        }

        // Both branches end up adding the common headers, because addHeaders appends them after
        // the explicit ones.
        if (allHeaders.isEmpty()) {
            RequestHeaders.addCommonHeaders(builder);
        } else {
            builder = addHeaders(builder, allHeaders);
        }

        dispatch(builder.build(), callback, priority);
    }

    /**
     * cookies must be non-null (an empty list is fine), because buildJsonRequest iterates it
     * without a null check.
     */
    public static void postJson(String url, List<String[]> cookies, String json, final HttpProtocol.Callback callback) {
        postJson(url, cookies, json, ProtocolPriority.Normal, callback);
    }

    public static void postJson(String url, List<String[]> cookies, String json, ProtocolPriority priority, final HttpProtocol.Callback callback) {
        postJsonWithHeaders(url,cookies, json, null, priority, callback);
    }

    public static void postForm(String url, List<String[]> cookies, Map<String, String> formData, ProtocolPriority priority, final HttpProtocol.Callback callback) {
        postForm(url, cookies, formData, null, priority, callback);
    }

    /**
     * post json, 支持自定义header
     * @param url
     * @param cookies cookies
     * @param json 内容
     * @param headers 额外的headers
     * @param priority 优先级
     * @param callback
     */
    public static void postJsonWithHeaders(String url, List<String[]> cookies, String json, Map<String, String> headers, ProtocolPriority priority, final HttpProtocol.Callback callback) {
        //由拦截器处理请求内容
        String content = applyHeaderInterceptors(url,json);
        // The intercepted content is both the body sent and the text reported to the monitor.
        dispatch(buildJsonRequest(url, cookies, content, headers).build(), callback, priority, content);
    }

    /**
     * Post Form 格式的数据
     * @param url
     * @param cookies
     * @param formData
     * @param headers
     * @param priority
     * @param callback
     */
    public static void postForm(String url, List<String[]> cookies, Map<String, String> formData, Map<String, String> headers,
                                ProtocolPriority priority, final HttpProtocol.Callback callback) {
        // The monitor receives the form map's toString form, or null when there is no form data.
        dispatch(buildFormRequest(url, cookies, formData, headers).build(), callback, priority, formData!=null?formData.toString():null);
    }

    /**
     * The JSON becomes a single part, so buildMultipartBody returns a plain application/json body
     * encoded with the platform default charset. The Cookie header always overrides a custom
     * Cookie entry, and the URL is intercepted here, so callers of this public builder get the
     * rewritten URL.
     */
    public static Request.Builder buildJsonRequest(String url, List<String[]> cookies, String json, Map<String, String> customHeaders) {
        StringBuilder cookieStringBuilder = new StringBuilder();
        for (String[] cookie : cookies) {
            cookieStringBuilder.append(cookie[0]).append("=").append(cookie[1]).append("; ");
        }

        Map<String, String> headers = new HashMap<>();
        if (customHeaders != null && (!customHeaders.isEmpty())) {
            headers.putAll(customHeaders);
        }
        headers.put("Cookie", cookieStringBuilder.toString());

        List<HttpProtocol.RequestPart> parts = new ArrayList<>();
        parts.add(new HttpProtocol.RequestPart(HttpProtocol.DataSource.InMemoryByteArray,
                json.getBytes(Charset.defaultCharset()), "application/json", null, null));
        url = applyUrlInterceptors(url);
        Request.Builder reqBuilder = addHeaders(new Request.Builder().post(buildMultipartBody(parts, headers)).url(url), headers);
        return reqBuilder;
    }

    /**
     * @param url
     * @param cookies cookies
     * @param formData form格式的内容
     * @param headers 可选的headers
     * @return request builder
     */
    private static Request.Builder buildFormRequest(String url, List<String[]> cookies, Map<String, String> formData, Map<String, String> headers) {
        // Same cookie rule as buildJsonRequest: cookies must be non-null, and the built Cookie
        // header replaces any supplied one.
        StringBuilder cookieStringBuilder = new StringBuilder();
        for (String[] cookie : cookies) {
            cookieStringBuilder.append(cookie[0]).append("=").append(cookie[1]).append("; ");
        }

        Map<String, String> curHeader = new HashMap<>();
        if (headers != null && (!headers.isEmpty())) {
            curHeader.putAll(headers);
        }
        curHeader.put("Cookie", cookieStringBuilder.toString());

        String requestUrl = url;

        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        // Null or empty form data still yields a POST with an empty form body.
        if (formData!=null && (!formData.isEmpty())) {
            for (Map.Entry<String, String> ent : formData.entrySet()) {
                formBodyBuilder.add(ent.getKey(), ent.getValue());
            }
        }

        requestUrl = applyUrlInterceptors(requestUrl);
        Request.Builder reqBuilder = addHeaders(new Request.Builder().post(formBodyBuilder.build()).url(requestUrl), curHeader);
        return reqBuilder;
    }

    /**
     * Passes headers on to buildMultipartBody, so with more than one part headers must be non-null
     * for the Content-Type lookup there.
     */
    public static void postMultipart(String url, List<HttpProtocol.RequestPart> parts, Map<String, String> headers,
                                     final HttpProtocol.Callback callback) {
        postMultipartWithPriority(url, parts, headers, ProtocolPriority.Normal, callback);
    }

    public static void postMultipartWithPriority(String url, List<HttpProtocol.RequestPart> parts, Map<String, String> headers,
                                                 ProtocolPriority priority, final HttpProtocol.Callback callback) {
        Request.Builder builder = new Request.Builder().post(buildMultipartBody(parts, headers));
        builder = addHeaders(builder.url(applyUrlInterceptors(url)), headers);
        // The monitor gets the part list's toString form as the request content.
        dispatch(builder.build(), callback, priority, parts!=null?parts.toString():null);
    }

    /**
     * Bypasses dispatch to set fallback, so executeCall uses HttpClientProvider's fallback client;
     * no custom, cookie or common headers are added.
     */
    public static void getFallback(String url, final HttpProtocol.Callback callback) {
        Request.Builder reqBuilder = new Request.Builder().url(applyUrlInterceptors(url));
        enqueue(reqBuilder.build(), callback, ProtocolPriority.Normal, null, true);
    }

    private static Request.Builder addHeaders(Request.Builder builder, Map<String, String> headers) {
        // A null map returns the builder untouched, so the common headers are skipped as well in
        // that case.
        if (headers == null) {
            return builder;
        }

        // addHeader appends rather than replaces, so a name present both here and among the common
        // headers may be sent twice.
        for (String key : headers.keySet()) {
            builder = builder.addHeader(key, headers.get(key));
        }

        RequestHeaders.addCommonHeaders(builder);

        return builder;
    }

    /**
     * Only the first value of a repeated header survives, e.g. two Set-Cookie lines keep just the
     * first.
     */
    private static Map<String, String> extractHeaders(Response response) {
        if (response == null) {
            return null;
        }

        Headers headers = response.headers();

        Map<String, String> headerMap = new HashMap<>();
        for (String headerName : headers.names()) {
            headerMap.put(headerName, headers.values(headerName).get(0));
        }
        return headerMap;
    }

    /**
     * DiskFile data is cast to File and any other source to byte[]; data of the wrong type throws
     * ClassCastException.
     */
    private static RequestBody toRequestBody(HttpProtocol.RequestPart requestPart) {
        if (requestPart.getDataSource() == HttpProtocol.DataSource.DiskFile) {
            return RequestBody.create(MediaType.parse(requestPart.getContentType()), (File) requestPart.getData());
        } else {
            return RequestBody.create(MediaType.parse(requestPart.getContentType()), (byte[]) requestPart.getData());
        }
    }

    private static RequestBody buildMultipartBody(List<HttpProtocol.RequestPart> parts, Map<String, String> headers) {
        // A single part is sent as its own body with its own content type, ignoring headers; an
        // empty list falls through to the multipart builder, which OkHttp rejects when it has no
        // parts.
        if (parts.size() == 1) {
            return toRequestBody(parts.get(0));
        }

        String boundary = UUID.randomUUID().toString();
        String contentType = "multipart/mixed";
        // Example: "multipart/form-data; boundary=abc" splits into "multipart/form-data" and "
        // boundary=abc", so the type is multipart/form-data and the trimmed second piece yields
        // boundary abc. Without a Content-Type the body is multipart/mixed with a random UUID
        // boundary.
        if (headers.get("Content-Type") != null) {
            String[] arr = headers.get("Content-Type").split(";");
            contentType = arr[0];
            if (arr.length > 1) {
                for(String part : arr) {
                    if(part.contains("boundary")) {
                        String[] arr1 = part.trim().split("=");
                        if(arr1.length > 1) {
                            boundary = arr1[1];
                        }
                    }
                }
            }
        }

        MultipartBody.Builder builder = new MultipartBody.Builder(boundary);
        builder.setType(MediaType.parse(contentType));
        for (HttpProtocol.RequestPart part : parts) {
            // Unnamed parts are added as plain parts, named ones as form-data parts carrying the
            // part's file name.
            if (part.getName() == null) {
                builder.addPart(toRequestBody(part));
            } else {
                builder.addFormDataPart(part.getName(), part.getFileName(), toRequestBody(part));
            }
        }

        return builder.build();
    }

    /**
     * A null response maps to Timeout and only 200 and 304 count as success, e.g. 204 or 301 give
     * ServerError.
     */
    private static HttpProtocol.ErrorCode toErrorCode(Response response) {
        if (response == null) {
            return HttpProtocol.ErrorCode.Timeout;
        }

        if (response.code() != 200 && response.code() != 304) {
            return HttpProtocol.ErrorCode.ServerError;
        }
        return HttpProtocol.ErrorCode.Succeeded;
    }

    private static void dispatch(final Request request, final HttpProtocol.Callback callback, final ProtocolPriority priority) {
        dispatch(request, callback, priority, null);
    }

    /**
     * This path always uses the normal client; only getFallback reaches enqueue with fallback set.
     */
    private static void dispatch(final Request request, final HttpProtocol.Callback callback, final ProtocolPriority priority, String content) {
        enqueue(request, callback, priority, content, false);
    }

    /**
     *
     * @param request
     * @param callback
     * @param priority
     * @param content
     * @param fallback 为true时使用备用的client
     */
    private static void enqueue(final Request request, final HttpProtocol.Callback callback, final ProtocolPriority priority, String content, boolean fallback) {
        // Any priority other than Normal selects the high-priority executor.
        Executor executor = highPriorityExecutor;
        if (priority == ProtocolPriority.Normal) {
            executor = normalExecutor;
        }

        if (monitor != null) {
            monitor.onEnqueue(request, priority, content);
        }

        // enqueue returns at once, and the request and the callback both run on the executor's
        // thread.
        executor.execute(
            //相当于异步加载
                () -> executeCall(request, priority, content, fallback, callback)
        );
    }

    private static void executeCall(final Request request, final ProtocolPriority priority, String content, boolean fallback, final HttpProtocol.Callback callback) {
        long startT = System.currentTimeMillis();
        boolean success = false;
        try {
            if (request != null) {
                StringBuilder sb = new StringBuilder();
                sb.append("HttpRequest：").append("method=").append(request.method())
                        .append(", ").append("priority=").append(priority.name()).append(",").append("url=").append(request.url()).append(", ");
                Logger2.info("HttpProtocolUtils", sb.toString());
            }

            if (monitor != null) {
                monitor.onExecute(request, priority, content);
            }

            // execute blocks the executor thread until the response headers arrive or OkHttp
            // throws.
            OkHttpClient client = fallback?HttpClientProvider.getFallbackClient():HttpClientProvider.getClient();
            Response response = client.newCall(request).execute();
            Logger2.info("HttpProtocolUtils", "HttpResponse：" + response);
            if (monitor != null) {
                monitor.onResponse(request, toErrorCode(response).toString(), System.currentTimeMillis() - startT);
            }
            HttpProtocol.ErrorCode errorCode = toErrorCode(response);
            if (errorCode != HttpProtocol.ErrorCode.Succeeded) {
                if (monitor != null) {
                    monitor.onError(request, toErrorCode(response).toString());
                }
                callback.onFinished(errorCode, null);
            } else {
                // The body is handed over unread, and response.close below runs once the callback
                // returns, so the callback must consume the body inside onFinished.
                OkHttpResponse result = new OkHttpResponse(response.body(), false, response.code(), extractHeaders(response));
                if (monitor != null) {
                    monitor.onSuccess(request, result);
                }
                callback.onFinished(errorCode, result);
            }
            // success is set only after the callback returns, so any exception before here,
            // including an I/O failure or one thrown by the callback, makes the finally block
            // report Timeout.
            success = true;
            response.close();
        } catch (Exception e) {
            Logger2.exception(e);
        } finally {
            if (!success) {
                Logger2.error("HttpProtocolUtils", "发包异常，走默认的失败路径！！");
                callback.onFinished(HttpProtocol.ErrorCode.Timeout, null);
            }

            // Runs for every executed request, whether it succeeded, failed or threw.
            if (monitor != null) {
                monitor.onFinish(request, priority, content);
            }
        }
    }
}
