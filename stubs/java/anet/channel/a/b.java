/* Stand-in for anet's byte-buffer pool (the Umeng push aar that holds it is not served here): keeps returned buffers and hands them out again by size. */
package anet.channel.a;

import java.util.Iterator;
import java.util.TreeSet;

public class b {

    /** Pool size limit in bytes; buffers returned past it are dropped. */
    private static final int MAX_POOL_BYTES = 512 * 1024;

    /** The shared pool. */
    public static class a {
        public static final b a = new b();
    }

    private final TreeSet<anet.channel.a.a> buffers = new TreeSet<anet.channel.a.a>();
    private int poolBytes;

    /** Takes a pooled buffer of at least {@code size} bytes (the smallest that fits), or makes a new one. */
    public synchronized anet.channel.a.a a(int size) {
        Iterator<anet.channel.a.a> it = buffers.iterator();
        while (it.hasNext()) {
            anet.channel.a.a buffer = it.next();
            if (buffer.b_3 >= size) {
                it.remove();
                poolBytes -= buffer.b_3;
                buffer.c = 0;
                return buffer;
            }
        }
        return anet.channel.a.a.a(size);
    }

    /** Gives a buffer back to the pool. */
    public synchronized void a(anet.channel.a.a buffer) {
        if (buffer == null || poolBytes + buffer.b_3 > MAX_POOL_BYTES) {
            return;
        }
        if (buffers.add(buffer)) {
            poolBytes += buffer.b_3;
        }
    }
}
