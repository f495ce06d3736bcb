package mime;

import java.nio.charset.Charset;

/** A text field of a multipart request. */
public final class FormTextPart {
    public final String value;
    public final Charset charset;

    public FormTextPart(String value, Charset charset) throws java.io.UnsupportedEncodingException {
        this.value = value;
        this.charset = charset;
    }
}
