package model;

/** A member row of the user, like, friend, block, gift and card lists. */
public class FriendItem {
    public String userSno = "", userName = "", userSex = "", userAge = "", userThum = "", userImage = "";
    public String userAuth = "", userCountry = "", userAdmin = "", talkMemo = "", talkUdate = "", talkDistance = "";
    public String sno = "", name = "", sex = "", age = "", thumb = "", thumbUrl = "", image = "", imageUrl = "";
    public String subject = "", auth = "", country = "", distance = "", memo = "", regDate = "";
    public String user_thum = "", status_code = "", usr_country = "", usr_country_name = "", usr_job = "", subject_short = "";
}
