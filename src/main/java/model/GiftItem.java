package model;

/** A row of the local gift table. */
public class GiftItem {
    public int sno;
    public String code = "";
    public String name = "";
    public String image = "";
    public String gift = "";
    public int price;
}
