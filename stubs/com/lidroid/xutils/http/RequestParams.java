/* Stand-in for xUtils 2 (com.lidroid.xutils): query, form and file parameters of a request. */
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    /** A form field; a file or stream part when data is set. */
    public static class Param {
        public final String name;
        public final String value;
        public final File file;
        public final InputStream stream;
        public final String fileName;
        public final String mimeType;

        Param(String name, String value, File file, InputStream stream, String fileName, String mimeType) {
            this.name = name;
            this.value = value;
            this.file = file;
            this.stream = stream;
            this.fileName = fileName;
            this.mimeType = mimeType;
        }

        public boolean isPart() {
            return file != null || stream != null;
        }

        public byte[] data() throws IOException {
            InputStream in = file != null ? new FileInputStream(file) : stream;
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        }
    }

    private final List<Param> queryParams = new ArrayList<Param>();
    private final List<Param> bodyParams = new ArrayList<Param>();

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new Param(name, value, null, null, null, null));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Param(name, value, null, null, null, null));
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new Param(name, null, file, null, file.getName(), "application/octet-stream"));
    }

    /**
     * The charset argument is ignored in this stub, unlike xUtils, which applies it to the part.
     */
    public void addBodyParameter(String name, File file, String fileName, String mimeType, String charset) {
        bodyParams.add(new Param(name, null, file, null, fileName, mimeType));
    }

    /**
     * The length argument is ignored here, and the part is named after the field.
     */
    public void addBodyParameter(String name, InputStream stream, long length) {
        bodyParams.add(new Param(name, null, null, stream, name, "application/octet-stream"));
    }

    public List<Param> getQueryStringParams() {
        return queryParams;
    }

    public List<Param> getBodyParams() {
        return bodyParams;
    }
}
