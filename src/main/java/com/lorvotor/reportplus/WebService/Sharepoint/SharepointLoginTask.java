/*
 * Checks SharePoint credentials by saving them into the repository's stored account and then
 * opening a SharePoint connection with the repository's content-manager record. execute does this
 * on a background thread and reports back on the main thread. Success calls
 * onWebServiceCompleted(true). Any exception clears the saved user name and password and passes
 * the exception to onWebServiceFailed. execute overrides the base request flow, so the result
 * comes from the connection attempt and not from responseCompleted.
 */
package com.lorvotor.reportplus.WebService.Sharepoint;

import com.lorvotor.reportplus.Configuration.ConfigurationManager;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePointConnection;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.AccountTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.ContentManagerTableObject;
import com.lorvotor.reportplus.Utils.ThreadHelper;
import com.lorvotor.reportplus.WebService.WebServiceBase;

public class SharepointLoginTask extends SharepointGetWebServiceBase<Boolean> {
	String _userName;
	String _password;

	public SharepointLoginTask(String userName, String password, WebServiceResultDelegate<Boolean> delegate) {
		super(delegate);

		_userName = userName;
		_password = password;
	}

	@Override
	public void execute(){
		ThreadHelper.runInBackground(new Runnable() {
			@Override
			public void run() {
				ContentManagerTableObject contentManagerTableObject = ConfigurationManager.getRepositorySharePointTableObject();

				// Saving first means the stored account holds the typed credentials when the
				// connection below is opened. If no account is stored, nothing is saved and the
				// connection is still tried.
				final AccountTableObject account = DashboardsSQLiteHelper.Accounts.get(ConfigurationManager.RPServerRepositoryAccount());
				if (account != null) {
					account.userName = SharepointLoginTask.this._userName;
					account.setPassword(_password);
					DashboardsSQLiteHelper.Accounts.update(account);
				}
				try {
					// Opening the connection validates the stored credentials
					new SharePointConnection(contentManagerTableObject);

					// Both outcomes are posted to the main thread, so the delegate is called from
					// there and not from the background worker.
					ThreadHelper.runInMainThread(new Runnable() {
						@Override
						public void run() {
							getDelegate().onWebServiceCompleted(true);
						}
					});
				} catch (final Exception ex) {
					// A rejected login blanks the stored user name and password, so failed
					// credentials are not left saved in the account.
					if (account != null) {
						account.userName = "";
						account.setPassword("");
						DashboardsSQLiteHelper.Accounts.update(account);
					}

					ThreadHelper.runInMainThread(new Runnable() {
						@Override
						public void run() {
							getDelegate().onWebServiceFailed(ex);
						}
					});
				}
			}
		});
	}

	@Override
	public String task() {
		return "";
	}

	@Override
	public String rootUrl() {
		// Looks up the content manager whose name field equals the repository data source name and
		// uses its host name as the root URL.
		String dataSourceKey = ConfigurationManager.RPServerRepositoryDataSourceName();
		ContentManagerTableObject contentManagerTableObject = DashboardsSQLiteHelper.ContentManagers.getForField("name", dataSourceKey);
		return contentManagerTableObject.hostName;
	}

	@Override
	public boolean needsAuthentication() {
		return true;
	}

	@Override
	public WebServiceBase.WebServiceResponseType responseType() {
		return WebServiceBase.WebServiceResponseType.STRING;
	}

	@Override
	public Boolean responseCompleted(String response) throws Exception {
		// Returns true for any string response; the outcome that reaches the delegate is decided
		// by the connection attempt in execute.
		return true;
	}

	@Override
	public WebServiceBase.HTTPType getHTTPType() {
		return WebServiceBase.HTTPType.Get;
	}
}
