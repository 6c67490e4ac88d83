// Stand-in for AgentWeb, which is not served: passes the activity's lifecycle on to the web view.
package com.just.agentweb;

public interface WebLifeCycle {
    void onPause();

    void onResume();

    void onDestroy();
}
