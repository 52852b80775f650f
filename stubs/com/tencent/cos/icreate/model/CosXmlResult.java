package com.tencent.cos.icreate.model;

/** Stands in for the cloud object storage SDK's upload result: where the uploaded object can be read. */
public class CosXmlResult {
    public String accessUrl;
}
