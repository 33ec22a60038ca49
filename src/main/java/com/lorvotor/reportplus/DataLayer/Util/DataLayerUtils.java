package com.lorvotor.reportplus.DataLayer.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataLayerUtils {
    /**
     * Returns the exception itself when it is unchecked, else a RuntimeException that wraps it, so
     * callers can write "throw DataLayerUtils.getRuntimeException(e)".
     */
    public static RuntimeException getRuntimeException(Exception e) {
        if (e instanceof RuntimeException) {
            return (RuntimeException) e;
        }
        return new RuntimeException(e.getMessage(), e);
    }

    /**
     * Copies everything from in to out; neither stream is closed.
     */
    public static void copyStreams(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        out.flush();
    }
}
