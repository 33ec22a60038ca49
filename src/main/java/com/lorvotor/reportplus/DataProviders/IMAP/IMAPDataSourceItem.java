package com.lorvotor.reportplus.DataProviders.IMAP;

import com.lorvotor.controls.DataSourceItem;

public class IMAPDataSourceItem extends DataSourceItem {

    /** The mail box. */
    private String _mailBox;

    /**
     * Sets the name of the mailbox.
     * @param mailBox The name of the mailbox.
     */
    public void setMailBox(String mailBox) {
        _mailBox = mailBox;
    }

    /**
     * Gets the name of the mailbox.
     * @return The name of the mailbox.
     */
    public String getMailBox() {
        return _mailBox;
    }

    @Override
    public String getSignature() {
        return getDataSource().getUniqueId()+getMailBox();
    }

    @Override
    public void updateUrl(String url) {
    }

    @Override
    public String getProviderType() {
        return "IMAP";
    }
}
