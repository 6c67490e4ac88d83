// Part of the server stand-in (see StandInServer): the paths of the app's other areas, each in its own class.
package com.pelnemex.standin;

import com.sun.net.httpserver.HttpExchange;

final class StandInAreas {

    /** One area's paths: answers the request and returns true when the path is its own. */
    interface Area {
        boolean handle(HttpExchange ex, String method, String path, byte[] body) throws Exception;
    }

    private static final Area[] AREAS = {
            new StandInBackground(),
            new StandInMe(),
            new StandInAccounts(),
    };

    private StandInAreas() {
    }

    static boolean handle(HttpExchange ex, String method, String path, byte[] body) throws Exception {
        for (Area area : AREAS) {
            if (area.handle(ex, method, path, body)) {
                return true;
            }
        }
        return false;
    }
}
