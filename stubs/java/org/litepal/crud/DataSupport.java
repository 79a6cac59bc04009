/* Stand-in for LitePal's DataSupport (LitePal is not served here): the base class of the app's entities; the app never saves them through it. */
package org.litepal.crud;

public abstract class DataSupport {
}
