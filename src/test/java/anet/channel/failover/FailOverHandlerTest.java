/*
 * Checks the 5xx rule of FailOverHandler through the number of refreshes recorded for a host: six
 * consecutive 5xx codes within a minute refresh once, later bursts refresh again only after a
 * minute, any other code resets the run, and errors older than a minute do not count. Each
 * scenario uses a new host name, so counts from earlier scenarios cannot leak in.
 */
package anet.channel.failover;

import static org.junit.Assert.assertEquals;

import anet.channel.strategy.StrategyCenter;
import anet.channel.strategy.n;

import java.util.Collections;

import org.junit.Test;

public class FailOverHandlerTest {

    private static int refreshes(String host) {
        // Counts how often the host appears in the refreshed-host list kept by the shared
        // StrategyCenter.
        return Collections.frequency(StrategyCenter.getInstance().getRefreshedHosts(), host);
    }

    private static void codes(FailOverHandler handler, int code, int times) {
        for (int i = 0; i < times; i++) {
            handler.a(0, code);
        }
    }

    @Test
    public void serverErrorsWithinAMinuteRefreshTheHostOncePerMinute() {
        FailOverHandler handler = new FailOverHandler();
        n.a("park.test");
        codes(handler, 503, 5);
        assertEquals(0, refreshes("park.test"));
        codes(handler, 500, 1);
        assertEquals(1, refreshes("park.test"));

        // 一分钟内最多刷新一次
        codes(handler, 502, 6);
        assertEquals(1, refreshes("park.test"));
        // Setting this host's entry in d 61 seconds in the past lets the next six errors refresh
        // again.
        handler.d.put("park.test", System.currentTimeMillis() - 61000);
        codes(handler, 502, 6);
        assertEquals(2, refreshes("park.test"));

        // 其他返回码打断连续的 5xx
        n.a("pay.test");
        codes(handler, 500, 5);
        codes(handler, 200, 1);
        codes(handler, 500, 5);
        assertEquals(0, refreshes("pay.test"));
        codes(handler, 500, 1);
        assertEquals(1, refreshes("pay.test"));

        // 一分钟前的错误不算
        n.a("map.test");
        codes(handler, 500, 5);
        // Moving the first entry of c 61 seconds back leaves only five recent errors when the
        // sixth arrives, so no refresh happens.
        handler.c.set(0, System.currentTimeMillis() - 61000);
        codes(handler, 500, 1);
        assertEquals(0, refreshes("map.test"));
    }
}
