package com.tencent.cos.icreate.exception;

/** Stands in for the cloud object storage SDK's server-side error. */
public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
