/* Stand-in for AMap Search's com.amap.api.services.route.RideRouteResult (the AMap SDK is not served here): only named by the listener the tree implements, never searched for, so it has no members. */
package com.amap.api.services.route;

public class RideRouteResult {
}
