/*
 * Plain data holder filled field by field through setters; only getImage reads a value back, and
 * the other fields are read directly.
 */
package model;

/** One photo of a member's album (a row of photo_list / album_list). */
public class AlbumPhoto {
    /**
     * Each starts empty, so an unset field is "" and not null.
     */
    public String sno = "", ok = "", view = "", viewCount = "", thumb = "", image = "", first = "";

    public void setSno(String sno) { this.sno = sno; }
    public void setOk(String ok) { this.ok = ok; }
    public void setView(String view) { this.view = view; }
    public void setThumb(String thumb) { this.thumb = thumb; }
    public void setImage(String image) { this.image = image; }
    public void setFirst(String first) { this.first = first; }
    public String getImage() { return image; }
}
