package mime;

/** A file of a multipart request, held in memory (a compressed photo). */
public final class FilePart {
    public final String fileName;
    public final byte[] data;

    public FilePart(String fileName, byte[] data) {
        this.fileName = fileName;
        this.data = data;
    }
}
