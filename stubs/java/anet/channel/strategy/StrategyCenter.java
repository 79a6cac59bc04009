/* Stand-in for anet's StrategyCenter (the Umeng push aar that holds it is not served here): records each forced refresh of a host's strategy. */
package anet.channel.strategy;

import java.util.ArrayList;
import java.util.List;

public class StrategyCenter {

    private static final StrategyCenter INSTANCE = new StrategyCenter();

    private final List<String> refreshedHosts = new ArrayList<String>();

    public static StrategyCenter getInstance() {
        return INSTANCE;
    }

    /** Asks for a fresh strategy (addresses) for the host. */
    public synchronized void forceRefreshStrategy(String host) {
        refreshedHosts.add(host);
    }

    /** The hosts whose strategy was refreshed, oldest first. */
    public synchronized List<String> getRefreshedHosts() {
        return new ArrayList<String>(refreshedHosts);
    }
}
