/*
 * Builds a multipart/form-data body in memory. Each add call appends one part, framed by the
 * boundary, to a byte buffer in call order. toByteArray copies that buffer and appends the closing
 * boundary, leaving the buffer unchanged, so it can be called more than once. getContentType must
 * be sent with the body because it carries the same boundary.
 */
package com.evralix.sharearn.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * A multipart/form-data body built part by part: text fields and files.
 */
public class MultipartEntity {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * A random boundary per instance, with the UUID dashes removed, is unlikely to occur inside
     * any part's data.
     */
    private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();

    public void addStringPart(String name, String value) {
        write("--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"" + name + "\"\r\n"
                + "Content-Type: text/plain; charset=UTF-8\r\n\r\n");
        // A null value is sent as an empty field.
        write(value == null ? "" : value);
        write("\r\n");
    }

    /**
     * The bytes go up as a file named after the part.
     */
    public void addBinaryPart(String name, byte[] data) {
        write("--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + name + "\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n");
        // The raw bytes are appended unencoded, after the blank line that ends the part headers.
        body.write(data, 0, data.length);
        write("\r\n");
    }

    public String getContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    /**
     * The whole body, closed by the final boundary.
     */
    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            body.writeTo(out);
            out.write(("--" + boundary + "--\r\n").getBytes(UTF8));
        } catch (IOException e) {
            // a byte array stream does not fail
        }
        return out.toByteArray();
    }

    private void write(String text) {
        byte[] bytes = text.getBytes(UTF8);
        body.write(bytes, 0, bytes.length);
    }
}
