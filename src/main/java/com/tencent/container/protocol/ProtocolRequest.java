package com.tencent.container.protocol;

import android.content.Context;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A one-off backend request built in place: setPath, setBody, then send. The answer's data is
 * read as the type the callback is declared for (or by the parser given), and the callback runs on
 * the main thread, where the pages that send these requests show the answer.
 */
public class ProtocolRequest extends BaseProtocol<Object> {

    /** Reads the data out of the whole answer text. */
    public interface Parser {
        Object parse(String response);
    }

    /** Fills the response from the whole answer text and returns it; its success becomes the data. */
    public interface ResponseParser {
        com.tencent.container.protocol.base.ProtocolResponse parse(String response, com.tencent.container.protocol.base.ProtocolResponse result);
    }

    private ResponseParser responseParser;
    private String path = "";
    private String body = "";
    private Parser parser;
    private Type resultType = Object.class;

    public ProtocolRequest setPath(String path) {
        this.path = path;
        return this;
    }

    public ProtocolRequest setBody(String body) {
        this.body = body;
        return this;
    }

    public ProtocolRequest setParser(Parser parser) {
        this.parser = parser;
        return this;
    }

    public ProtocolRequest setResponseParser(ResponseParser responseParser) {
        this.responseParser = responseParser;
        return this;
    }

    @Override
    protected ProtocolThread getThread() {
        return ProtocolThread.MainThread;
    }

    @Override
    public String getUrl() {
        return "https://" + getHost() + path;
    }

    @Override
    protected String getProtocolBody() {
        return body;
    }

    @Override
    public Type getResultType() {
        return resultType;
    }

    @Override
    public ProtocolResponse parseResponse(String response) {
        ProtocolResponse rsp = super.parseResponse(response);
        if (parser != null && rsp != null) {
            rsp.data = parser.parse(response);
        }
        if (responseParser != null && rsp != null) {
            com.tencent.container.protocol.base.ProtocolResponse result =
                    responseParser.parse(response, new com.tencent.container.protocol.base.ProtocolResponse());
            if (result != null) {
                rsp.code = result.success ? 0 : result.result;
                rsp.msg = result.msg;
                rsp.data = result.success;
            }
        }
        return rsp;
    }

    public <T> void send(ProtocolCallback<T> callback) {
        send(null, callback);
    }

    @SuppressWarnings("unchecked")
    public <T> void send(Context context, ProtocolCallback<T> callback) {
        if (callback != null) {
            for (Type t : callback.getClass().getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == ProtocolCallback.class) {
                    resultType = ((ParameterizedType) t).getActualTypeArguments()[0];
                }
            }
        }
        post(context, (ProtocolCallback<Object>) (ProtocolCallback<?>) callback);
    }
}
