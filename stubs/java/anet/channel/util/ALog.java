/* Stand-in for anet's ALog (the Umeng push aar that holds it is not served here): logging is off, nothing is printed. */
package anet.channel.util;

public class ALog {

    public static boolean isPrintLog(int level) {
        return false;
    }

    public static void d(String tag, String msg, String seq) {
    }
}
