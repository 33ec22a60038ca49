/*
 * Connects reports to a CRM server. The server is treated as cloud-hosted when its host name is
 * empty, null or contains ".crm.dynamics.com", and then signs in with a SOAP token; any other host
 * is treated as on-premises and uses NTLM credentials, an organization name and a CRM ticket.
 * Sign-in results, tickets, organization names and parsed entity metadata are kept in per-instance
 * maps keyed by host or entity name. Sign-in, organization and fetch calls are queued per host on
 * an OperationsQueue, and the calling thread blocks on a lock object until a callback fires or two
 * minutes pass. getSchema signs in and then either returns a fixed column list for five known
 * entities or parses entity metadata from the server. getData then pages through fetch requests,
 * turns each XML record into typed cells and emits one row per record, with BETWEEN date filters
 * added as FetchXML conditions.
 */
package com.lorvotor.reportplus.DataProviders.CRMs.DynamicCrm;

import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Patterns;

import com.lorvotor.controls.CloudError;
import com.lorvotor.controls.DataSourceItem;
import com.lorvotor.controls.DataType;
import com.lorvotor.controls.DateRangeLiteral;
import com.lorvotor.controls.DynamicsCrmDataSource;
import com.lorvotor.controls.DynamicsCrmDataSourceItem;
import com.lorvotor.controls.DynamicsNTLMCrmTicketRequest;
import com.lorvotor.controls.DynamicsNTLMFetchRequest;
import com.lorvotor.controls.DynamicsNTLMMetadataRequest;
import com.lorvotor.controls.DynamicsNTLMOrganizationsRequest;
import com.lorvotor.controls.DynamicsNTLMSoapBodies;
import com.lorvotor.controls.DynamicsSoapAuthorization;
import com.lorvotor.controls.DynamicsSoapAuthorizationRequest;
import com.lorvotor.controls.DynamicsSoapBodies;
import com.lorvotor.controls.DynamicsSoapFetchRequest;
import com.lorvotor.controls.DynamicsSoapMetadataRequest;
import com.lorvotor.controls.FunctionCall;
import com.lorvotor.controls.ICustomQuery;
import com.lorvotor.controls.IDataColumn;
import com.lorvotor.controls.IDataFilter;
import com.lorvotor.controls.IDataRequirements;
import com.lorvotor.controls.IExp;
import com.lorvotor.controls.IRetrieveTransformation;
import com.lorvotor.controls.NativeXmlProxy;
import com.lorvotor.controls.RPColumnReference;
import com.lorvotor.controls.RPJavaListProxy;
import com.lorvotor.controls.RPJavaUtils;
import com.lorvotor.controls.RequestBase;
import com.lorvotor.controls.RequestErrorBlock;
import com.lorvotor.controls.RequestSuccessBlock;
import com.lorvotor.controls.SessionRequestBase;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataLayer.Engine.Impl.OperationsQueue;
import com.lorvotor.reportplus.DataLayer.Providers.Api.AccountNotFoundException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderColumnMetadata;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderColumnType;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderEnum;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderResultCell;
import com.lorvotor.reportplus.DataLayer.Providers.Api.IDataProviderResultData;
import com.lorvotor.reportplus.DataLayer.Providers.Api.IFilteredDataProvider;
import com.lorvotor.reportplus.DataLayer.Providers.Impl.DataProviderUtils;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.AccountTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.CRMTableObject;

import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * A filtered data provider whose public calls block the caller until asynchronous SOAP requests
 * finish. One instance keeps its caches for its whole lifetime, so a host signs in once per
 * instance unless the cached entry is missing.
 */
public class DynamicCrmConnection implements IFilteredDataProvider {

    /**
     * Cloud sign-in results keyed by host name exactly as it was passed in. fetchRequest looks
     * them up both with and without a trailing slash.
     */
    Map<String, DynamicsSoapAuthorization> _authorization;
    /**
     * On-premises CRM tickets keyed by host name without a trailing slash. A ticket is only stored
     * when the ticket request returns a non-null first element.
     */
    Map<String, String> _crmTicket;
    /**
     * On-premises organization name per host. onpremAuthorization and fetchRequest read it, so it
     * must be filled before either of them runs for that host.
     */
    Map<String, String> _organization;
    /**
     * Parsed attribute and relationship metadata keyed by entity name. It is a plain HashMap,
     * unlike the three synchronized maps above. getData removes the entity's entry when it
     * finishes.
     */
    HashMap<String, DCRMEntityMetadata> _entityMetadata;
    /**
     * Serializes remote calls that share the same host key: each queued action must call
     * actionCompleted before the next action for that key runs.
     */
    OperationsQueue _operationsQueue;

    /**
     * Builds empty caches and a new operations queue.
     */
    public DynamicCrmConnection() {
        // Lifts the StrictMode thread policy for the constructing thread so that blocking network
        // work and the lock waits below are not flagged there.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        this._entityMetadata = new HashMap<String, DCRMEntityMetadata>();
        this._authorization = Collections.synchronizedMap(new HashMap<String, DynamicsSoapAuthorization>());
        this._crmTicket = Collections.synchronizedMap(new HashMap<String, String>());
        this._organization = Collections.synchronizedMap(new HashMap<String, String>());
        this._operationsQueue = new OperationsQueue();
    }

    /**
     * Pulls a readable message out of a SOAP fault body. Returns the text of the first element
     * named "Message" only when the error text, compared case-insensitively, contains both
     * "s:envelope" and "<message>"; otherwise it returns null. Callers then fall back to the raw
     * error text.
     */
    private String getOnlineXmlError(String errorXml) {
        String xmlMessage = null;
        // Both substrings are checked before parsing, so plain-text errors skip the XML parser
        // entirely.
        if (errorXml.toLowerCase().contains("s:envelope") && errorXml.toLowerCase().contains("<message>")) {
            try {
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                Document document = dBuilder.parse(new InputSource(new StringReader(errorXml)));
                // getElementsByTagName matches the tag name exactly as written, so a prefixed tag
                // such as "s:Message" is not matched by this lookup.
                xmlMessage = document.getElementsByTagName("Message").item(0).getTextContent();
            }
            catch(Exception e) {
                // Parse failures are swallowed and the method returns null, which makes the caller
                // use the unparsed error string.
                e.printStackTrace();
            }
        }

        return xmlMessage;
    }

    /**
     * Blocks the caller until a request callback sets finished[0] and notifies the lock, or until
     * 120000 ms (two minutes) pass. Afterwards it rethrows any error the callback stored. Callers
     * must check finished[0] themselves to tell a timeout apart from completion.
     */
    private void waitForLock(final Object lock, final boolean[] finished, final DataProviderException[] outputError) throws DataProviderException {
        synchronized (lock) {
            // finished[0] is read inside the synchronized block, so a callback that already
            // completed and notified before this point does not leave the caller waiting for the
            // full timeout.
            if (!finished[0]) {
                try {
                    // wait can also return on the timeout without a notify. In that case
                    // finished[0] is still false, and callers turn that into a "timed out"
                    // exception.
                    lock.wait(120000);
                } catch (InterruptedException exc) {
                    // An interrupt is wrapped as a DataProviderException, so callers see one
                    // exception type for interrupts, callback errors and timeouts.
                    throw new DataProviderException(exc);
                }
            }
        }

        // Errors recorded by the error callbacks surface here, after the wait, on the calling
        // thread instead of the callback's thread.
        if (outputError[0] != null) {
            throw outputError[0];
        }
    }

    /**
     * Signs in to a cloud host once and caches the token under hostname. finished and outputError
     * are shared with the callbacks and must arrive with finished[0] false and outputError[0]
     * null. If a token is already cached the method returns at once without queuing anything.
     */
    private void onlineAuthorization(final String hostname, final String username, final String password, final boolean[] finished, final DataProviderException[] outputError) throws DataProviderException {
        // First check, made before queuing: avoids queuing work and waiting at all when a token is
        // already cached.
        if (!this._authorization.containsKey(hostname)) {
            final Object waitLock = new Object();
            _operationsQueue.enqueueAndRun(hostname, new OperationsQueue.OperationQueueAction() {
                public void runAction(final OperationsQueue.OperationQueueActionCallback callback) {
                    // Second check inside the queued action: an earlier action for the same host
                    // may have stored a token while this one waited in the queue. Without it, two
                    // concurrent callers would both sign in.
                    if (_authorization.containsKey(hostname)) {
                        finished[0] = true;
                        synchronized (waitLock) {
                            waitLock.notify();
                        }
                        callback.actionCompleted();
                    } else {
                        // Every path in this action sets finished[0], notifies waitLock and calls
                        // actionCompleted; skipping actionCompleted would stall later queued work
                        // for this host.
                        SessionRequestBase authRequest = new DynamicsSoapAuthorizationRequest("login", "https://login.microsoftonline.com/RST2.srf/", username, password, new RequestSuccessBlock() {
                            public void invoke(RequestBase requestBase, Object o) {
                                _authorization.put(hostname, (DynamicsSoapAuthorization) o);
                                finished[0] = true;
                                synchronized (waitLock) {
                                    waitLock.notify();
                                }
                                callback.actionCompleted();
                            }
                        }, new RequestErrorBlock() {
                            public void invoke(RequestBase requestBase, CloudError cloudError) {
                                // No token is cached on failure, so the next call for this host
                                // tries to sign in again.
                                outputError[0] = new DataProviderException(cloudError.getErrorMessage());
                                finished[0] = true;
                                synchronized (waitLock) {
                                    waitLock.notify();
                                }
                                callback.actionCompleted();
                            }
                        });
                        authRequest.execute();
                    }
                }
            });

            // Returns after a notify or the two-minute timeout and rethrows any error stored by
            // the error callback.
            waitForLock(waitLock, finished, outputError);
            // Reached with finished[0] false only when the wait timed out with no callback having
            // run.
            if (!finished[0]) {
                throw new DataProviderException("Dynamics CRM Online Authorization timed out");
            }
        }
    }

    /**
     * Returns the organization name for an on-premises host, asking the server for its
     * organization list on first use and caching the first entry. It uses the same queue, lock and
     * double-check pattern as onlineAuthorization.
     */
    private String onpremGetFirstOrganization(final String hostname, final String domain, final String username, final String password, final boolean[] finished, final DataProviderException[] outputError) throws DataProviderException {
        String organization;

        // A cached organization is returned without touching finished, so callers that reset
        // finished[0] afterwards stay consistent.
        if (this._organization.containsKey(hostname)) {
            return _organization.get(hostname);
        }

        final Object waitLock = new Object();
        _operationsQueue.enqueueAndRun(hostname, new OperationsQueue.OperationQueueAction() {
            public void runAction(final OperationsQueue.OperationQueueActionCallback callback) {
                // Another queued action for this host may already have stored the organization.
                if (_organization.containsKey(hostname)) {
                    finished[0] = true;
                    synchronized (waitLock) {
                        waitLock.notify();
                    }
                    callback.actionCompleted();
                } else {
                    SessionRequestBase organizationRequest = new DynamicsNTLMOrganizationsRequest(hostname, username, password, domain, new RequestSuccessBlock() {
                        public void invoke(RequestBase requestBase, Object o) {
                            // Only the first organization in the returned list is kept; any others
                            // the server returns are ignored.
                            _organization.put(hostname, ((ArrayList<String>) o).get(0));
                            finished[0] = true;
                            synchronized (waitLock) {
                                waitLock.notify();
                            }
                            callback.actionCompleted();
                        }
                    }, new RequestErrorBlock() {
                        public void invoke(RequestBase requestBase, CloudError cloudError) {
                            outputError[0] = new DataProviderException(cloudError.getErrorMessage());
                            finished[0] = true;
                            synchronized (waitLock) {
                                waitLock.notify();
                            }
                            callback.actionCompleted();
                        }
                    });
                    organizationRequest.execute();
                }
            }
        });

        // On an error callback the stored exception is thrown here, before the cache is read.
        waitForLock(waitLock, finished, outputError);
        if (!finished[0]) {
            throw new DataProviderException("Dynamics CRM On-Premises authorization timed out");
        }

        // Reads from the cache, not from a callback variable; the success callback stored the
        // value under this host.
        organization = this._organization.get(hostname);
        return organization;
    }

    /**
     * Obtains and caches an on-premises CRM ticket for hostname. The ticket request is given the
     * organization cached in _organization, so that entry must be set first, either by
     * onpremGetFirstOrganization or by getSchema's own put.
     */
    private void onpremAuthorization(final String hostname, final String domain, final String username, final String password, final boolean[] finished, final DataProviderException[] outputError) throws DataProviderException {
        if (!this._crmTicket.containsKey(hostname)) {
            final Object waitLock = new Object();
            _operationsQueue.enqueueAndRun(hostname, new OperationsQueue.OperationQueueAction() {
                public void runAction(final OperationsQueue.OperationQueueActionCallback callback) {
                    // Re-checks the cache inside the queued action so that an earlier queued
                    // request for this host is not repeated.
                    if(_crmTicket.containsKey(hostname)) {
                        finished[0] = true;
                        synchronized (waitLock) {
                            waitLock.notify();
                        }

                        callback.actionCompleted();
                    }
                    else {
                        // The organization read from _organization just before execute is sent
                        // with this ticket request.
                        SessionRequestBase crmTicketRequest = new DynamicsNTLMCrmTicketRequest(hostname, username, password, domain, new RequestSuccessBlock() {
                            public void invoke(RequestBase requestBase, Object o) {

                                // A successful reply with a null list or a null first entry is
                                // turned into an error rather than caching a null ticket.
                                if (o == null || ((ArrayList<String>) o).get(0) == null) {
                                    outputError[0] = new DataProviderException("Authorization was not correctly returned");
                                } else {
                                    _crmTicket.put(hostname, ((ArrayList<String>) o).get(0));
                                }

                                finished[0] = true;
                                synchronized (waitLock) {
                                    waitLock.notify();
                                }

                                callback.actionCompleted();
                            }
                        }, new RequestErrorBlock() {
                            public void invoke(RequestBase requestBase, CloudError cloudError) {
                                outputError[0] = new DataProviderException(cloudError.getErrorMessage());
                                finished[0] = true;
                                synchronized (waitLock) {
                                    waitLock.notify();
                                }

                                callback.actionCompleted();
                            }
                        });

                        ((DynamicsNTLMCrmTicketRequest) crmTicketRequest).setOrganization(_organization.get(hostname));
                        // The request is executed only after its organization is set.
                        crmTicketRequest.execute();
                    }
                }
            });
            // Waits for the ticket callback; a stored error is thrown from here.
            waitForLock(waitLock, finished, outputError);

            // Timeout case: no callback ran within two minutes.
            if (!finished[0]) {
                throw new DataProviderException("Dynamics CRM On-Premises authorization timed out");
            }
        }
    }

    /**
     * Tests whether the stored account can sign in to the host. It returns false for a null
     * record, a cloud account whose user name is not an e-mail address, or any exception.
     * Otherwise it reports whether a token or ticket is now cached for the host name.
     */
    public Boolean verifyConnection(final CRMTableObject crmTableObject) {
        if (crmTableObject == null) {
            return false;
        } else {
            // The account is looked up from the record's account reference.
            AccountTableObject account = DashboardsSQLiteHelper.Accounts.get(crmTableObject.account);
            final boolean[] finished = {false};
            final DataProviderException[] outputError = {null};

            // An empty or null host name counts as cloud here, because of how isCloud is defined.
            if (isCloud(crmTableObject.hostName)) {
                // Cloud sign-in needs an e-mail-style user name, so anything else fails before any
                // request is made.
                if (!isValidEmail(account.userName)) {
                    return false;
                } else {
                    try {
                        onlineAuthorization(crmTableObject.hostName, account.userName, account.getPassword(), finished, outputError);
                    } catch (Exception e) {
                        return false;
                    }

                    // Success is judged by the cache, not by the absence of an exception.
                    return _authorization.containsKey(crmTableObject.hostName);
                }
            } else {
                try {
                    // The on-premises ticket request needs the organization, so the organization
                    // lookup must run first.
                    onpremGetFirstOrganization(crmTableObject.hostName, account.domain, account.userName, account.getPassword(), finished, outputError);
                    // The two calls share one finished array. It is cleared here so that the
                    // ticket wait does not see the organization call's completion and return at
                    // once.
                    finished[0] = false;
                    onpremAuthorization(crmTableObject.hostName, account.domain, account.userName, account.getPassword(), finished, outputError);
                } catch (Exception e) {
                    return false;
                }

                // True only if a ticket was cached; a null ticket reply has already raised an
                // error and been caught above.
                return _crmTicket.containsKey(crmTableObject.hostName);
            }
        }
    }

    /**
     * Classifies a host as cloud when it is null, empty, or contains ".crm.dynamics.com"; every
     * other host is handled as on-premises NTLM.
     */
    private Boolean isCloud(String hostUrl) {
        return hostUrl == null || hostUrl.equals("") || hostUrl.contains(".crm.dynamics.com");
    }

    private String correctCloudUrl(String url) {
        return url.replace("http:", "https:").replace(".crm", ".api.crm");
    }

    /**
     * Maps a CRM attribute type name to a report column type. Five numeric type names give NUMBER,
     * "DateTime" gives DATETIME, and every other name, listed or not, gives STRING.
     */
    private DataProviderColumnType getProviderColumnType(String nativeType) {
        switch (nativeType) {
            case "String":
            case "EntityName":
            case "AttributeImageType":
            case "CalendarRules":
            case "ManagedProperty":
            case "Uniqueidentifier":
            case "State":
            case "Status":
            case "Image":
            case "Owner":
            case "DateOnly":
            case "Customer":
            case "EntityNameList":
            case "Picklist":
            case "Lookup":
            // default shares the STRING branch, so unknown or new type names do not fail; they
            // become text columns.
            default:
                return DataProviderColumnType.STRING;

            // Money and Decimal values become NUMBER columns and are parsed as Double in getData.
            case "BigInt":
            case "Integer":
            case "Decimal":
            case "Double":
            case "Money":
                return DataProviderColumnType.NUMBER;

            case "DateTime":
                return DataProviderColumnType.DATETIME;
        }
    }

    final static HashMap<String, DataProviderColumnType> OPPORTUNITY_FIELDS = new HashMap<String, DataProviderColumnType>() {
        {
            put("name", DataProviderColumnType.STRING);
            put("customerid@name", DataProviderColumnType.STRING);
            put("createdon", DataProviderColumnType.DATETIME);
            put("ownerid@name", DataProviderColumnType.STRING);
            put("statecode@name", DataProviderColumnType.STRING);
            put("statuscode@name", DataProviderColumnType.STRING);
            put("stepname", DataProviderColumnType.STRING);
            put("estimatedvalue", DataProviderColumnType.NUMBER);
            put("estimatedvalue_base", DataProviderColumnType.NUMBER);
            put("estimatedclosedate", DataProviderColumnType.DATETIME);
            put("closeprobability", DataProviderColumnType.NUMBER);
            put("actualvalue", DataProviderColumnType.NUMBER);
            put("actualvalue_base", DataProviderColumnType.NUMBER);
            put("actualclosedate", DataProviderColumnType.DATETIME);
            put("opportunityratingcode@name", DataProviderColumnType.STRING);
            put("campaignid@name", DataProviderColumnType.STRING);
            put("opportunityid", DataProviderColumnType.STRING);
        }
    };

    /**
     * Fixed column set for the opportunityproduct entity.
     */
    final static HashMap<String, DataProviderColumnType> OPPORTUNITYPRODUCT_FIELDS = new HashMap<String, DataProviderColumnType>() {
        {
            put("createdon", DataProviderColumnType.DATETIME);
            put("description", DataProviderColumnType.STRING);
            put("lineitemnumber", DataProviderColumnType.NUMBER);
            put("opportunityid@name", DataProviderColumnType.STRING);
            put("opportunitystatecode@name", DataProviderColumnType.STRING);
            put("ownerid@name", DataProviderColumnType.STRING);
            put("productid@name", DataProviderColumnType.STRING);
            put("baseamount", DataProviderColumnType.NUMBER);
            put("baseamount_base", DataProviderColumnType.NUMBER);
            put("extendedamount", DataProviderColumnType.NUMBER);
            put("extendedamount_base", DataProviderColumnType.NUMBER);
            // The product type comes through the product relationship, so its key is the
            // "productid." form that getSpecialColumnName produces for "producttypecode".
            put("productid.producttypecode@name", DataProviderColumnType.STRING);
            put("opportunityproductid", DataProviderColumnType.STRING);
        }
    };

    /**
     * Fixed column set for the lead entity.
     */
    final static HashMap<String, DataProviderColumnType> LEAD_FIELDS = new HashMap<String, DataProviderColumnType>() {
        {
            put("createdon", DataProviderColumnType.DATETIME);
            put("customerid@name", DataProviderColumnType.STRING);
            put("estimatedvalue", DataProviderColumnType.NUMBER);
            put("estimatedclosedate", DataProviderColumnType.DATETIME);
            put("industrycode@name", DataProviderColumnType.STRING);
            put("leadsourcecode@name", DataProviderColumnType.STRING);
            put("statecode@name", DataProviderColumnType.STRING);
            put("statuscode@name", DataProviderColumnType.STRING);
            put("campaignid@name", DataProviderColumnType.STRING);
            put("leadid", DataProviderColumnType.STRING);
            put("ownerid@name", DataProviderColumnType.STRING);
        }
    };

    /**
     * Fixed column set for the incident entity.
     */
    final static HashMap<String, DataProviderColumnType> INCIDENT_FIELDS = new HashMap<String, DataProviderColumnType>() {
        {
            put("caseorigincode@name", DataProviderColumnType.STRING);
            put("casetypecode@name", DataProviderColumnType.STRING);
            put("contractservicelevelcode@name", DataProviderColumnType.STRING);
            put("createdby@name", DataProviderColumnType.STRING);
            put("createdon", DataProviderColumnType.DATETIME);
            put("customerid@name", DataProviderColumnType.STRING);
            put("customersatisfactioncode@name", DataProviderColumnType.STRING);
            put("followupby", DataProviderColumnType.DATETIME);
            put("incidentid", DataProviderColumnType.STRING);
            put("incidentstagecode@name", DataProviderColumnType.STRING);
            put("ownerid@name", DataProviderColumnType.STRING);
            put("prioritycode@name", DataProviderColumnType.STRING);
            put("productid@name", DataProviderColumnType.STRING);
            put("servicestage@name", DataProviderColumnType.STRING);
            put("severitycode@name", DataProviderColumnType.STRING);
            put("statecode@name", DataProviderColumnType.STRING);
            put("statuscode@name", DataProviderColumnType.STRING);
            put("title", DataProviderColumnType.STRING);
        }
    };

    /**
     * Fixed column set for the task entity. isbilled and isregularactivity are flags typed as
     * NUMBER, so getData turns "true"/"false" into 1/0 for them.
     */
    final static HashMap<String, DataProviderColumnType> TASK_FIELDS = new HashMap<String, DataProviderColumnType>() {
        {
            put("activityid", DataProviderColumnType.STRING);
            put("activitytypecode@name", DataProviderColumnType.STRING);
            put("actualdurationminutes", DataProviderColumnType.NUMBER);
            put("actualend", DataProviderColumnType.DATETIME);
            put("actualstart", DataProviderColumnType.DATETIME);
            put("createdby@name", DataProviderColumnType.STRING);
            put("createdon", DataProviderColumnType.DATETIME);
            put("isbilled", DataProviderColumnType.NUMBER);
            put("isregularactivity", DataProviderColumnType.NUMBER);
            put("ownerid@name", DataProviderColumnType.STRING);
            put("percentcomplete", DataProviderColumnType.NUMBER);
            put("prioritycode@name", DataProviderColumnType.STRING);
            put("regardingobjectid@name", DataProviderColumnType.STRING);
            put("scheduleddurationminutes", DataProviderColumnType.NUMBER);
            put("scheduledend", DataProviderColumnType.DATETIME);
            put("scheduledstart", DataProviderColumnType.DATETIME);
            put("statecode@name", DataProviderColumnType.STRING);
            put("statuscode@name", DataProviderColumnType.STRING);
        }
    };

    /**
     * Decides whether metadata parsing drops an attribute. For the five preset entities an
     * attribute is kept only if its raw name or its getSpecialColumnName form is a key of that
     * entity's map; for any other entity nothing is skipped. For example, an opportunity's
     * "ownerid" is kept because "ownerid@name" is a key.
     */
    private Boolean shouldSkipEntityAttribute(String entity, String attribute) {
        // Only the entity name is lowercased; attribute names are compared exactly as given.
        entity = entity.toLowerCase();

        if (entity.equals("opportunity")) {
            // Both forms are checked because the maps hold some plain names, such as
            // "estimatedvalue", and some suffixed ones, such as "statecode@name".
            if (!OPPORTUNITY_FIELDS.containsKey(attribute) && !OPPORTUNITY_FIELDS.containsKey(getSpecialColumnName(attribute))) {
                return true;
            }
        } else if (entity.equals("opportunityproduct")) {
            if (!OPPORTUNITYPRODUCT_FIELDS.containsKey(attribute) && !OPPORTUNITYPRODUCT_FIELDS.containsKey(getSpecialColumnName(attribute))) {
                return true;
            }
        } else if (entity.equals("lead")) {
            if (!LEAD_FIELDS.containsKey(attribute) && !LEAD_FIELDS.containsKey(getSpecialColumnName(attribute))) {
                return true;
            }
        } else if (entity.equals("incident")) {
            if (!INCIDENT_FIELDS.containsKey(attribute) && !INCIDENT_FIELDS.containsKey(getSpecialColumnName(attribute))) {
                return true;
            }
        } else if (entity.equals("task")) {
            if (!TASK_FIELDS.containsKey(attribute) && !TASK_FIELDS.containsKey(getSpecialColumnName(attribute))) {
                return true;
            }
        }

        // Reached for entities without a preset map and for attributes that matched one.
        return false;
    }

    /**
     * Fills an empty schema with the fixed columns for one of the five preset entities. getSchema
     * returns that list without asking the server for metadata.
     */
    private void presetSchema(List<DataProviderColumnMetadata> schema, String entity) {
        // A schema that already has columns is left alone, so a preset list never mixes with other
        // columns.
        if (schema.size() > 0) {
            return;
        }

        entity = entity.toLowerCase();
        Iterator<Map.Entry<String, DataProviderColumnType>> it;
        if (entity.equals("opportunity")) {
            it = OPPORTUNITY_FIELDS.entrySet().iterator();
        } else if (entity.equals("opportunityproduct")) {
            it = OPPORTUNITYPRODUCT_FIELDS.entrySet().iterator();
        } else if (entity.equals("lead")) {
            it = LEAD_FIELDS.entrySet().iterator();
        } else if (entity.equals("incident")) {
            it = INCIDENT_FIELDS.entrySet().iterator();
        } else if (entity.equals("task")) {
            it = TASK_FIELDS.entrySet().iterator();
        } else {
            // Unknown entities leave the schema empty; getSchema checks the size to decide whether
            // to fetch metadata.
            return;
        }

        // HashMap iteration order is unspecified, so preset columns do not come out in the order
        // they were put into the map.
        while (it.hasNext()) {
            Map.Entry<String, DataProviderColumnType> pair = (Map.Entry) it.next();
            String attribute = pair.getKey();
            DataProviderColumnType columnType = pair.getValue();
            // Column id and label are both the attribute key, for example "customerid@name".
            schema.add(new DataProviderColumnMetadata(attribute, attribute, columnType));
        }
    }

    /**
     * Returns the cached metadata object for an entity, creating and storing an empty one on first
     * use, so later calls for the same name share one instance.
     */
    private DCRMEntityMetadata getEntityMetadataInstance(String entityName) {

        DCRMEntityMetadata metadata;
        // The lookup is not synchronized; concurrent callers for a new entity could each create an
        // entry, and the later put wins.
        if (_entityMetadata.containsKey(entityName)) {
            metadata = _entityMetadata.get(entityName);
        } else {
            _entityMetadata.put(entityName, new DCRMEntityMetadata(entityName));
            metadata = _entityMetadata.get(entityName);
        }

        return metadata;
    }

    /**
     * Parses attribute and many-to-one relationship metadata from a metadata response into the
     * cached entry for entityName. The two response formats use different tag names, so every
     * lookup goes through the identifiers chosen below. The attributes set here are the ones
     * xmlForFetchRequest later lists in a fetch.
     */
    private void generateEntityMetadata(Document documentRoot, String entityName, NodeList attributeMetadatas, boolean isOnline) {
        String logicalNameId, attributeTypeId, isValidForReadId, attributeOfId, optionMetadataId, valueId, userLocalizedLabelId, labelId, manyToOneRelationshipsId, attributeXsiTypeId;
        // The cloud format uses prefixed tags ("d:", "b:") and reads the attribute type from
        // "i:type". The on-premises format uses unprefixed tags, "xsi:type", "ValidForRead" and
        // "Options".
        if (isOnline) {
            logicalNameId = "d:LogicalName";
            attributeTypeId = "d:AttributeType";
            isValidForReadId = "d:IsValidForRead";
            attributeOfId = "d:AttributeOf";
            optionMetadataId = "d:OptionMetadata";
            valueId = "d:Value";
            userLocalizedLabelId = "b:UserLocalizedLabel";
            labelId = "b:Label";
            manyToOneRelationshipsId = "d:ManyToOneRelationships";
            attributeXsiTypeId = "i:type";
        } else {
            logicalNameId = "LogicalName";
            attributeTypeId = "AttributeType";
            isValidForReadId = "ValidForRead";
            attributeOfId = "AttributeOf";
            optionMetadataId = "Options";
            valueId = "Value";
            userLocalizedLabelId = "UserLocLabel";
            labelId = "Label";
            manyToOneRelationshipsId = "ManyToOneRelationships";
            attributeXsiTypeId = "xsi:type";
        }

        // Reuses or creates the cached entry; its attribute list is replaced, not merged.
        DCRMEntityMetadata entityMetadata = getEntityMetadataInstance(entityName);
        ArrayList<DCRMAttributeMetadata> attributes = new ArrayList<DCRMAttributeMetadata>();
        for (int i = 0; i < attributeMetadatas.getLength(); i++) {
            Element attributeMetadataElement = (Element) attributeMetadatas.item(i);
            // The logical name is read first because it is what decides whether the attribute is
            // kept at all.
            String attributeLogicalName = attributeMetadataElement.getElementsByTagName(logicalNameId).item(0).getTextContent();
            if (shouldSkipEntityAttribute(entityName, attributeLogicalName)) {
                continue;
            }

            // The type attribute holds a prefixed type name. Both prefixes are stripped so that,
            // for example, "d:StateAttributeMetadata" reaches the constructor as
            // "StateAttributeMetadata".
            String attributeXsiType = attributeMetadataElement.getAttribute(attributeXsiTypeId);
            attributeXsiType = attributeXsiType.replace("d:", "");
            attributeXsiType = attributeXsiType.replace("b:", "");
            DCRMAttributeMetadata am = new DCRMAttributeMetadata(attributeLogicalName, attributeXsiType);
            am.attributeType = attributeMetadataElement.getElementsByTagName(attributeTypeId).item(0).getTextContent();
            // Only the exact text "true" marks the attribute readable; any other text, including
            // "True", gives false.
            am.valueForRead = attributeMetadataElement.getElementsByTagName(isValidForReadId).item(0).getTextContent().contentEquals("true");
            // attributeOf falls back to an empty string when the element has no AttributeOf child,
            // so later code never sees null here.
            if (attributeMetadataElement.getElementsByTagName(attributeTypeId).item(0).getTextContent() != null && attributeMetadataElement.getElementsByTagName(attributeOfId).getLength() > 0) {
                am.attributeOf = attributeMetadataElement.getElementsByTagName(attributeOfId).item(0).getTextContent();
            } else {
                am.attributeOf = "";
            }

            String optionElementType;

            NodeList optionMetadataElements = attributeMetadataElement.getElementsByTagName(optionMetadataId);
            // The option element name depends on metadataTypeCode, which is set on the object
            // built from the stripped type above: state attributes use "StateOption", status
            // attributes "StatusOption", and all others "Option".
            if (am.metadataTypeCode == DCRMAttributeMetadata.DCRMAttributeMetadataType.DCRMStateAttributeMetadata) {
                optionElementType = "StateOption";
            } else if (am.metadataTypeCode == DCRMAttributeMetadata.DCRMAttributeMetadataType.DCRMStatusAttributeMetadata) {
                optionElementType = "StatusOption";
            } else {
                optionElementType = "Option";
            }

            ArrayList<DCRMAttributeOption> options = new ArrayList<DCRMAttributeOption>();
            // On-premises options are found by their own tag name. The cloud list stays the
            // OptionMetadata elements and is filtered by type below.
            if (!isOnline) {
                optionMetadataElements = attributeMetadataElement.getElementsByTagName(optionElementType);
            }

            for (int j = 0; j < optionMetadataElements.getLength(); j++) {
                Element optionMetadataElement = (Element) optionMetadataElements.item(j);
                // Cloud option elements are kept when their "i:type" contains the chosen name.
                // Because the test is a substring match, "Option" also matches "StateOption" and
                // "StatusOption".
                if (isOnline && !optionMetadataElement.getAttribute("i:type").contains(optionElementType)) {
                    continue;
                }
                String optionMetadataValue = optionMetadataElement.getElementsByTagName(valueId).item(0).getTextContent();
                DCRMAttributeOptionValue optionValue = new DCRMAttributeOptionValue(optionMetadataValue);
                Element userLocLabelElement = (Element) optionMetadataElement.getElementsByTagName(userLocalizedLabelId).item(0);
                // Options whose localized-label element has no children are left out, so the
                // options list may be shorter than the server's list.
                if (userLocLabelElement.hasChildNodes()) {
                    DCRMLocLabel userLocLabel = new DCRMLocLabel(userLocLabelElement.getElementsByTagName(labelId).item(0).getTextContent());
                    DCRMAttributeOption option = new DCRMAttributeOption(optionValue, userLocLabel);
                    options.add(option);
                }
            }

            // An attribute with no matching options gets an empty list, not null.
            am.options = options;
            attributes.add(am);
        }

        entityMetadata.setAttributes(attributes);

        // manyToOneRelationships
        ArrayList<DCRMManyToOneRelationship> manyToOneRelationships = new ArrayList<DCRMManyToOneRelationship>();
        // Relationships are gathered from every ManyToOneRelationships element anywhere in the
        // document, not just under one attribute.
        NodeList manyToOneElements = documentRoot.getElementsByTagName(manyToOneRelationshipsId);
        // The tag prefix is worked out for each relationship child from which form of
        // "ReferencedEntity" it contains. Children with no such element in any of the three forms
        // are skipped.
        String relXmlPrefix = "";
        for (int i = 0; i < manyToOneElements.getLength(); i++) {
            Element manyToOneElement = (Element) manyToOneElements.item(i);
            for (int j = 0; j < manyToOneElement.getChildNodes().getLength(); j++) {
                Element relXml = (Element) manyToOneElement.getChildNodes().item(j);
                // An unprefixed "ReferencedEntity" leaves relXmlPrefix as it was set for an
                // earlier child, or empty if none was.
                if (relXml.getElementsByTagName("ReferencedEntity").getLength() == 0) {
                    if (relXml.getElementsByTagName("b:ReferencedEntity").getLength() == 0) {
                        if (relXml.getElementsByTagName("d:ReferencedEntity").getLength() == 0) {
                            continue;
                        } else {
                            relXmlPrefix = "d:";
                        }
                    } else {
                        relXmlPrefix = "b:";
                    }
                }

                String referencedEntityLookup = relXmlPrefix + "ReferencedEntity";
                String referencingAttributeLookup = relXmlPrefix + "ReferencingAttribute";
                String referencedEntity = relXml.getElementsByTagName(referencedEntityLookup).item(0).getTextContent();
                String referencingAttribute = relXml.getElementsByTagName(referencingAttributeLookup).item(0).getTextContent();

                DCRMManyToOneRelationship rel = new DCRMManyToOneRelationship(referencedEntity, referencingAttribute);
                manyToOneRelationships.add(rel);
            }
        }

        // Drops relationships whose referencing attribute points at more than one entity before
        // the list is stored.
        manyToOneRelationships = removePolymorphicRelationships(manyToOneRelationships);
        entityMetadata.setManyToOneRelationships(manyToOneRelationships);
        // Puts back the same instance that getEntityMetadataInstance already cached.
        _entityMetadata.put(entityName, entityMetadata);
    }

    /**
     * Keeps only relationships whose referencingAttribute occurs exactly once in the list, in
     * their original order. If "customerid" references two entities, both of its entries are
     * dropped; an attribute with a single entry stays.
     */
    private ArrayList<DCRMManyToOneRelationship> removePolymorphicRelationships(ArrayList<DCRMManyToOneRelationship> rels) {
        HashMap<String, Integer> dict = new HashMap<String, Integer>();
        for (DCRMManyToOneRelationship rel : rels) {
            // The first pass counts entries per referencing attribute; the second pass filters on
            // those counts.
            Integer currentCount = dict.get(rel.referencingAttribute);
            if (currentCount != null) {
                currentCount += 1;
            } else {
                currentCount = 1;
            }
            dict.put(rel.referencingAttribute, currentCount);
        }

        ArrayList<DCRMManyToOneRelationship> results = new ArrayList<DCRMManyToOneRelationship>();
        for (DCRMManyToOneRelationship rel : rels) {
            // Counts of two or more exclude every relationship that shares the attribute, not just
            // the extras.
            if (dict.get(rel.referencingAttribute) == 1) {
                results.add(rel);
            }
        }

        return results;
    }

    /**
     * Builds the FetchXML attribute list for an entity from its cached metadata, for example
     * "<attribute name=\"name\"></attribute>" for each kept attribute. The result is empty when
     * metadata was never parsed for the entity, as for the five preset entities or after getData
     * cleared the cache.
     */
    private String xmlForFetchRequest(String entityName, Boolean isAggregate) {
        DCRMEntityMetadata entityMetadata = getEntityMetadataInstance(entityName);
        StringBuilder xml = new StringBuilder();

        // getEntityMetadataInstance may have just created a fresh entry with no attribute list
        // set, which yields an empty string.
        if (entityMetadata.getAttributes() == null) {
            return xml.toString();
        }

        // Aggregate requests list no attributes. Both fetch paths in this class pass false.
        if (!isAggregate) {
            for (DCRMAttributeMetadata attributeMetadata : entityMetadata.getAttributes()) {
                // isautocreate, isprivate and subscriptionid are never requested, even when
                // metadata lists them.
                if (attributeMetadata.logicalName.equals("isautocreate") || attributeMetadata.logicalName.equals("isprivate")) {
                    continue;
                } else if (attributeMetadata.logicalName.equals("subscriptionid")) {
                    continue;
                }

                xml.append("<attribute name=\"").append(attributeMetadata.logicalName).append("\"></attribute>");
            }
        }

        return xml.toString();
    }

    /**
     * Finds a column's data type by exact column name with a linear scan. Unknown names give
     * STRING1, so a response key such as "ownerid" that appears in the schema only as
     * "ownerid@name" is stored as text.
     */
    private DataType getDataTypeFromSchema(List<IDataColumn> schema, String key) {
        for (IDataColumn dataColumn : schema) {
            if (dataColumn.getColumnName().equals(key)) {
                return dataColumn.getColumnType();
            }
        }

        // Fallback for names not in the schema.
        return DataType.STRING1;
    }

    /**
     * Comma-joined attribute names that are shown by display name. getSpecialColumnName looks for
     * "name@" as a substring of this text, not as a whole entry.
     */
    final static String SPECIAL_COLUMNS = "customerid@name,ownerid@name,statecode@name,statuscode@name," +
            "opportunityratingcode@name,campaignid@name,opportunityid@name,opportunitystatecode@name," +
            "productid@name,industrycode@name,leadsourcecode@name,campaignid@name," +
            "caseorigincode@name,casetypecode@name,createdby@name,customersatisfactioncode@name," +
            "prioritycode@name,servicestage@name,severitycode@name,regardingobjectid@name," +
            "producttypecode@name";

    private String getSpecialColumnName(String key) {
        // producttypecode is checked first because its column lives under the product
        // relationship, so the generic branch below would give the wrong name.
        if (key.equals("producttypecode") && SPECIAL_COLUMNS.contains(key + "@")) {
            key = "productid." + key + "@name";
        } else if (SPECIAL_COLUMNS.contains(key + "@")) {
            key = key + "@name";
        }

        return key;
    }

    /**
     * True only for a non-empty value that the Android EMAIL_ADDRESS pattern fully matches; null
     * and empty input give false.
     */
    private boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private ArrayList<DataProviderResultCell> generateRow(List<IDataColumn> schema, HashMap<String, Object> records) {
        ArrayList<DataProviderResultCell> row = new ArrayList<>();
        for (IDataColumn dataColumn : schema) {
            String columnName = dataColumn.getColumnName();
            String actualColumnName = columnName.replace("@name", "");

            DataProviderResultCell resultCell;
            // Exact matches keep the typed value stored by getData (Double, Integer, Calendar or
            // String).
            if (records.containsKey(columnName)) {
                resultCell = new DataProviderResultCell(records.get(columnName));
            } else {
                // Fallback for display-name columns: schema "statecode@name" reads the record's
                // "statecode" entry, and the value is turned into its String form.
                if (records.containsKey(actualColumnName)) {
                    resultCell = new DataProviderResultCell(String.valueOf(records.get(actualColumnName)));
                } else {
                    resultCell = new DataProviderResultCell(null);
                }
            }

            row.add(resultCell);
        }

        return row;
    }

    /**
     * Runs one fetch for the given page on the host's queue and returns the raw response text,
     * blocking until it arrives. Cloud hosts get a token-authenticated request against the api
     * URL. On-premises hosts get an NTLM request carrying the cached organization, ticket and
     * paging cookie, and both request up to 500 records per page. As a side effect,
     * crmTableObject.hostName gains a trailing slash.
     */
    private String fetchRequest(final DynamicsCrmDataSourceItem dataSourceItem, final CRMTableObject crmTableObject, final int page, final String pagingCookie, final String filtersXml) throws DataProviderException {
        final boolean[] finished = {false};
        final DataProviderException[] outputError = {null};

        // Strips one trailing slash to give the queue key and the cache lookup key, so "host/" and
        // "host" share the same queue.
        String crmHost = crmTableObject.hostName;
        if (crmHost.endsWith("/")) {
            crmHost = crmTableObject.hostName.substring(0, crmTableObject.hostName.length() - 1);
        }

        final String crmHostFinal = crmHost;
        final AccountTableObject account = DashboardsSQLiteHelper.Accounts.get(crmTableObject.account);
        // The token may have been cached under either spelling of the host, so the exact name is
        // tried first, then the stripped one.
        final DynamicsSoapAuthorization authorization = _authorization.containsKey(crmTableObject.hostName) ? _authorization.get(crmTableObject.hostName) : _authorization.get(crmHostFinal);
        String crmTicket = _crmTicket.get(crmTableObject.hostName);
        // Tickets are cached under the name used at sign-in, normally without the slash, so a
        // slash-ended host is looked up in stripped form.
        if (crmTableObject.hostName.endsWith("/")) {
            crmTicket = _crmTicket.get(crmTableObject.hostName.substring(0, crmTableObject.hostName.length() - 1));
        }

        final String crmTicketFinal = crmTicket;
        // The requests below build their URLs from hostName and need the trailing slash. Because
        // this changes the shared record, later lookups elsewhere may use the slash-ended name.
        if (!crmTableObject.hostName.endsWith("/")) {
            crmTableObject.hostName = crmTableObject.hostName + "/";
        }

        final String[] fetchResponse = {null};
        final Object waitLock = new Object();
        // The request is built and executed inside the queued action, so it runs only after
        // earlier sign-in work for the same host has called actionCompleted.
        _operationsQueue.enqueueAndRun(crmHostFinal, new OperationsQueue.OperationQueueAction() {
            public void runAction(final OperationsQueue.OperationQueueActionCallback callback) {

                SessionRequestBase fetchRequest;
                if (isCloud(crmHostFinal)) {
                    fetchRequest = new DynamicsSoapFetchRequest("fetch", authorization, correctCloudUrl(crmTableObject.hostName), new RequestSuccessBlock() {
                        public void invoke(RequestBase requestBase, Object o) {
                            fetchResponse[0] = (String) o;
                            finished[0] = true;
                            synchronized (waitLock) {
                                waitLock.notify();
                            }
                            callback.actionCompleted();
                        }
                    }, new RequestErrorBlock() {
                        public void invoke(RequestBase requestBase, CloudError cloudError) {
                            // SOAP fault bodies are reduced to their Message text when one can be
                            // parsed; otherwise the raw error text is kept.
                            String xmlError = getOnlineXmlError(cloudError.getErrorMessage());
                            if (xmlError != null) {
                                outputError[0] = new DataProviderException(xmlError);
                            } else {
                                outputError[0] = new DataProviderException(cloudError.getErrorMessage());
                            }

                            finished[0] = true;
                            synchronized (waitLock) {
                                waitLock.notify();
                            }
                            callback.actionCompleted();
                        }
                    });

                    // Filter XML is appended after the attribute elements. Both come from this
                    // class, and the attribute part is empty when no metadata is cached.
                    String attributesXml = xmlForFetchRequest(dataSourceItem.getEntityName(), false);
                    if (filtersXml != null) {
                        attributesXml += filtersXml;
                    }

                    ((DynamicsSoapFetchRequest) fetchRequest).setQueryXml(DynamicsSoapBodies.getFetchXmlRequest(dataSourceItem.getEntityName(),
                            attributesXml, 500, page, "", false));

                    ((DynamicsSoapFetchRequest) fetchRequest).setUseQueryExpression(false);
                } else {
                    // The on-premises request reuses the stored account's credentials for each
                    // page.
                    fetchRequest = new DynamicsNTLMFetchRequest(crmTableObject.hostName, account.userName, account.getPassword(), account.domain, new RequestSuccessBlock() {

                        public void invoke(RequestBase requestBase, Object o) {
                            fetchResponse[0] = (String) o;
                            finished[0] = true;
                            synchronized (waitLock) {
                                waitLock.notify();
                            }
                            callback.actionCompleted();
                        }
                    }, new RequestErrorBlock() {
                        public void invoke(RequestBase requestBase, CloudError cloudError) {
                            String xmlError = getOnlineXmlError(cloudError.getErrorMessage());
                            if (xmlError != null) {
                                outputError[0] = new DataProviderException(xmlError);
                            } else {
                                outputError[0] = new DataProviderException(cloudError.getErrorMessage());
                            }

                            finished[0] = true;
                            synchronized (waitLock) {
                                waitLock.notify();
                            }
                            callback.actionCompleted();
                        }
                    });

                    // Same attribute and filter assembly as the cloud branch. Unlike the cloud
                    // branch, this request also sends the paging cookie from the previous page.
                    String attributesXml = xmlForFetchRequest(dataSourceItem.getEntityName(), false);
                    if (filtersXml != null) {
                        attributesXml += filtersXml;
                    }

                    ((DynamicsNTLMFetchRequest) fetchRequest).setOrganization(_organization.get(crmHostFinal));
                    ((DynamicsNTLMFetchRequest) fetchRequest).setCrmTicket(crmTicketFinal);
                    ((DynamicsNTLMFetchRequest) fetchRequest).setQueryXml(DynamicsNTLMSoapBodies.getFetchXmlRequest(dataSourceItem.getEntityName(),
                            attributesXml, 500, page, pagingCookie, false));

                    ((DynamicsNTLMFetchRequest) fetchRequest).setUseQueryExpression(false);
                }

                // Both branches leave fetchRequest set; execute starts the asynchronous call whose
                // callbacks release the waiting caller.
                fetchRequest.execute();
            }
        });

        // A stored fault is rethrown here as a DataProviderException.
        waitForLock(waitLock, finished, outputError);
        if (!finished[0]) {
            throw new DataProviderException("CRM request timed out");
        }

        // A success callback that delivered null is treated as an error, so callers can parse the
        // result without a null check.
        if (fetchResponse[0] == null) {
            throw new DataProviderException("Empty response received from Dynamics CRM");
        }

        return fetchResponse[0];
    }


    /**
     * Identifies this provider by the DYNAMICS_CRM enum name.
     */
    @Override
    public String getProviderId() {
        return DataProviderEnum.DYNAMICS_CRM.getName();
    }

    /**
     * Returns the column list for a data source item after signing in. The five preset entities
     * get their fixed columns; for other entities, metadata is fetched, its attributes are cached
     * for later fetches, and one column per attribute is returned. On timeout or a null metadata
     * document, the returned list is empty.
     */
    @Override
    public List<DataProviderColumnMetadata> getSchema(DataSourceItem dsItem, ICustomQuery customQuery) throws DataProviderException {
        final boolean[] finished = {false};
        final DataProviderException[] outputError = {null};
        final DynamicsCrmDataSourceItem dynamicsCrmDataSourceItem = (DynamicsCrmDataSourceItem) dsItem;
        final CRMTableObject crmTableObject = DashboardsSQLiteHelper.CRMs.getForId(dynamicsCrmDataSourceItem.getDataSource().getId());
        // A data source whose CRM record is missing raises AccountNotFoundException with the data
        // source id, instead of failing on a null record later.
        if (crmTableObject == null) {
            throw  new AccountNotFoundException(String.format(App.getContext().getString(R.string.account_not_found), "Dynamic CRM"), dynamicsCrmDataSourceItem.getDataSource().getId());
        }

        final AccountTableObject account = DashboardsSQLiteHelper.Accounts.get(crmTableObject.account);
        List<DataProviderColumnMetadata> schema = new ArrayList<DataProviderColumnMetadata>();
        // Cloud branch. finished and outputError are reset before each blocking call because every
        // wait relies on them starting cleared.
        if (isCloud(crmTableObject.hostName)) {
            finished[0] = false;
            outputError[0] = null;

            // Refuses to sign in with a non-e-mail user name before any network call is made.
            if (!isValidEmail(account.userName)) {
                throw new DataProviderException("The account username must be an email address.");
            } else {
                onlineAuthorization(crmTableObject.hostName, account.userName, account.getPassword(), finished, outputError);
            }

            // Cleared after sign-in so the metadata wait below starts from a fresh state.
            finished[0] = false;
            // Preset entities return here, after sign-in has run, so a bad credential still fails
            // for them; no metadata is parsed for these entities.
            presetSchema(schema, dynamicsCrmDataSourceItem.getEntityName());
            if (schema.size() > 0) {
                return schema;
            }

            // The token is read before the trailing slash is appended, because it was cached under
            // the name passed to onlineAuthorization.
            final DynamicsSoapAuthorization authorization = _authorization.get(crmTableObject.hostName);
            if (!crmTableObject.hostName.endsWith("/")) {
                crmTableObject.hostName = crmTableObject.hostName + "/";
            }

            final Object waitLock = new Object();
            final Document[] metadataDocument = {null};
            // Unlike sign-in and fetch, this metadata request is executed directly, not through
            // the operations queue, and its callbacks have no queue callback to complete.
            SessionRequestBase metaRequest = new DynamicsSoapMetadataRequest("metadata", authorization, correctCloudUrl(crmTableObject.hostName), new RequestSuccessBlock() {
                public void invoke(RequestBase requestBase, Object o) {
                    metadataDocument[0] = (Document) ((NativeXmlProxy) o).getXmlRoot();
                    finished[0] = true;
                    synchronized (waitLock) {
                        waitLock.notify();
                    }
                }
            }, new RequestErrorBlock() {
                public void invoke(RequestBase requestBase, CloudError cloudError) {
                    String xmlError = getOnlineXmlError(cloudError.getErrorMessage());
                    if (xmlError != null) {
                        outputError[0] = new DataProviderException(xmlError);
                    } else {
                        outputError[0] = new DataProviderException(cloudError.getErrorMessage());
                    }

                    finished[0] = true;
                    synchronized (waitLock) {
                        waitLock.notify();
                    }
                }
            });

            ((DynamicsSoapMetadataRequest) metaRequest).setEntity(dynamicsCrmDataSourceItem.getEntityName());
            // The entity name must be set before execute, since it selects which entity's metadata
            // the server returns.
            metaRequest.execute();

            // There is no timeout check after this wait; a timeout leaves metadataDocument[0] null
            // and the method returns an empty schema.
            waitForLock(waitLock, finished, outputError);

            // Parsing first fills the metadata cache used by fetch requests, then builds schema
            // columns from the same attribute elements.
            if (metadataDocument[0] != null) {
                // Every "d:AttributeMetadata" element becomes a column here, including ones the
                // skip rule or the fetch filter leave out of the cached metadata.
                NodeList attributeMetadatas = metadataDocument[0].getElementsByTagName("d:AttributeMetadata");
                generateEntityMetadata(metadataDocument[0], dynamicsCrmDataSourceItem.getEntityName(), attributeMetadatas, true);
                for (int i = 0; i < attributeMetadatas.getLength(); i++) {
                    Element attributeMetadataElement = (Element) attributeMetadatas.item(i);
                    Element element = (Element) attributeMetadataElement.getElementsByTagName("d:DisplayName").item(0);
                    String columnTypeString = attributeMetadataElement.getElementsByTagName("d:AttributeType").item(0).getTextContent();
                    String columnId = attributeMetadataElement.getElementsByTagName("d:LogicalName").item(0).getTextContent();
                    // Lookup and option-set attributes get display-name column ids, for example
                    // "ownerid" becomes "ownerid@name", matching the keys that generateRow
                    // resolves.
                    columnId = getSpecialColumnName(columnId);

                    DataProviderColumnType columnType = getProviderColumnType(columnTypeString);
                    DataProviderColumnMetadata columnMetadata = new DataProviderColumnMetadata(columnId, columnId, columnType);
                    schema.add(columnMetadata);
                }
            }
        } else {
            finished[0] = false;
            outputError[0] = null;

            // An organization stored on the data source item takes priority; only when it is
            // absent is the server asked for its first organization.
            String organization = dynamicsCrmDataSourceItem.getOrganization();
            if (organization == null) {
                organization = onpremGetFirstOrganization(crmTableObject.hostName, account.domain, account.userName, account.getPassword(), finished, outputError);
                finished[0] = false;
            }

            // An organization already cached for the host is kept, while the local variable, which
            // may differ, is what the metadata request below sends.
            if (!_organization.containsKey(crmTableObject.hostName)) {
                _organization.put(crmTableObject.hostName, organization);
            }

            // The ticket request reads the organization from the cache, which is why the put above
            // has to come first.
            onpremAuthorization(crmTableObject.hostName, account.domain, account.userName, account.getPassword(), finished, outputError);
            finished[0] = false;
            // As in the cloud branch, preset entities return after sign-in without fetching
            // metadata.
            presetSchema(schema, dynamicsCrmDataSourceItem.getEntityName());
            if (schema.size() > 0) {
                return schema;
            }

            // The ticket is read before the slash is appended, matching the key used at sign-in.
            String crmTicket = _crmTicket.get(crmTableObject.hostName);
            if (!crmTableObject.hostName.endsWith("/")) {
                crmTableObject.hostName = crmTableObject.hostName + "/";
            }

            final Object waitLock = new Object();
            final Document[] metadataDocument = {null};
            // On-premises metadata is requested with NTLM credentials plus the ticket,
            // organization and entity set below; like the cloud request, it is not queued.
            SessionRequestBase metaRequest = new DynamicsNTLMMetadataRequest(crmTableObject.hostName, account.userName, account.getPassword(), account.domain, new RequestSuccessBlock() {
                public void invoke(RequestBase requestBase, Object o) {
                    metadataDocument[0] = (Document) ((NativeXmlProxy) o).getXmlRoot();
                    finished[0] = true;
                    synchronized (waitLock) {
                        waitLock.notify();
                    }
                }
            }, new RequestErrorBlock() {
                public void invoke(RequestBase requestBase, CloudError cloudError) {
                    String xmlError = getOnlineXmlError(cloudError.getErrorMessage());
                    if (xmlError != null) {
                        outputError[0] = new DataProviderException(xmlError);
                    } else {
                        outputError[0] = new DataProviderException(cloudError.getErrorMessage());
                    }

                    finished[0] = true;
                    synchronized (waitLock) {
                        waitLock.notify();
                    }
                }
            });

            ((DynamicsNTLMMetadataRequest) metaRequest).setCrmTicket(crmTicket);
            ((DynamicsNTLMMetadataRequest) metaRequest).setOrganization(organization);
            ((DynamicsNTLMMetadataRequest) metaRequest).setEntity(dynamicsCrmDataSourceItem.getEntityName());
            // Executed only after ticket, organization and entity are set.
            metaRequest.execute();

            // As in the cloud branch, the timeout result is not checked here.
            waitForLock(waitLock, finished, outputError);

            if (metadataDocument[0] != null) {
                // On-premises attribute metadata are the child nodes of the first "Attributes"
                // element, and each child is cast to Element in the loop below.
                NodeList attributeMetadatas = metadataDocument[0].getElementsByTagName("Attributes").item(0).getChildNodes();
                generateEntityMetadata(metadataDocument[0], dynamicsCrmDataSourceItem.getEntityName(), attributeMetadatas, false);
                for (int i = 0; i < attributeMetadatas.getLength(); i++) {
                    Element attributeMetadataElement = (Element) attributeMetadatas.item(i);
                    Element element = (Element) attributeMetadataElement.getElementsByTagName("DisplayName").item(0);
                    String columnTypeString = attributeMetadataElement.getElementsByTagName("AttributeType").item(0).getTextContent();
                    String columnId = attributeMetadataElement.getElementsByTagName("LogicalName").item(0).getTextContent();
                    columnId = getSpecialColumnName(columnId);

                    DataProviderColumnType columnType = getProviderColumnType(columnTypeString);
                    DataProviderColumnMetadata columnMetadata = new DataProviderColumnMetadata(columnId, columnId, columnType);
                    schema.add(columnMetadata);
                }
            }
        }

        return schema;
    }

    /**
     * Streams every record of the entity into resultData, one page at a time, until the server
     * reports no more records. Values are typed using the requested schema, and rows are built by
     * generateRow. getSchema must already have run for this instance and host, because the fetch
     * uses the token or ticket and the attribute list it cached.
     */
    @Override
    public void getData(IDataRequirements requirements, IDataProviderResultData resultData) throws DataProviderException {
        final DynamicsCrmDataSourceItem dataSourceItem = (DynamicsCrmDataSourceItem) DataProviderUtils.getDataSourceItem(requirements);
        final List<IDataColumn> schema = DataProviderUtils.getSchema(requirements);
        DynamicsCrmDataSource dataSource = (DynamicsCrmDataSource)dataSourceItem.getDataSource();
        CRMTableObject crmTableObject = DashboardsSQLiteHelper.CRMs.getForId(dataSource.getId());
        // Pages are numbered from 1. The paging cookie starts empty, and only the on-premises path
        // updates it.
        int page = 1;
        String pagingCookie = "";
        Boolean moreRecords = true;
        // Built once and sent with every page; null when the requirements carry no filters.
        String filtersXml = getFiltersXml(requirements);

        // Cloud responses hold records as typed key/value pairs; on-premises responses embed a
        // separate FetchXML result document. The two are parsed differently.
        if (isCloud(crmTableObject.hostName)) {
            while (moreRecords) {
                String fetchResponse = fetchRequest(dataSourceItem, crmTableObject, page, pagingCookie, filtersXml);
                Document document;
                try {
                    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                    document = dBuilder.parse(new InputSource(new StringReader(fetchResponse)));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures become DataProviderException with the parser message, or an
                    // empty message when there is none.
                    throw new DataProviderException(e.getMessage() == null ? "" : e.getMessage());
                }

                // Boolean.valueOf accepts "true" in any case; any other text ends the loop after
                // this page.
                moreRecords = Boolean.valueOf(document.getElementsByTagName("b:MoreRecords").item(0).getTextContent());
                if (moreRecords) {
                    page++;
                }

                // Only Entity elements inside the first Entities element are treated as records.
                NodeList entities = ((Element) document.getElementsByTagName("b:Entities").item(0)).getElementsByTagName("b:Entity");
                for (int i = 0; i < entities.getLength(); i++) {
                    HashMap<String, Object> records = new HashMap<>();
                    ArrayList<DataProviderResultCell> row = new ArrayList<DataProviderResultCell>();

                    Element entity = (Element) entities.item(i);
                    // FormattedValues holds display labels by key, used below to turn option-set
                    // numbers into their text.
                    NodeList values = ((Element) entity.getElementsByTagName("b:FormattedValues").item(0)).getElementsByTagName("b:KeyValuePairOfstringstring");
                    NodeList metadata = ((Element) entity.getElementsByTagName("b:Attributes").item(0)).getElementsByTagName("b:KeyValuePairOfstringanyType");
                    for (int j = 0; j < metadata.getLength(); j++) {
                        Element attrValue = (Element) metadata.item(j);
                        String key = attrValue.getElementsByTagName("c:key").item(0).getTextContent();

                        Element valueElement = (Element) attrValue.getElementsByTagName("c:value").item(0);
                        String valueElementValue = null;
                        // Entity references carry a Name child; the referenced record's name is
                        // used instead of its id.
                        if (valueElement.getElementsByTagName("b:Name").getLength() > 0) {
                            valueElementValue = valueElement.getElementsByTagName("b:Name").item(0).getTextContent();
                        } else if (valueElement.getAttribute("i:type").equals("b:OptionSetValue")) {
                            for (int k = 0; k < values.getLength(); k++) {
                                Element formattedElement = (Element) values.item(k);
                                if (key.equals(formattedElement.getElementsByTagName("c:key").item(0).getTextContent())) {
                                    valueElementValue = formattedElement.getElementsByTagName("c:value").item(0).getTextContent();
                                    break;
                                }
                            }
                        } else {
                            // Other values use the element's text, for example a number, a date
                            // string or a GUID.
                            valueElementValue = valueElement.getTextContent();
                        }

                        // Keys are raw attribute names, so a column present only in "@name" form
                        // falls back to STRING1 here and is stored as a string.
                        DataType valueElementType = getDataTypeFromSchema(schema, key);
                        if (valueElementType == DataType.NUMBER) {
                            // Boolean text in a NUMBER column is stored as Integer 1 or 0; other
                            // text is parsed with Double.valueOf.
                            if (valueElementValue != null && (valueElementValue.equals("false") || valueElementValue.equals("true"))) {
                                records.put(key, valueElementValue.equals("true") ? 1 : 0);
                            } else {
                                records.put(key, Double.valueOf(valueElementValue));
                            }
                        } else if (valueElementType == DataType.DATE_TIME) {
                            try {
                                // Cloud timestamps are parsed as UTC with a literal trailing Z and
                                // stored as a Calendar in the device's default zone.
                                DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                                df.setTimeZone(TimeZone.getTimeZone("UTC"));
                                Date dateValue = df.parse(valueElementValue);
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(dateValue);
                                records.put(key, calendar);
                            } catch (Exception e) {
                                // Unparseable or missing dates are stored as null instead of
                                // failing the whole load.
                                records.put(key, null);
                            }
                        } else {
                            records.put(key, String.valueOf(valueElementValue));
                        }
                    }

                    // Each record becomes a row as soon as it is parsed, so resultData receives
                    // rows page by page.
                    resultData.addRow(generateRow(schema, records));
                }
            }
        } else {
            while (moreRecords) {
                String fetchResponse = fetchRequest(dataSourceItem, crmTableObject, page, pagingCookie, filtersXml);
                Document document;
                Document resultSetDocument;
                try {
                    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                    document = dBuilder.parse(new InputSource(new StringReader(fetchResponse)));

                    // The FetchResult element's text is itself an XML document. An XML declaration
                    // is prepended and the text is parsed a second time.
                    String resultSetXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + document.getElementsByTagName("FetchResult").item(0).getTextContent();
                    resultSetDocument = dBuilder.parse(new InputSource(new StringReader(resultSetXml)));
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new DataProviderException(e.getMessage() == null ? "" : e.getMessage());
                }

                // The first child of the result document carries the morerecords flag; only "1"
                // requests another page.
                moreRecords = ((Element) resultSetDocument.getChildNodes().item(0)).getAttribute("morerecords").equals("1");
                if (moreRecords) {
                    page++;
                    // The cookie from this page is sent with the next page's request so the server
                    // continues where this page ended.
                    pagingCookie = ((Element) resultSetDocument.getChildNodes().item(0)).getAttribute("paging-cookie");
                }

                // Each "result" element is one record, and its child elements are the columns.
                NodeList results = ((Element) resultSetDocument.getChildNodes().item(0)).getElementsByTagName("result");
                for (int i = 0; i < results.getLength(); i++) {
                    HashMap<String, Object> records = new HashMap<>();
                    ArrayList<DataProviderResultCell> row = new ArrayList<DataProviderResultCell>();

                    Element result = (Element) results.item(i);
                    int resultColumnsCount = result.getChildNodes().getLength();
                    for (int j = 0; j < resultColumnsCount; j++) {
                        Element columnElement = (Element) result.getChildNodes().item(j);
                        String key = columnElement.getTagName();
                        String columnElementValue;
                        // Lookup and option-set columns carry a display "name" attribute, which is
                        // preferred over the element's raw text.
                        if (columnElement.hasAttribute("name")) {
                            columnElementValue = columnElement.getAttribute("name");
                        } else {
                            columnElementValue = columnElement.getTextContent();
                        }

                        DataType valueElementType = getDataTypeFromSchema(schema, key);
                        if (valueElementType == DataType.NUMBER) {
                            // NUMBER columns accept true, false, yes and no in any case: true and
                            // yes give 1, false and no give 0. Other text goes through
                            // Double.valueOf.
                            if (columnElementValue != null && (columnElementValue.toLowerCase().equals("false") || columnElementValue.toLowerCase().equals("true") || columnElementValue.toLowerCase().equals("yes") || columnElementValue.toLowerCase().equals("no"))) {
                                records.put(key, (columnElementValue.equalsIgnoreCase("true") || columnElementValue.equalsIgnoreCase("yes")) ? 1 : 0);
                            } else {
                                records.put(key, Double.valueOf(columnElementValue));
                            }
                        } else if (valueElementType == DataType.DATE_TIME) {
                            try {
                                // On-premises timestamps include an explicit zone offset after the
                                // seconds; the parsed offset fixes the instant, and no default
                                // zone is applied.
                                DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
                                Date dateValue = df.parse(columnElementValue);
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(dateValue);
                                records.put(key, calendar);
                            } catch (Exception e) {
                                records.put(key, null);
                            }
                        } else {
                            records.put(key, String.valueOf(columnElementValue));
                        }
                    }

                    // Rows are emitted in the order the results appear within each page.
                    resultData.addRow(generateRow(schema, records));
                }
            }
        }

        // Drops the entity's cached metadata after loading. A later fetch for this entity then
        // lists no attributes unless getSchema runs again first.
        _entityMetadata.remove(dataSourceItem.getEntityName());
    }

    /**
     * Reports that the provider does not take part in general filtering, even though canResolve
     * accepts some filters.
     */
    @Override
    public boolean supportsFiltering() {
        return false;
    }

    /**
     * Accepts only filters whose expression is a BETWEEN function call. The argument shapes are
     * checked later, when getFilterXml builds the condition.
     */
    @Override
    public boolean canResolve(IDataFilter filter) {
        IExp expression = filter.getFilterDescription().getExpression();

        if (expression instanceof FunctionCall) {
            FunctionCall call = (FunctionCall)expression;
            // The function name is compared exactly, so "between" in lower case is not accepted.
            if (((FunctionCall)expression).getFunctionName().equals("BETWEEN")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Joins the FetchXML for every filter on the retrieve step. Filters that cannot be expressed
     * are left out, so the result is null when there are no filters and may be an empty string
     * when none converts.
     */
    private String getFiltersXml(IDataRequirements requirements) {
        String result = null;
        IRetrieveTransformation retrieve = RPJavaUtils.getRetrieveTransformation(requirements);

        // The filter collection is wrapped in a Java list proxy so it can be iterated with a
        // for-each loop.
        List<IDataFilter> filters = retrieve.getFilterBy() == null ? null : new RPJavaListProxy<>(retrieve.getFilterBy());
        if (filters != null && filters.size() > 0) {
            StringBuilder filtersStr = new StringBuilder();
            for (IDataFilter filter : filters) {
                String str = getFilterXml(filter);
                if (str != null) {
                    filtersStr.append(str);
                }
            }

            // Filter elements are concatenated with no wrapper, and each one is already its own
            // and-filter.
            result = filtersStr.toString();
        }

        return result;
    }

    /**
     * Turns a BETWEEN filter on a date range into a FetchXML and-filter with three conditions: the
     * column is not null, on or after the range start, and on or before the range end. Any other
     * expression shape returns null.
     */
    private String getFilterXml(IDataFilter filter) {
        IExp expression = filter.getFilterDescription().getExpression();
        if (expression instanceof FunctionCall) {
            FunctionCall call = (FunctionCall) expression;
            // Requires exactly two arguments: the column reference first, then the range.
            if (call.getFunctionName().equals("BETWEEN") && call.getArguments() != null && call.getArguments().getCount() == 2) {
                // The first argument is cast straight to a column reference; only the second
                // argument's type is tested.
                RPColumnReference ref = (RPColumnReference) call.getArguments().getItem(0);
                IExp arg = call.getArguments().getItem(1);
                if (arg instanceof  DateRangeLiteral) {
                    DateRangeLiteral dateRange = (DateRangeLiteral)arg;
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    // The condition uses the column name exactly as the filter gives it.
                    String conditionNotNull = "<condition attribute=\"" + ref.getColumnName() + "\" operator=\"not-null\"/>";
                    String conditionOnOrAfter = "<condition attribute=\"" + ref.getColumnName() + "\" operator=\"on-or-after\" value=\"" + format.format(dateRange.getValue().getMin().getTime()) + "\"/>";
                    String conditionOnOrBefore = "<condition attribute=\"" + ref.getColumnName() + "\" operator=\"on-or-before\" value=\"" + format.format(dateRange.getValue().getMax().getTime()) + "\"/>";
                    // Range ends are formatted as yyyy-MM-dd in the default time zone, so the time
                    // of day is dropped. Because both ends are inclusive, a range from a day to
                    // the same day matches that whole day.
                    return "<filter type=\"and\">" + conditionNotNull + conditionOnOrAfter + conditionOnOrBefore + "</filter>";
                }
            }
        }

        // Null tells getFiltersXml to leave this filter out of the request.
        return null;
    }
}
