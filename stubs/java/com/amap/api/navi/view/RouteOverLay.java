/* Stand-in for AMap Navi's com.amap.api.navi.view.RouteOverLay (the AMap SDK is not served here): the tree uses it only as the element type of a SparseArray, so it has no members. */
package com.amap.api.navi.view;

public class RouteOverLay {
}
