package model;

/** One row of the point history (point_list): what changed the balance, when, with whom. */
public class PointRecord {
    public String memo = "";
    public String date = "";
    public String name = "";
    public int point;
}
