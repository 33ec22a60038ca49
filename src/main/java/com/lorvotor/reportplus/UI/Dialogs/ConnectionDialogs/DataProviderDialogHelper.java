/*
 * Builds and shows the account-setup dialog for a data provider, either to edit a stored
 * connection or to set one up from a dashboard data source. pushAccountDialog picks a setup view
 * group from the stored object's integer provider type. showAccountDialogForProvider builds a
 * fresh table object from the data source's provider name, description, id, URL and properties,
 * then opens the matching view group. Each dialog is shown through showDialogHelper. Completion
 * reaches the caller's OnAccountCreatedSuccessfully in one of two ways: through a
 * ConnectionSetupEditing delegate that fires it only on Saved, or through an OnPopped handler that
 * fires it whenever the dialog is dismissed.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs;

import android.content.Context;
import android.view.View;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DashboardModel.BaseDataSource;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderEnum;
import com.lorvotor.reportplus.DataLayer.Util.WrappingUtils;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.CRMTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.ContentManagerTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataProviderTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataStoreTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.IMAPTableObject;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.Analytics.AppFiguresSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.Analytics.GoogleAnalyticsSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.CRM.DynamicsCRMSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.CRM.SalesForceSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.CRM.UserVoiceSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.ContentManager.BoxContentManagerSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.ContentManager.DropboxContentManagerSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.ContentManager.GoogleDriveContentManagerSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.ContentManager.OneDriveContentManagerSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.ContentManager.SharePointContentManagerSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DataStore.MySQLSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DataStore.ODataSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DataStore.OracleSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DataStore.PostgreSQLSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DataStore.SQLServerSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DataStore.SSASSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DataStore.SSRSSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DataStore.SybaseSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.Social.FacebookSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.Social.IMAPSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;

import java.util.List;

/**
 * Stateless holder of static methods; nothing is kept between calls, so every dialog gets its own
 * table object and listener.
 */
public class DataProviderDialogHelper {

	/**
	 * Callback that showAccountDialogForProvider invokes through notifyCallBack once the account
	 * dialog reports success or is popped.
	 */
	public interface OnAccountCreatedSuccessfully {

		/**
		 * Called at most once per button press or pop event, on whichever thread DialogManager
		 * delivers those events.
		 */
		public void onAccountCreatedSuccessfully();
	}

	/**
	 * Opens the setup dialog for an already stored provider object. Every view group that takes a
	 * table object gets false as its boolean argument, where the creation path passes true. The
	 * caller's buttonDelegate is passed straight through, so here the caller, not
	 * processReturnFromAccountDialog, decides what Saved means. A null editedObject, or a provider
	 * type with no case, shows nothing.
	 */
	public static void pushAccountDialog(Context context, DataProviderTableObject editedObject, DialogContentViewGroupBase.OnPopped onPoppedHandler, DatabaseBaseSetupViewGroup.ConnectionSetupEditing buttonDelegate) {

		DialogContentViewGroupBase dialogToAdd = null;

		// Without an object there is no provider type to switch on, so the call is a silent no-op.
		if (editedObject != null) {

			// Each case casts editedObject to the subclass its view group expects (content
			// manager, CRM or data store); an object whose runtime type does not match its
			// providerType throws ClassCastException.
			switch (editedObject.providerType) {

				case DataProviderTableObject.DropboxProvider:
					dialogToAdd = new DropboxContentManagerSetupViewGroup(context, (ContentManagerTableObject) editedObject,
							false,
							buttonDelegate);
					break;

				case DataProviderTableObject.GoogleDriveProvider:
					dialogToAdd = new GoogleDriveContentManagerSetupViewGroup(context,
							(ContentManagerTableObject) editedObject,
							false,
							buttonDelegate);
					break;

				case DataProviderTableObject.SharePointCMProvider:
					dialogToAdd = new SharePointContentManagerSetupViewGroup(context,
							(ContentManagerTableObject) editedObject,
							false,
							buttonDelegate);
					break;

				case DataProviderTableObject.SalesForceProvider:
					dialogToAdd = new SalesForceSetupViewGroup(context, (CRMTableObject) editedObject, false,
							buttonDelegate);
					break;

				case DataProviderTableObject.DynamicsCRMProvider:
					dialogToAdd = new DynamicsCRMSetupViewGroup(context, (CRMTableObject) editedObject, false,
							buttonDelegate);
					break;

				case DataProviderTableObject.MySqlProvider:
					dialogToAdd = new MySQLSetupViewGroup(context, (DataStoreTableObject) editedObject, false,
							buttonDelegate);
					break;

				case DataProviderTableObject.SQLServerProvider:
					dialogToAdd = new SQLServerSetupViewGroup(context, (DataStoreTableObject) editedObject, false,
							buttonDelegate);
					break;

				case DataProviderTableObject.SybaseProvider:
					dialogToAdd = new SybaseSetupViewGroup(context, (DataStoreTableObject) editedObject, false,
							buttonDelegate);
					break;

				case DataProviderTableObject.OracleProvider:
					dialogToAdd = new OracleSetupViewGroup(context, (DataStoreTableObject) editedObject, false,
							buttonDelegate);
					break;

				case DataProviderTableObject.PostgreSQLProvider:
					dialogToAdd = new PostgreSQLSetupViewGroup(context, (DataStoreTableObject) editedObject, false,
							buttonDelegate);
					break;

				case DataProviderTableObject.AnalysisServicesProvider:
					dialogToAdd = new SSASSetupViewGroup(context, (DataStoreTableObject) editedObject, false,
							buttonDelegate);
					break;

				case DataProviderTableObject.ReportingServicesProvider:
					dialogToAdd = new SSRSSetupViewGroup(context, (DataStoreTableObject) editedObject, false,
							buttonDelegate);
					break;

				case DataProviderTableObject.ODataProvider:
					dialogToAdd = new ODataSetupViewGroup(context, (DataStoreTableObject) editedObject, false,
							buttonDelegate);
					break;

				// The FacebookProvider and GoogleAnalyticsProvider view groups take only the
				// context, so the edited object and the button delegate are not used for these
				// types.
				case DataProviderTableObject.FacebookProvider:
					dialogToAdd = new FacebookSetupViewGroup(context);

					break;

				case DataProviderTableObject.GoogleAnalyticsProvider:
					dialogToAdd = new GoogleAnalyticsSetupViewGroup(context);

					break;

				case DataProviderTableObject.IMAPProvider:
					dialogToAdd = new IMAPSetupViewGroup(context, (DataStoreTableObject) editedObject, false,
							buttonDelegate);

					break;

				case DataProviderTableObject.UservoiceProvider:
					dialogToAdd = new UserVoiceSetupViewGroup(context, (CRMTableObject) editedObject, false,
							buttonDelegate);
					break;

				case DataProviderTableObject.AppFiguresProvider:
					dialogToAdd = new AppFiguresSetupViewGroup(context, (DataStoreTableObject) editedObject, false,
							buttonDelegate);
					break;

				case DataProviderTableObject.BoxProvider:
					dialogToAdd = new BoxContentManagerSetupViewGroup(context,
							(ContentManagerTableObject) editedObject,
							false, buttonDelegate);
					break;

				case DataProviderTableObject.OneDriveProvider:
					dialogToAdd = new OneDriveContentManagerSetupViewGroup(context,
							(ContentManagerTableObject) editedObject,
							false, buttonDelegate);
					break;
			}

			// Stays null for any provider type not listed above, which is how unsupported types
			// are skipped.
			if (dialogToAdd != null) {

				dialogToAdd.setOnPopped(onPoppedHandler);

				// Passing a null view makes showDialogHelper use DialogManager.push instead of
				// anchoring the dialog to a view.
				showDialogHelper(null, dialogToAdd);
			}
		}
	}

	/**
	 * Looks up a data source by id and delegates to the overload that takes the object. The id
	 * comparison ignores case and stops at the first match. If nothing matches, null is passed on
	 * and no dialog appears.
	 */
	public static void showAccountDialogForProvider(View view, Context context, String dataSourceId,
													List<BaseDataSource> datasources, final OnAccountCreatedSuccessfully callback) {

		BaseDataSource datasource = null;

		for (BaseDataSource temp : datasources) {
			if (temp.id.equalsIgnoreCase(dataSourceId)) {
				datasource = temp;
				break;
			}
		}

		// A null datasource here is handled by the early return in the overload.
		showAccountDialogForProvider(view, context, datasource, callback);
	}

	/**
	 * Turns a dashboard data source into a new table object for its provider and opens that
	 * provider's setup dialog with true as the view group's boolean argument. For data-store, CRM
	 * and SharePoint types the URL is parsed into host, port, database or folder fields. Providers
	 * not listed in the switch open nothing.
	 */
	public static void showAccountDialogForProvider(View view, Context context, BaseDataSource datasource,
													final OnAccountCreatedSuccessfully callback) {

		if (datasource == null)
			return;

		// Declared once and shared by all cases; only the case that runs assigns them, and each
		// starts as null so the later null checks keep the factory defaults for parts the URL
		// lacks.
		String host = null;
		String port = null;
		String database = null;
		String folder = null;

		// Read once up front, so every case works from the same URL string even if the case
		// ignores it.
		final String url = WrappingUtils.getDataSourceUrl(datasource);

		String[] urlSplits;

		// Maps the provider name string onto the enum that drives the switch below.
		DataProviderEnum type = DataProviderEnum.valueWithName(datasource.provider);

		switch (type) {
			case SQLSERVER:

				// Each database case copies the data source's description and id, so the new
				// object keeps the data source's identity.
				final DataStoreTableObject sqlServerObject = DataStoreTableObject.createSqlServerTableObject();
				sqlServerObject.name = datasource.description;
				sqlServerObject.id = datasource.id;

				urlSplits = url.replace("http://", "").split(":|/");

				// Any split that yields more than three parts matches no case, and the object
				// keeps its factory host, port and database.
				switch (urlSplits.length) {
					case 1:

						host = urlSplits[0];

						break;

					case 2:

						host = urlSplits[0];

						// With two parts the second is taken as a port only if it is all digits.
						// "srv:1433" sets port 1433, while "srv/sales" sets database "sales".
						if (urlSplits[1].matches("\\d+")) {
							port = urlSplits[1];
						} else {
							database = urlSplits[1];
						}

						break;

					// The three-part form assumes the middle part is numeric; a non-numeric value
					// there makes Integer.parseInt below throw NumberFormatException.
					case 3:
						host = urlSplits[0];
						port = urlSplits[1];
						database = urlSplits[2];
						break;
				}

				if (host != null)
					sqlServerObject.hostName = host;
				if (port != null)
					sqlServerObject.port = Integer.parseInt(port);
				if (database != null)
					sqlServerObject.databaseName = database;

				// The delegate routes the dialog's button result through
				// processReturnFromAccountDialog, so the caller's callback fires only when the
				// button is Saved.
				showDialogHelper(view, new SQLServerSetupViewGroup(context, sqlServerObject, true, new DatabaseBaseSetupViewGroup.ConnectionSetupEditing() {

					@Override
					public void ControlButtonClicked(DatabaseBaseSetupViewGroup.ConnectionEditorStatusButton button) {
						processReturnFromAccountDialog(callback, button, sqlServerObject);
					}
				}));

				break;

			case SYBASE:

				final DataStoreTableObject sybaseObject = DataStoreTableObject.createSybaseTableObject();
				sybaseObject.name = datasource.description;
				sybaseObject.id = datasource.id;

				// Same host, port and database parsing as the SQLSERVER case, applied to the
				// SYBASE object.
				urlSplits = url.replace("http://", "").split(":|/");

				switch (urlSplits.length) {
					case 1:

						host = urlSplits[0];

						break;

					case 2:

						host = urlSplits[0];

						if (urlSplits[1].matches("\\d+")) {
							port = urlSplits[1];
						} else {
							database = urlSplits[1];
						}

						break;

					case 3:
						host = urlSplits[0];
						port = urlSplits[1];
						database = urlSplits[2];
						break;
				}

				if (host != null)
					sybaseObject.hostName = host;
				if (port != null)
					sybaseObject.port = Integer.parseInt(port);
				if (database != null)
					sybaseObject.databaseName = database;

				showDialogHelper(view, new SybaseSetupViewGroup(context, sybaseObject, true, new DatabaseBaseSetupViewGroup.ConnectionSetupEditing() {

					@Override
					public void ControlButtonClicked(DatabaseBaseSetupViewGroup.ConnectionEditorStatusButton button) {
						processReturnFromAccountDialog(callback, button, sybaseObject);
					}
				}));

				break;

			case POSTGRES:

				final DataStoreTableObject postgresqlObject = DataStoreTableObject.createPostgreSQLTableObject();
				postgresqlObject.name = datasource.description;
				postgresqlObject.id = datasource.id;

				// Same three-way parsing again for the POSTGRES case, including the all-digits
				// test that tells a port from a database.
				urlSplits = url.replace("http://", "").split(":|/");

				switch (urlSplits.length) {
					case 1:

						host = urlSplits[0];

						break;

					case 2:

						host = urlSplits[0];

						if (urlSplits[1].matches("\\d+")) {
							port = urlSplits[1];
						} else {
							database = urlSplits[1];
						}

						break;

					case 3:
						host = urlSplits[0];
						port = urlSplits[1];
						database = urlSplits[2];
						break;
				}

				if (host != null) postgresqlObject.hostName = host;
				if (port != null) postgresqlObject.port = Integer.parseInt(port);
				if (database != null) postgresqlObject.databaseName = database;

				showDialogHelper(view, new PostgreSQLSetupViewGroup(context, postgresqlObject, true, new DatabaseBaseSetupViewGroup.ConnectionSetupEditing() {

					@Override
					public void ControlButtonClicked(DatabaseBaseSetupViewGroup.ConnectionEditorStatusButton button) {
						processReturnFromAccountDialog(callback, button, postgresqlObject);
					}
				}));

				break;

			case ANALYSISSERVICES:

				final DataStoreTableObject analysisServicesObject = DataStoreTableObject.createAnalysisServicesTableObject();
				analysisServicesObject.name = datasource.description;
				analysisServicesObject.id = datasource.id;

				urlSplits = url.replace("http://", "").replace("tcp://", "").split(":|/");

				switch (urlSplits.length) {
					case 1:

						host = urlSplits[0];

						break;

					// Being the last case, it has no break to need, and the second part is always
					// parsed as a port, whether or not it is numeric.
					case 2:
						host = urlSplits[0];

						port = urlSplits[1];
				}

				if (host != null)
					analysisServicesObject.hostName = host;
				if (port != null)
					analysisServicesObject.port = Integer.parseInt(port);

				showDialogHelper(view, new SSASSetupViewGroup(context, analysisServicesObject, true, new DatabaseBaseSetupViewGroup.ConnectionSetupEditing() {

					@Override
					public void ControlButtonClicked(DatabaseBaseSetupViewGroup.ConnectionEditorStatusButton button) {
						processReturnFromAccountDialog(callback, button, analysisServicesObject);
					}
				}));

				break;

			case SHAREPOINT:

				// The full URL, scheme included, becomes the SharePoint host name without any
				// splitting.
				final ContentManagerTableObject sharePointServerObject = ContentManagerTableObject.createSharePointContentManager();
				sharePointServerObject.name = datasource.description;
				sharePointServerObject.id = datasource.id;
				sharePointServerObject.hostName = url;

				// The connection mode is stored as the display string from the authenticationModes
				// resource array rather than as the property value, so index order in that array
				// matters.
				String[] authenticationMethods = App.getContext().getResources().getStringArray(R.array.authenticationModes);

				// With no properties at all, the mode falls back to the array's first entry.
				if (datasource.properties != null) {

					Object val = datasource.properties.get("AuthenticationMethod");

					if (val != null) {
						// Maps the stored AuthenticationMethod value to an array index: Windows 0,
						// Form 1, Office365 2, WebLogin 3. Any other value falls back to index 0.
						// Office365 needs at least three entries in the array.
						if (val.equals("Windows"))
							sharePointServerObject.connectionMode = authenticationMethods[0];
						else if (val.equals("Form"))
							sharePointServerObject.connectionMode = authenticationMethods[1];
						else if (val.equals("Office365"))
							sharePointServerObject.connectionMode = authenticationMethods[2];
						else if (val.equals("WebLogin")) {
							// WebLogin falls back to index 0 when the array has only three
							// entries, so a shorter resource array does not overflow.
							if (authenticationMethods.length > 3)
								sharePointServerObject.connectionMode = authenticationMethods[3];
							else
								sharePointServerObject.connectionMode = authenticationMethods[0];
						} else
							sharePointServerObject.connectionMode = authenticationMethods[0];
					} else
						sharePointServerObject.connectionMode = authenticationMethods[0];

					// The user agent is copied as its string form only when present; otherwise the
					// factory value is kept.
					Object userAgent = datasource.properties.get("UserAgent");

					if (userAgent != null)
						sharePointServerObject.userAgent = String.valueOf(userAgent);

				} else
					sharePointServerObject.connectionMode = authenticationMethods[0];

				showDialogHelper(view,
						new SharePointContentManagerSetupViewGroup(context,
								sharePointServerObject,
								true,
								new DatabaseBaseSetupViewGroup.ConnectionSetupEditing() {
									@Override
									public void ControlButtonClicked(DatabaseBaseSetupViewGroup.ConnectionEditorStatusButton button) {
										processReturnFromAccountDialog(callback, button, sharePointServerObject);
									}
								}));

				break;

			case SSRS:

				final DataStoreTableObject reportingServicesObject = DataStoreTableObject.createReportingServicesTableObject();
				reportingServicesObject.name = datasource.description;
				reportingServicesObject.id = datasource.id;

				urlSplits = url.replace("http://", "").replace("tcp://", "").split("/");

				switch (urlSplits.length) {
					case 1:

						host = urlSplits[0];

						break;

					case 2:
						host = urlSplits[0];

						folder = urlSplits[1];

						break;
				}

				if (host != null)
					reportingServicesObject.hostName = host;

				if (folder != null)
					reportingServicesObject.initialFolder = folder;

				// The ServerMode property is read as a String. Exactly "Native" keeps native mode,
				// and any other value selects "Integrated".
				if (((String) datasource.properties.get("ServerMode")).contentEquals("Native"))
					reportingServicesObject.serverMode = "Native";
				else
					reportingServicesObject.serverMode = "Integrated";

				showDialogHelper(view, new SSRSSetupViewGroup(context,
						reportingServicesObject,
						true,
						new DatabaseBaseSetupViewGroup.ConnectionSetupEditing() {

							@Override
							public void ControlButtonClicked(DatabaseBaseSetupViewGroup.ConnectionEditorStatusButton button) {
								processReturnFromAccountDialog(callback, button, reportingServicesObject);
							}
						}));

				break;

			case DYNAMICS_CRM:

				final CRMTableObject dynamicsCRMObject = CRMTableObject.createDynamicsCRMTableObject();
				dynamicsCRMObject.name = datasource.description;
				dynamicsCRMObject.id = datasource.id;
				// Like SharePoint, the whole URL is kept as the host name.
				dynamicsCRMObject.hostName = url;

				showDialogHelper(view,
						new DynamicsCRMSetupViewGroup(context,
								dynamicsCRMObject,
								true,
								new DatabaseBaseSetupViewGroup.ConnectionSetupEditing() {

									@Override
									public void ControlButtonClicked(DatabaseBaseSetupViewGroup.ConnectionEditorStatusButton button) {
										processReturnFromAccountDialog(callback, button, dynamicsCRMObject);
									}
								}));

				break;

			case MYSQL:

				final DataStoreTableObject mySQLObject = DataStoreTableObject.createMySqlObject();
				mySQLObject.name = datasource.description;
				mySQLObject.id = datasource.id;

				// Only host and port are parsed for MYSQL. A URL with a database path splits into
				// three parts, matches no case and leaves both factory values in place.
				urlSplits = url.replace("http://", "").split(":|/");

				switch (urlSplits.length) {
					case 1:
						host = urlSplits[0];

						break;

					case 2:
						host = urlSplits[0];
						port = urlSplits[1];
				}

				if (host != null)
					mySQLObject.hostName = host;

				if (port != null)
					mySQLObject.port = Integer.parseInt(port);

				showDialogHelper(view, new MySQLSetupViewGroup(context, mySQLObject, true, new DatabaseBaseSetupViewGroup.ConnectionSetupEditing() {

					@Override
					public void ControlButtonClicked(DatabaseBaseSetupViewGroup.ConnectionEditorStatusButton button) {
						processReturnFromAccountDialog(callback, button, mySQLObject);
					}
				}));

				break;

			case ORACLE:

				final DataStoreTableObject oracleObject = DataStoreTableObject.createOracleTableObject();
				oracleObject.name = datasource.description;
				oracleObject.id = datasource.id;

				// Oracle parsing matches MYSQL: one part sets the host and two set host and port.
				urlSplits = url.replace("http://", "").split(":|/");

				switch (urlSplits.length) {
					case 1:

						host = urlSplits[0];

						break;

					case 2:

						host = urlSplits[0];

						port = urlSplits[1];

						break;
				}

				if (host != null)
					oracleObject.hostName = host;

				if (port != null)
					oracleObject.port = Integer.parseInt(port);

				// The SID or service settings are applied only when the data source has
				// properties. An empty map keeps the factory sidService and connectionMode.
				if (datasource.properties.size() > 0) {

					String sid = (String) datasource.properties.get("SID");

					String serviceName = (String) datasource.properties.get("SERVICE_NAME");

					// SID takes precedence: when both SID and SERVICE_NAME are present, the SID
					// value is stored in sidService and the mode becomes "SID".
					if (sid != null)
						serviceName = sid;

					oracleObject.sidService = serviceName;

					if (sid != null)
						oracleObject.connectionMode = "SID";
					else
						oracleObject.connectionMode = "Service";
				}

				showDialogHelper(view, new OracleSetupViewGroup(context, oracleObject, true, new DatabaseBaseSetupViewGroup.ConnectionSetupEditing() {

					@Override
					public void ControlButtonClicked(DatabaseBaseSetupViewGroup.ConnectionEditorStatusButton button) {
						processReturnFromAccountDialog(callback, button, oracleObject);
					}
				}));

				break;

			// Only the id is copied here, with no name or host. The view group gets a null
			// delegate, so completion is reported through OnPopped instead.
			case SALESFORCE:

				final CRMTableObject salesForceObject = CRMTableObject.createSalesForceTableObject();
				salesForceObject.id = datasource.id;

				SalesForceSetupViewGroup viewGroup = new SalesForceSetupViewGroup(context, salesForceObject, true, null);
				// The callback fires whenever the dialog is popped, with no check of how it was
				// closed, unlike the delegate-based cases.
				viewGroup.setOnPopped(new DialogContentViewGroupBase.OnPopped() {
					@Override
					public void onPopped() {
						notifyCallBack(callback);
					}
				});
				showDialogHelper(view, viewGroup);

				break;

			case USERVOICE:

				final CRMTableObject uservoiceObject = CRMTableObject.createUservoiceTableObject();
				uservoiceObject.id = datasource.id;
				// Removes the http or https scheme and the ".uservoice.com" suffix anywhere in the
				// URL, leaving the bare subdomain as the host name.
				uservoiceObject.hostName = url.replaceAll("https?://|\\.uservoice\\.com", "");

				UserVoiceSetupViewGroup viewGroup11 = new UserVoiceSetupViewGroup(context, uservoiceObject, true, null);
				viewGroup11.setOnPopped(new DialogContentViewGroupBase.OnPopped() {
					@Override
					public void onPopped() {
						notifyCallBack(callback);
					}
				});
				showDialogHelper(view, viewGroup11);

				break;

			case IMAP:

				final IMAPTableObject imapTableObject = IMAPTableObject.createIMAPTableObject();
				imapTableObject.name = datasource.description;
				imapTableObject.id = datasource.id;
				imapTableObject.hostName = url.replaceAll("https?://", "");

				showDialogHelper(view, new IMAPSetupViewGroup(context, imapTableObject, true, new DatabaseBaseSetupViewGroup.ConnectionSetupEditing() {
					@Override
					public void ControlButtonClicked(DatabaseBaseSetupViewGroup.ConnectionEditorStatusButton button) {
						processReturnFromAccountDialog(callback, button, imapTableObject);
					}
				}));

				break;

			case GOOGLE_ANALYTICS:

				// Like FACEBOOK, this view group is built from the context alone; the data source
				// contributes nothing but the pop-triggered callback.
				GoogleAnalyticsSetupViewGroup viewGroup4 = new GoogleAnalyticsSetupViewGroup(context);
				viewGroup4.setOnPopped(new DialogContentViewGroupBase.OnPopped() {
					@Override
					public void onPopped() {
						notifyCallBack(callback);
					}
				});
				showDialogHelper(view, viewGroup4);

				break;

			case APPFIGURES:

				// Unlike the other cases, this object is made with the plain constructor instead
				// of a factory, so its provider type is assigned directly.
				final DataStoreTableObject tableObject = new DataStoreTableObject();
				tableObject.providerType = 17;
				tableObject.name = datasource.description;
				tableObject.id = datasource.id;

				showDialogHelper(view, new AppFiguresSetupViewGroup(context, tableObject, true, new DatabaseBaseSetupViewGroup.ConnectionSetupEditing() {
					@Override
					public void ControlButtonClicked(DatabaseBaseSetupViewGroup.ConnectionEditorStatusButton button) {
						processReturnFromAccountDialog(callback, button, tableObject);
					}
				}));

				break;

			case GOOGLEDRIVE:

				final ContentManagerTableObject googleDriveObject = ContentManagerTableObject.createGoogleDriveContentManager();
				// Checks the locally stored content managers for an entry with the same id, so a
				// name already saved on the device wins over the data source description.
				ContentManagerTableObject googleDriveTableObject = DashboardsSQLiteHelper.ContentManagers.getForId(datasource.id);

				googleDriveObject.id = datasource.id;
				// If no stored entry exists for the id, the data source description is used as the
				// name.
				googleDriveObject.name = googleDriveTableObject != null ? googleDriveTableObject.name : datasource.description;

				GoogleDriveContentManagerSetupViewGroup viewGroup1 = new GoogleDriveContentManagerSetupViewGroup(context, googleDriveObject, true, null);
				viewGroup1.setOnPopped(new DialogContentViewGroupBase.OnPopped() {
					@Override
					public void onPopped() {
						notifyCallBack(callback);
					}
				});
				showDialogHelper(view, viewGroup1);

				break;

			case DROPBOX:

				final ContentManagerTableObject dropBoxObject = ContentManagerTableObject.createDropboxContentManager();
				dropBoxObject.id = datasource.id;
				dropBoxObject.name = datasource.description;

				DropboxContentManagerSetupViewGroup viewGroup2 = new DropboxContentManagerSetupViewGroup(context, dropBoxObject, true, null);
				viewGroup2.setOnPopped(new DialogContentViewGroupBase.OnPopped() {
					@Override
					public void onPopped() {
						notifyCallBack(callback);
					}
				});
				showDialogHelper(view, viewGroup2);

				break;

			case BOX:

				final ContentManagerTableObject boxObject = ContentManagerTableObject.createBoxContentManager();
				// BOX and ONEDRIVE copy only the id; name and other fields stay at their factory
				// defaults.
				boxObject.id = datasource.id;

				BoxContentManagerSetupViewGroup boxViewGroup = new BoxContentManagerSetupViewGroup(context, boxObject, true, null);
				boxViewGroup.setOnPopped(new DialogContentViewGroupBase.OnPopped() {
					@Override
					public void onPopped() {
						notifyCallBack(callback);
					}
				});
				showDialogHelper(view, boxViewGroup);

				break;

			case ONEDRIVE:

				final ContentManagerTableObject oneDriveObject = ContentManagerTableObject.createOneDriveContentManager();
				oneDriveObject.id = datasource.id;

				OneDriveContentManagerSetupViewGroup oneDriveViewGroup = new OneDriveContentManagerSetupViewGroup(context, oneDriveObject, true, null);
				oneDriveViewGroup.setOnPopped(new DialogContentViewGroupBase.OnPopped() {
					@Override
					public void onPopped() {
						notifyCallBack(callback);
					}
				});
				showDialogHelper(view, oneDriveViewGroup);

				break;

			case FACEBOOK:

				// Completion for FACEBOOK comes only from the pop event, as no delegate can be
				// passed to this constructor.
				FacebookSetupViewGroup viewGroup3 = new FacebookSetupViewGroup(context);
				viewGroup3.setOnPopped(new DialogContentViewGroupBase.OnPopped() {
					@Override
					public void onPopped() {
						notifyCallBack(callback);
					}
				});
				showDialogHelper(view, viewGroup3);

				break;

			case ODATA:

				final DataStoreTableObject oDataObject = DataStoreTableObject.createODataObject();
				oDataObject.name = datasource.description;
				oDataObject.id = datasource.id;

				// OData keeps the full URL as host name, and skips the assignment when the data
				// source has none.
				if (url != null)
					oDataObject.hostName = url;

				showDialogHelper(view, new ODataSetupViewGroup(context, oDataObject, true, new DatabaseBaseSetupViewGroup.ConnectionSetupEditing() {

					@Override
					public void ControlButtonClicked(DatabaseBaseSetupViewGroup.ConnectionEditorStatusButton button) {
						processReturnFromAccountDialog(callback, button, oDataObject);
					}
				}));

				break;
		}
	}

	/**
	 * With a view, DialogManager.showDialog opens the dialog relative to it. Without one,
	 * pushAccountDialog's case, the dialog is pushed onto the DialogManager stack.
	 */
	private static void showDialogHelper(View view, DialogContentViewGroupBase dialog) {
		if (view != null) {
			DialogManager.showDialog(view, dialog);
		} else {
			DialogManager.push(dialog);
		}
	}

	/**
	 * Shared handler for the ConnectionSetupEditing delegates created in
	 * showAccountDialogForProvider. Only the Saved button counts as success. Any other button
	 * result ends the flow without telling the caller.
	 */
	private static void processReturnFromAccountDialog(OnAccountCreatedSuccessfully callback,
													   DatabaseBaseSetupViewGroup.ConnectionEditorStatusButton button,
													   DataProviderTableObject objectForEvent) {

		if (button == DatabaseBaseSetupViewGroup.ConnectionEditorStatusButton.Saved) {
			notifyCallBack(callback);
		}
	}

	/**
	 * Central null guard, so callers of showAccountDialogForProvider may pass a null callback in
	 * every case, delegate-based or pop-based.
	 */
	private static void notifyCallBack(OnAccountCreatedSuccessfully callback){
		if (callback != null)
			callback.onAccountCreatedSuccessfully();
	}
}
