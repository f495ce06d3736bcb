package model;

/** A chat-room row of /core/bang_list.php, shown in the message rooms tab. */
public class BangItem {
    public String bangSno = "", updateDate = "", userSno = "", name = "", sex = "", distance = "", age = "";
    public String thumbUrl = "", memo = "", isFriend = "", auth = "", admin = "";
    public int noRead;
}
