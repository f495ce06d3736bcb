package model;

/** A row of the local subject or trans table. */
public class SubjectItem {
    public String code = "";
    public String name = "";
}
