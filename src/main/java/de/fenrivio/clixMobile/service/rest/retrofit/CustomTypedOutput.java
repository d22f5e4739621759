package de.fenrivio.clixMobile.service.rest.retrofit;

import retrofit.mime.TypedOutput;

/**
 * Abstract Retrofit output with JSON mime type, no file name and unknown length.
 */
public abstract class CustomTypedOutput implements TypedOutput {
    @Override
    public String fileName() {
        return null;
    }

    @Override
    public long length() {
        // -1 marks the length as unknown, so subclasses only have to implement writeTo.
        return -1;
    }

    @Override
    public String mimeType() {
        return "application/json";
    }
}
