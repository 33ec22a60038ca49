/*
 * Reads the messages of one IMAP mailbox into report rows. getData finds the stored connection by
 * the data source id, and connect signs in with the account saved for it. The mailbox is then
 * opened read-only, headers and flags are fetched in bulk, and each message becomes nine cells in
 * the order getSchema declares. verifyConnection uses the same connect only to test the sign-in.
 * Both paths send analytics events, and the constructor relaxes StrictMode for the thread that
 * builds the provider.
 */
package com.lorvotor.reportplus.DataProviders.IMAP;

import android.content.Context;
import android.os.StrictMode;

import com.lorvotor.controls.DataSourceItem;
import com.lorvotor.controls.ICustomQuery;
import com.lorvotor.controls.IDataRequirements;
import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataLayer.Providers.Api.AccountNotFoundException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderColumnMetadata;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderColumnType;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderEnum;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderResultCell;
import com.lorvotor.reportplus.DataLayer.Providers.Api.IDataProvider;
import com.lorvotor.reportplus.DataLayer.Providers.Api.IDataProviderResultData;
import com.lorvotor.reportplus.DataLayer.Providers.Impl.DataProviderUtils;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.AccountTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataStoreTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.IMAPTableObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;

/**
 * Data provider that lists the messages of one mailbox of an IMAP server, one row per message.
 * Server, security and account come from the stored connection of the data source.
 */
public class IMAPConnection implements IDataProvider {

    /**
     * Used only to load the "not found" message text for the exceptions thrown by connect and
     * getData.
     */
    private Context _context = null;

    public IMAPConnection(Context context) {
        _context = context;

        // Mail is read on the calling thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // A thread policy applies only to the thread running this constructor; getData on another
        // thread keeps that thread's own policy.
        StrictMode.setThreadPolicy(policy);
    }

    @Override
    public String getProviderId() {
        return DataProviderEnum.IMAP.getName();
    }

    @Override
    public boolean supportsFiltering() {
        // With no filtering, getData turns every message in the mailbox into a row.
        return false;
    }

    /**
     * Signs in to the server of the connection and signs out again. Any failure, a wrong password
     * included, gives false.
     */
    public boolean verifyConnection(DataStoreTableObject dataStoreTableObject) {
        try {
            // The store is only opened to prove the credentials, so it is closed straight away.
            Store store = connect(dataStoreTableObject);
            store.close();
        } catch (Exception ex) {
            // The catch also covers the AccountNotFoundException from connect, so a missing
            // account reports false too.
            Analytics.sendAnalyticDataProviderVerify("IMAP", false);
            return false;
        }

        Analytics.sendAnalyticDataProviderVerify("IMAP", true);
        return true;
    }

    /**
     * "SSL" connects over imaps (port 993 unless one is set), "Start TLS" upgrades a plain
     * connection and requires the upgrade, anything else stays plain (port 143 unless one is set).
     */
    private Store connect(DataStoreTableObject dataStoreTableObject) throws MessagingException, AccountNotFoundException {
        // Credentials come from a separate account record that the data store points to, not from
        // the data store itself.
        AccountTableObject account = DashboardsSQLiteHelper.Accounts.get(dataStoreTableObject.account);
        if (account == null) {
            throw new AccountNotFoundException(_context.getString(R.string.imap_not_found), dataStoreTableObject.id);
        }

        // Only an exact match with the default security value selects imaps; Start TLS keeps the
        // plain "imap" protocol, so its properties below use the mail.imap prefix.
        boolean ssl = IMAPTableObject.IMAPDefaultSecurity.equals(dataStoreTableObject.connectionMode);
        String protocol = ssl ? "imaps" : "imap";

        Properties properties = new Properties();
        properties.put("mail.store.protocol", protocol);
        // JavaMail reads these properties per protocol, so the key follows the chosen one, e.g.
        // mail.imaps.timeout for SSL.
        properties.put("mail." + protocol + ".connectiontimeout", String.valueOf(App.timeoutConnection));
        properties.put("mail." + protocol + ".timeout", String.valueOf(App.timeoutConnection));
        if (IMAPTableObject.IMAPSecurityStartTLS.equals(dataStoreTableObject.connectionMode)) {
            properties.put("mail.imap.starttls.enable", "true");
            // Requiring the upgrade makes connect fail when the server does not offer STARTTLS,
            // rather than going on unencrypted.
            properties.put("mail.imap.starttls.required", "true");
        }

        // A port of 0 or less picks the default: with SSL it gives 993, and with Start TLS or
        // plain it gives 143; a stored 1143 is kept as is.
        int port = dataStoreTableObject.port > 0 ? dataStoreTableObject.port : (ssl ? 993 : 143);

        // A fresh Session is built on each call from these properties, rather than a shared
        // default session.
        Store store = Session.getInstance(properties).getStore(protocol);
        // A rejected login throws a MessagingException here, which the callers turn into false or
        // a DataProviderException.
        store.connect(dataStoreTableObject.hostName, port, account.userName, account.getPassword());
        return store;
    }

    @Override
    public List<DataProviderColumnMetadata> getSchema(DataSourceItem dsItem, ICustomQuery customQuery) throws DataProviderException {
        // Column order here is the cell order that getData builds for each row.
        List<DataProviderColumnMetadata> schema = new ArrayList<DataProviderColumnMetadata>();

        schema.add(new DataProviderColumnMetadata("From", DataProviderColumnType.STRING));
        schema.add(new DataProviderColumnMetadata("To", DataProviderColumnType.STRING));
        schema.add(new DataProviderColumnMetadata("Cc", DataProviderColumnType.STRING));
        schema.add(new DataProviderColumnMetadata("Subject", DataProviderColumnType.STRING));
        schema.add(new DataProviderColumnMetadata("Sent", DataProviderColumnType.DATETIME));
        schema.add(new DataProviderColumnMetadata("Received", DataProviderColumnType.DATETIME));
        schema.add(new DataProviderColumnMetadata("Size", DataProviderColumnType.NUMBER));
        schema.add(new DataProviderColumnMetadata("Read", DataProviderColumnType.NUMBER));
        schema.add(new DataProviderColumnMetadata("Flagged", DataProviderColumnType.NUMBER));

        return schema;
    }

    @Override
    public void getData(IDataRequirements requirements, IDataProviderResultData resultData) throws DataProviderException {
        // The cast expects the requirements to carry an IMAP data source item.
        IMAPDataSourceItem dataSourceItem = (IMAPDataSourceItem) DataProviderUtils.getDataSourceItem(requirements);
        String dataSourceId = dataSourceItem.getDataSource().getId();

        DataStoreTableObject dataStoreTableObject = DashboardsSQLiteHelper.DataStores.getForId(dataSourceId);
        if (dataStoreTableObject == null) {
            // This is thrown before the timer starts, so a missing connection sends no analytics
            // event.
            throw new AccountNotFoundException(_context.getString(R.string.imap_not_found), dataSourceId);
        }

        // The measured time covers the sign-in, the fetch and the building of every row.
        long lStartTime = new Date().getTime();
        int rowCount = 0;

        try {
            Store store = connect(dataStoreTableObject);
            try {
                // The mailbox name is passed unchanged; if no such folder exists, open throws a
                // MessagingException, which is wrapped below.
                Folder folder = store.getFolder(dataSourceItem.getMailBox());
                // In read-only mode the folder's flags cannot change, so the Read column shows the
                // server's own state.
                folder.open(Folder.READ_ONLY);

                // An empty mailbox gives no rows, but the analytics event is still sent, with a
                // row count of 0.
                Message[] messages = folder.getMessages();

                // One round trip for the headers, flags and sizes of all messages; an IMAP
                // envelope fetch brings the received date and size along.
                FetchProfile profile = new FetchProfile();
                profile.add(FetchProfile.Item.ENVELOPE);
                profile.add(FetchProfile.Item.FLAGS);
                folder.fetch(messages, profile);

                for (Message message : messages) {
                    List<DataProviderResultCell> row = new ArrayList<DataProviderResultCell>();

                    // Cells must follow the column order of getSchema. A missing From header
                    // becomes "" through joinAddresses.
                    row.add(stringCell(joinAddresses(message.getFrom())));
                    row.add(stringCell(joinAddresses(message.getRecipients(Message.RecipientType.TO))));
                    row.add(stringCell(joinAddresses(message.getRecipients(Message.RecipientType.CC))));
                    // A missing subject gives a null value with "" as its text.
                    row.add(stringCell(message.getSubject()));
                    row.add(dateCell(message.getSentDate()));
                    row.add(dateCell(message.getReceivedDate()));
                    // JavaMail reports -1 when a size is unknown, and that number is passed
                    // through unchanged.
                    row.add(new DataProviderResultCell(message.getSize(), String.valueOf(message.getSize())));
                    row.add(flagCell(message.isSet(Flags.Flag.SEEN)));
                    row.add(flagCell(message.isSet(Flags.Flag.FLAGGED)));

                    resultData.addRow(row);
                    rowCount++;
                }

                // Passing false closes without expunging, which leaves the mailbox unchanged.
                folder.close(false);
            } finally {
                // The store is closed even when reading the folder throws.
                store.close();
            }
        } catch (MessagingException e) {
            // Only MessagingException is wrapped here; an AccountNotFoundException from connect
            // goes out unchanged.
            throw new DataProviderException(e.getMessage(), e);
        }

        // The anonymous Hashtable below can only capture final locals, so the count is copied.
        final int finalRowCount = rowCount;
        // The elapsed time is in milliseconds; for example, a start at 1000 and an end at 3500
        // pass 2500 to getAnalyticTimeRange.
        final long executionDifference = new Date().getTime() - lStartTime;
        // This is reached only after a successful read, because every failure above throws first.
        Analytics.sendAnalyticEvent("IMAP DATA SOURCE", new Hashtable<String, String>() {{
            put("Row Count", String.valueOf(finalRowCount));
            put("Query Duration", Analytics.getAnalyticTimeRange(executionDifference));
        }});
    }

    /**
     * Joins addresses with ", ", e.g. "Ann <ann@example.com>, bob@example.com"; none gives "".
     */
    private static String joinAddresses(Address[] addresses) {
        StringBuilder result = new StringBuilder();
        if (addresses != null) {
            for (Address address : addresses) {
                // The separator goes only before the second and later addresses, so a single
                // address has no comma.
                if (result.length() > 0) {
                    result.append(", ");
                }
                result.append(address.toString());
            }
        }
        return result.toString();
    }

    private static DataProviderResultCell stringCell(String value) {
        // The raw value may stay null, but the display text is never null.
        return new DataProviderResultCell(value, value == null ? "" : value);
    }

    private static DataProviderResultCell dateCell(Date date) {
        if (date == null) {
            return new DataProviderResultCell(null, "");
        }
        // The Calendar uses the default time zone, and the text comes from Date.toString in that
        // zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return new DataProviderResultCell(calendar, calendar.getTime().toString());
    }

    /**
     * Flags are numbers, 1 when set, like the other providers' booleans.
     */
    private static DataProviderResultCell flagCell(boolean set) {
        // For example, true gives the value 1 with the text "1", and false gives 0 with "0".
        return new DataProviderResultCell(set ? 1 : 0, String.valueOf(set ? 1 : 0));
    }
}
