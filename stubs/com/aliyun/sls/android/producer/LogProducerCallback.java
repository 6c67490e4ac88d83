// Stand-in for the Aliyun SLS Android producer, which is not served: the result of each sent packet.
package com.aliyun.sls.android.producer;

public interface LogProducerCallback {
    void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes);
}
