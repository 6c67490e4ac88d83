// Stand-in for the QQ open SDK (com.tencent.tauth), which is not served: the result listener of its calls.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    /** A non-fatal notice, such as -19 when QQ may not read the shared file. */
    default void onWarning(int code) {
    }
}
