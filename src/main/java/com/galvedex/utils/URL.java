/*
 * Builds the text of a URL once, in the constructor. The text is the scheme, then an optional
 * prefix followed by a dot, then the host, then the port only when it is above zero, then the
 * context path and the path. Those last two are appended as they are, with no separator added, so
 * callers must supply any slashes.
 */
package com.galvedex.utils;

/**
 * A URL of the portal built from its parts; its text is the URL, https when secure.
 */
public class URL {

    private final String url;

    public URL(String host, int port, String contextPath, String path, boolean secure) {
        this(null, host, port, contextPath, path, secure);
    }

    public URL(String fqdnPrefix, String host, int port, String contextPath, String path, boolean secure) {
        StringBuilder builder = new StringBuilder(secure ? "https://" : "http://");
        if (fqdnPrefix != null && fqdnPrefix.length() > 0) {
            builder.append(fqdnPrefix).append('.');
        }
        builder.append(host);
        // A port of 0 or below is left out, so the scheme's default port applies.
        if (port > 0) {
            builder.append(':').append(port);
        }
        builder.append(contextPath == null ? "" : contextPath).append(path == null ? "" : path);
        this.url = builder.toString();
    }

    @Override
    public String toString() {
        return url;
    }
}
