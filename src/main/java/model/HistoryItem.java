package model;

/** One report of the user's report history (a row of police_history's cs_list). */
public class HistoryItem {
    public String memo = "", date = "", userName = "", manage = "";
    public boolean expanded;
}
