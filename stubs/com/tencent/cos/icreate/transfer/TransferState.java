package com.tencent.cos.icreate.transfer;

/** Stands in for the cloud object storage SDK's transfer states. */
public enum TransferState {
    WAITING, IN_PROGRESS, COMPLETED, FAILED, CANCELED
}
