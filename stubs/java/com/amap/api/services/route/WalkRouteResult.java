/* Stand-in for AMap Search's com.amap.api.services.route.WalkRouteResult (the AMap SDK is not served here). */
package com.amap.api.services.route;

import java.util.List;

public class WalkRouteResult {
    private final List<WalkPath> paths;

    WalkRouteResult(List<WalkPath> paths) {
        this.paths = paths;
    }

    public List<WalkPath> getPaths() {
        return paths;
    }
}
