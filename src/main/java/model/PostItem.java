package model;

/** A post of a board list (g5_list.php): its id, title and date. */
public class PostItem {
    public String id = "", subject = "", date = "";
}
