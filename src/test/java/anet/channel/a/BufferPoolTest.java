/*
 * Expects a buffer from a.a(3000) to read a whole stream, report the byte count, write the same
 * bytes out, read an exhausted stream as -1 with a count of 0, and after d() be handed back by
 * b.a.a for a smaller request of 2000.
 */
package anet.channel.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class BufferPoolTest {

    @Test
    public void bufferIsReadWrittenAndReusedFromThePool() throws Exception {
        // Five Chinese characters take 15 UTF-8 bytes, the count the read and c() must both
        // report.
        byte[] data = "停车场数据".getBytes(StandardCharsets.UTF_8);
        a buffer = a.a(3000);
        assertEquals(data.length, buffer.a(new ByteArrayInputStream(data)));
        assertEquals(data.length, buffer.c());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        buffer.a(out);
        assertArrayEquals(data, out.toByteArray());

        // 流已读完: -1, 数据长度为 0
        assertEquals(-1, buffer.a(new ByteArrayInputStream(new byte[0])));
        assertEquals(0, buffer.c());

        buffer.d();
        assertSame(buffer, b.a.a.a(2000));
    }
}
