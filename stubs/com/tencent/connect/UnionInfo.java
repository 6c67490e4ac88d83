// Stand-in for the QQ open SDK (com.tencent.connect), which is not served: the union id request goes to QQ's server, which is not here, so it stays unanswered (a test plays the server's answer into the listener).
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UnionInfo {

    public UnionInfo(Context context, QQToken token) {
    }

    public void getUnionId(IUiListener listener) {
    }
}
