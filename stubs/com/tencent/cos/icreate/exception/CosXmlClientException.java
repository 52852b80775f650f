package com.tencent.cos.icreate.exception;

/** Stands in for the cloud object storage SDK's client-side error (the upload failed before the server). */
public class CosXmlClientException extends Exception {
    public CosXmlClientException(String message) {
        super(message);
    }
}
