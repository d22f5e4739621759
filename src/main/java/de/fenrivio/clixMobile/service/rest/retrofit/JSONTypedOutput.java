/*
 * Request body that serializes any object to JSON with GsonUtil and writes it as UTF-8, reporting
 * an unknown length and no file name.
 */
package de.fenrivio.clixMobile.service.rest.retrofit;

import de.fenrivio.clixMobile.utils.GsonUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import retrofit.mime.TypedOutput;

public class JSONTypedOutput implements TypedOutput {
    private Object dataObject = null;

    public JSONTypedOutput(Object object) {
        this.dataObject = object;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // Serialization happens on each write, so the body reflects the object's state at send
        // time.
        out.write(GsonUtil.toJSON(this.dataObject).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String fileName() {
        return null;
    }

    @Override
    public long length() {
        return -1;
    }

    @Override
    public String mimeType() {
        return "application/json";
    }
}
