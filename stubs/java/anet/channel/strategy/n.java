/* Stand-in for anet's holder of the current host (the Umeng push aar that holds it is not served here). */
package anet.channel.strategy;

public class n {

    private static volatile String host;

    /** The host requests are going to now. */
    public static String a() {
        return host;
    }

    public static void a(String currentHost) {
        host = currentHost;
    }
}
