/*
 * Watches response codes and forces a strategy refresh when server errors cluster: once five 5xx
 * times are held, another 5xx within 60 seconds of the oldest refreshes the key from n.a(). Other
 * codes clear the history, and refreshes per host are throttled to one per minute.
 */
package anet.channel.failover;

import anet.channel.strategy.StrategyCenter;
import anet.channel.strategy.n;
import anet.channel.util.ALog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

class FailOverHandler extends a {

    /**
     * Times of consecutive 5xx responses, at most five.
     */
    List<Long> c = new LinkedList<Long>();
    HashMap<String, Long> d = new HashMap<String, Long>();

    // event 0 carries a response code, event 1 a host whose strategy is refreshed
    @Override
    protected Object a(int eventType, Object... params) {
        if (eventType == 0) {
            onResponseCode((Integer) params[0]);
        } else if (eventType == 1) {
            a((String) params[0]);
            return b;
        }
        return a;
    }

    public void onResponseCode(int code) {
        if (ALog.isPrintLog(1)) {
            ALog.d("awcn.FailOverHandler", "FailOverHandler hook onResponseCode", null);
        }

        if (500 <= code && code < 600) {
            synchronized (c) {
                if (c.size() < 5) {
                    c.add(System.currentTimeMillis());
                } else {
                    // With five stored, e.g. the oldest at 0 ms and a sixth 5xx at 45000 ms, the
                    // gap is under 60000, so a refresh fires and the window restarts; otherwise
                    // the oldest is dropped and now is appended.
                    long lastTime = c.remove(0);
                    long now = System.currentTimeMillis();
                    if (now - lastTime <= 60000) {
                        String key = n.a();
                        a(key);
                        c.clear();
                    } else {
                        c.add(now);
                    }
                }
            }
        } else {
            synchronized (c) {
                c.clear();
            }
        }
    }

    private void a(String host) {
        long now = System.currentTimeMillis();
        synchronized (d) {
            Long lastRefreshTime = d.get(host);
            if (lastRefreshTime == null || now - lastRefreshTime > 60000) {
                d.put(host, now);
                StrategyCenter.getInstance().forceRefreshStrategy(host);
            }
        }
    }
}
