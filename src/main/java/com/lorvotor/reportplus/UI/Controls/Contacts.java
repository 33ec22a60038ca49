/*
 * Reads every device contact at construction and keeps a name, email and phone summary for each in
 * memory. For each row of the contacts table it runs two more queries by contact id, one for email
 * rows and one for phone rows, and joins the values with ", ". searchContacts filters this cached
 * list, so later changes to the address book appear only in a new instance.
 */
package com.lorvotor.reportplus.UI.Controls;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;

public class Contacts {
    private Context _context;

    private ArrayList<ContactItem> _contacts = new ArrayList<ContactItem>();

    public Contacts(Context context) {
        _context = context;

        ContentResolver cr = _context.getContentResolver();
        // Runs on the calling thread, plus two queries per contact, so construction time grows
        // with the size of the address book.
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

        if (cur.getCount() > 0) {
            while (cur.moveToNext()) {
                String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));

                String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                String email = null;
                Cursor emailCursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{id}, null);
                while (emailCursor.moveToNext()) {
                    if (email != null && email.length() > 0) {
                        email += ", ";
                    }
                    String emailValue = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                    if (email == null && emailValue != null) {
                        email = emailValue;
                    } else if (emailValue != null) {
                        email += emailValue;
                    }
                }
                emailCursor.close();

                String phone = null;
                Cursor phoneCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                while (phoneCursor.moveToNext()) {
                    // Phones are joined the same way as emails; a contact with no phone rows keeps
                    // phone null.
                    if (phone != null && phone.length() > 0) {
                        phone += ", ";
                    }
                    String phoneValue = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA));

                    if (phone == null && phoneValue != null) {
                        phone = phoneValue;
                    } else if (phoneValue != null) {
                        phone += phoneValue;
                    }
                }
                phoneCursor.close();

                ContactItem contactItem = new ContactItem();
                contactItem.name = name;
                contactItem.email = email;
                contactItem.phone = phone;

                _contacts.add(contactItem);
            }
        }
        cur.close();
    }

    public ArrayList<ContactItem> getContacts() {
        // Returns the internal list itself, so changes made by the caller alter what
        // searchContacts searches.
        return _contacts;
    }

    /**
     * Case-sensitive substring match. A name match counts only for contacts that have an email,
     * while an email match counts on its own, and an empty searchString matches every contact with
     * an email. Example: "Lee" matches a contact named "Ann Lee" who has an email but not one
     * without an email; "lee" matches only if it appears in the email.
     */
    public ArrayList<ContactItem> searchContacts(String searchString) {
        ArrayList<ContactItem> results = new ArrayList<ContactItem>();
        for (ContactItem item : _contacts) {
            boolean containsString = false;
            if (item.name != null) {
                if (item.name.contains(searchString) && item.email != null) {
                    containsString = true;
                }
            }
            if (item.email != null) {
                if (item.email.contains(searchString)) {
                    containsString = true;
                }
            }
            if (containsString) {
                results.add(item);
            }
        }
        return results;
    }

}
