package model;

/**
 * One row of the chat list (Chat8Activity): a message of a room (text, photo M, video O, gift G,
 * video call V), or a date header / notice / "partner left" row built by the screen itself.
 */
public class ChatMessage {
    public String messSno = "";
    public String message = "";
    public String trans = "";
    public String gubun = "";
    public String wdate = "";
    public String userThum = "";
    public String userName = "";
    public String userSex = "";
    public String userSno = "";
    public String giftImage = "";
    public String userAdmin = "";
    public String videoDel = "";
    public boolean isMe;
    public boolean showTrans;
    public int pay;
    public int open;

    public void setMessSno(String messSno) {
        this.messSno = messSno;
    }

    public void setIsMe(boolean isMe) {
        this.isMe = isMe;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTrans(String trans) {
        this.trans = trans;
    }

    public void setGubun(String gubun) {
        this.gubun = gubun;
    }

    public void setWdate(String wdate) {
        this.wdate = wdate;
    }

    public void setUserThum(String userThum) {
        this.userThum = userThum;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public void setUserSno(String userSno) {
        this.userSno = userSno;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    public void setUserAdmin(String userAdmin) {
        this.userAdmin = userAdmin;
    }

    public void setPay(int pay) {
        this.pay = pay;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public void setVideoDel(String videoDel) {
        this.videoDel = videoDel;
    }
}
