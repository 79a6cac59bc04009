/*
 * Wraps a byte array as a buffer whose capacity is the array length and whose fill count marks the
 * valid leading bytes; it fills from an InputStream and writes only that prefix out.
 */
package anet.channel.a;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class a implements Comparable {

    final byte[] a_4;
    int b_3;
    /**
     * Valid byte count; when wrapping an array it is the size argument, not the array length.
     */
    int c;

    private a(byte[] bytes, int size) {
        this.a_4 = bytes == null ? new byte[size] : bytes;
        this.b_3 = this.a_4.length;
        this.c = size;
    }

    public static a a(int size) {
        return new a(null, size);
    }

    public static a a(byte[] bytes, int size) {
        if (bytes == null || size <= 0) {
            return null;
        }
        return new a(bytes, size);
    }

    public static a a(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        return a(bytes, bytes.length);
    }

    public byte[] a() {
        return this.a_4;
    }

    public int b() {
        return b_3;
    }

    public int c() {
        return c;
    }

    public void d() {
        if (b_3 == 0) {
            return;
        }
        b.a.a.a(this);
    }

    public int a(InputStream in) throws IOException {
        int readSize = in.read(this.a_4, 0, b_3);
        // At end of stream the fill count becomes 0 while -1 is still returned to the caller.
        c = readSize != -1 ? readSize : 0;
        return readSize;
    }

    public void a(OutputStream out) throws IOException {
        out.write(this.a_4, 0, c);
    }

    public int a(a other) {
        if (this.b_3 == other.b_3) {
            if (this.a_4 == null) {
                return -1;
            } else if (other.a_4 == null) {
                return 1;
            }

            return hashCode() - other.hashCode();
        }
        // Orders by capacity, e.g. 1024 versus 4096 gives -3072; equal capacities fall back to
        // identity hash.
        return this.b_3 - other.b_3;
    }

    @Override
    public int compareTo(Object obj) {
        a other = (a) obj;
        return a(other);
    }
}
