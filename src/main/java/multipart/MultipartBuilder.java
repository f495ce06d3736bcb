package multipart;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Named parts of a multipart/form-data request, in order (a name may repeat), sent by
 * AppUtil.postMultipart. A part is a mime.FormTextPart, mime.FilePart or mime.FileBody.
 */
public final class MultipartBuilder {
    public final List<Map.Entry<String, Object>> parts = new ArrayList<>();

    public MultipartBuilder addPart(String name, Object part) {
        parts.add(new AbstractMap.SimpleEntry<>(name, part));
        return this;
    }
}
