// Stand-in for the QQ open SDK (com.tencent.connect), which is not served: there is no QQ server here, so the union id request reports an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UnionInfo {

    public UnionInfo(Context context, QQToken token) {
    }

    public void getUnionId(IUiListener listener) {
        listener.onError(new UiError(-6, "QQ union id is not available", "QQ is not installed"));
    }
}
