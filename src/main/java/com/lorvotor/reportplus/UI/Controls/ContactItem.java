package com.lorvotor.reportplus.UI.Controls;

/**
 * Any field may be null. email and phone may join several values with ", ".
 */
public class ContactItem {
    public String name;
    public String phone;
    public String email;
}
