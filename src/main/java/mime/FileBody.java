package mime;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** A file of a multipart request, read from disk when sent (a recorded video). */
public final class FileBody {
    public final File file;

    public FileBody(File file) {
        this.file = file;
    }

    public byte[] read() throws IOException {
        return Files.readAllBytes(file.toPath());
    }
}
