/* Stand-in for SmartRefreshLayout 1.x's SpinnerStyle (not served here): how a header or footer moves. */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Scale
}
