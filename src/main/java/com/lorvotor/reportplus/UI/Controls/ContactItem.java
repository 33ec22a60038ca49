package com.lorvotor.reportplus.UI.Controls;

/**
 * Any field may be null. phone may join several numbers with ", ".
 */
public class ContactItem {
    public String name;
    public String phone;
    public String email;
}
