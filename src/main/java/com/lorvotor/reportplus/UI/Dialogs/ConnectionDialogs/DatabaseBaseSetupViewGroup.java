/*
 * Base dialog page for editing a data-provider connection record. The constructor copies an
 * optional existing record into a working object made by the subclass's createNewObject, and the
 * name, host, account and verify editors all write into that copy. Subclasses call the
 * createAndInsert helpers to build their fields. Each edit clears the verified flag and re-checks
 * whether Save is allowed. Save hands the copy to saveConnection, copies it back onto the original
 * and pops the page, while Delete removes the original from its SQLite table after a confirmation
 * popup; both then tell the delegate which button ended the edit.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.Configuration.ConfigurationManager;
import com.lorvotor.reportplus.Export.LabeledSpinnerAdapter;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.AccountTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.CRMTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.ContentManagerTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataProviderTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataStoreTableObject;
import com.lorvotor.reportplus.UI.Controls.LabeledTextEditView;
import com.lorvotor.reportplus.UI.Controls.SettingsDialogOptionViewGroup;
import com.lorvotor.reportplus.UI.Dashboard.LoadingProgressViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;
import com.lorvotor.reportplus.UI.Dialogs.Popup.PopupHelper;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.Utils.ThreadHelper;

import java.util.ArrayList;

/**
 * T is bounded by DataProviderTableObject so that the shared name, hostName, account and
 * isVerified fields can be read and written here without knowing the concrete record type.
 */
public class DatabaseBaseSetupViewGroup<T extends DataProviderTableObject> extends DialogContentViewGroupBase {
	
	/**
	 * The configuration value stored here only takes effect when an existing record is being
	 * edited; see getAllowUpdate.
	 */
	boolean _allowUpdate = true;
	boolean _inAddMode = false;
	T _objectToUpdate;

	ConnectionSetupEditing _delegate;
	
	LabeledTextEditView _dataSourceName;
	LabeledTextEditView _serverHostName;
	Button _saveButton;
	/**
	 * Working copy that every editor writes to; the original in _objectToUpdate keeps its values
	 * until saveInfo copies this back, so Cancel only has to discard it.
	 */
	T _newObject;

	SettingsDialogOptionViewGroup _accountViewGroup;
	TextView _verifiedTextView;
	
	public DatabaseBaseSetupViewGroup(Context context, T objectToUpdate, boolean inAddMode, ConnectionSetupEditing delegate) {
		super(context);
		_allowUpdate = ConfigurationManager.AllowUpdatingOfDataSources();
		_objectToUpdate = objectToUpdate;
		_inAddMode = inAddMode;
		_delegate = delegate;
		// This call runs from the base constructor, before the subclass's field initializers and
		// constructor body, so an override must not depend on subclass fields.
		_newObject = createNewObject();
		if(_objectToUpdate != null)
		{
			_objectToUpdate.copyObjectTo(_newObject);
		}
	}
	
	protected T createNewObject()
	{
		// A subclass that forgets to override fails as soon as it is constructed, because the
		// constructor calls this.
		throw new RuntimeException("Override create new object in your derived view group");
	}
	
	protected T getObjectToUpdate()
	{
		return _objectToUpdate;
	}
	
	protected T getNewObject()
	{
		return _newObject;
	}
	
	protected boolean getAllowUpdate()
	{
		// A new record, with no original, is always editable; the configured restriction only
		// locks fields of an existing record.
		return _objectToUpdate != null ? _allowUpdate : true; 
	}
	
	protected void saveInfo()
	{
		T objectToAddUpdate = getNewObject();
		saveConnection(objectToAddUpdate);
		// The working copy is persisted first and then copied onto the original, so the caller's
		// object ends up holding the saved values.
		objectToAddUpdate.copyObjectTo(getObjectToUpdate());
		DialogManager.pop();
	}
	
	protected boolean shouldEnableSaveButton()
	{
		T newObject = getNewObject();
		// Name, host name and account must all be non-null and non-empty; for example name
		// "Sales", host "db1" and account null leaves Save disabled. The verified flag is not
		// required.
		boolean shouldEnable = (newObject != null && 
				newObject.name != null && !newObject.name.isEmpty()
				&& newObject.hostName!= null && !newObject.hostName.isEmpty() 
				&& newObject.account != null && !newObject.account.isEmpty());
				
		return shouldEnable;
	}
	
	private boolean showDeleteButton()
	{
		// Delete is offered only when editing an existing record, not when adding one.
		return _inAddMode ? false : true;
	}
	
	protected void enableSaveButton()
	{
		// The button is null when showSaveButton returns false, or when an editor calls this
		// before makeButtons has run.
		if(_saveButton != null)
		{
			_saveButton.setEnabled(shouldEnableSaveButton());
		}
	}
	
	protected boolean showSaveButton()
	{
		return true;
	}
	
	protected void deleteItem()
	{
		if(_objectToUpdate != null)
		{
			// The three checks are independent; a record of any other DataProviderTableObject type
			// matches none of them and nothing is deleted.
			if(_objectToUpdate instanceof DataStoreTableObject)
			{
				DashboardsSQLiteHelper.DataStores.delete((DataStoreTableObject) _objectToUpdate);
			}
			if(_objectToUpdate instanceof CRMTableObject)
			{
				DashboardsSQLiteHelper.CRMs.delete((CRMTableObject) _objectToUpdate);
			}
			if(_objectToUpdate instanceof ContentManagerTableObject)
			{
				DashboardsSQLiteHelper.ContentManagers.delete((ContentManagerTableObject) _objectToUpdate);
			}	
		}			
	}
	
	@Override
	protected ArrayList<Button> makeButtons()
	{
		ArrayList<Button> da = new ArrayList<Button>();

		Button closeExitButton = createButton(R.string.cancel, new Button.OnClickListener()
		{
			public void onClick(View view)
			{
				// The page is popped before the delegate hears about Cancel.
				DialogManager.pop();
				cancelClicked();
			}
		});
		da.add(closeExitButton);

		if(showSaveButton())
		{
			_saveButton = createButton(R.string.settings_saveBtnText, new Button.OnClickListener()
			{
				public void onClick(View view)
				{
					saveInfo();
					saveClicked();
				}
			});
			da.add(_saveButton);
		}
		// Sets the initial enabled state from whatever the working copy already holds, such as the
		// values copied from an existing record.
		enableSaveButton();
		
		//delete is offered only when editing and allowed by configuration
		if(showDeleteButton() && ConfigurationManager.AllowDeletingOfDataSources())
		{
			Button deleteButton = createButton(R.string.delete, new Button.OnClickListener()
			{
				public void onClick(View view)
				{
					PopupHelper.createAlert(null, R.string.settings_deleteConnectionMsg, R.string.confirmDelete, R.string.delete, R.string.cancel, 
							new Button.OnClickListener()
							{
								public void onClick(View view)
								{
									// Order on confirm: remove the record, close the confirmation
									// popup, notify the delegate, then pop this page.
									deleteItem();
									PopupHelper.closePopup();
									deleteClicked();
									DialogManager.pop();
								}
							}, 
							new Button.OnClickListener()
							{
								public void onClick(View view)
								{
									PopupHelper.closePopup();
								}
							}
							);
				}
			});
			da.add(deleteButton);
		}
		return da;
	}
	
	private void saveClicked()
	{
		if(_delegate != null)
		{
			_delegate.ControlButtonClicked(ConnectionEditorStatusButton.Saved);
		}
	}
	
	private void cancelClicked()
	{
		if(_delegate != null)
		{
			_delegate.ControlButtonClicked(ConnectionEditorStatusButton.Cancel);
		}
	}
	
	private void deleteClicked()
	{
		if(_delegate != null)
		{
			_delegate.ControlButtonClicked(ConnectionEditorStatusButton.Deleted);
		}
	}
	
	protected void createAndInsertAccountsEditor()
	{
		_accountViewGroup = createSettingsDialogOptionViewGroup(R.string.settings_account, new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) {
				// Accounts are reloaded from the database on every click, so newly added accounts
				// appear in the picker.
				ArrayList<AccountTableObject> accounts = DashboardsSQLiteHelper.Accounts.getAll();
				AccountsSelectorListViewGroup viewGroup = new AccountsSelectorListViewGroup(getContext(), getNewObject().account, accounts, new AccountsSelectorListViewGroup.OnValueChanged() {
						
						@Override
						public void onValueChanged(String tableObjectName) {
							// Only a non-null choice that differs from the current account clears
							// verification; for example "B" replacing "A" clears it, while a null
							// result still clears the account but keeps the flag.
							if(tableObjectName != null && !tableObjectName.equals(getNewObject().account))
							{
								//Unverify connection if account changes
								unVerifyConnection();
							}
							
							String addTxt = tableObjectName;
							if(addTxt == null || addTxt.isEmpty())
							{
								// An empty or null account shows the "click to edit" placeholder
								// instead of blank text.
								addTxt = StyleSettingsHelper.resolveStringFromResourceId(R.string.clickToEdit);
							}
							getNewObject().account = tableObjectName;
							_accountViewGroup.setAdditionalText(addTxt);
							enableSaveButton();
							
						}
					});
				DialogManager.push(viewGroup);
			}
		});
		_accountViewGroup.setEnabled(getAllowUpdate());
		String addTxt = this._newObject.account;
		if(addTxt == null || addTxt.isEmpty())
		{
			addTxt = StyleSettingsHelper.resolveStringFromResourceId(R.string.clickToEdit);	
		}
		_accountViewGroup.setAdditionalText(addTxt);
	}
	
	protected void createAndInsertNameEditor(int fieldNameID, int hintTextID)
	{
		_dataSourceName = createLabelTextView(fieldNameID, hintTextID, new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Guards against the watcher firing before _dataSourceName has been assigned; the
				// Save state is re-checked either way.
				if(_dataSourceName != null)
				{
					getNewObject().name = _dataSourceName.getText();
					unVerifyConnection();
				}
				enableSaveButton();
			}
		});
		// Fills the editor from the working copy, which holds the original's values when editing.
		_dataSourceName.setText(getNewObject().name);
		_dataSourceName.setEnabled(getAllowUpdate());	
	}
	
	protected boolean verifyConnection()
	{
		// Default reports failure; subclasses override this with a real connection test. It runs
		// on a background thread.
		return false;
	}
	
	protected void createAndInsertVerifyConnectionButton()
	{
		Button verifyButton = createButton(R.string.settings_verifyConnection, new Button.OnClickListener()
		{
			public void onClick(View view)
            {
                // A full-screen modal progress popup stays up while the background test runs and
                // is closed on every outcome.
                final LoadingProgressViewGroup lvg = new LoadingProgressViewGroup(getContext(), R.string.settings_verifying, true);
                PopupHelper.createModalPopup(null, lvg, PopupHelper.PopupType.FullScreen);
                
                ThreadHelper.runInBackground(new Runnable(){
                    @Override
                    public void run()
                    {
                    	try
                    	{
	                    	// The result is stored on the working copy before control returns to
	                    	// the main thread, so the label update reads the new value.
	                    	final boolean isVerified = verifyConnection();
							getNewObject().isVerified = isVerified;
	                    	ThreadHelper.runInMainThread(new Runnable()
	                    	{
	                    		@Override
	                    		public void run()
	                    		{
	                    			// Label and popup changes are posted to the main thread
	                    			// because they touch views.
	                    			setValidationText();
	                    			if(isVerified)
	                    			{
	                    				// The progress popup is closed first so the result alert
	                    				// replaces it.
	                    				PopupHelper.closePopup();
	                    				PopupHelper.createAlert(DatabaseBaseSetupViewGroup.this, R.string.connectionVerified, R.string.connectionVerified, R.string.okay, new View.OnClickListener(){
	         		    	               @Override
	         		    	               public void onClick(View v) {
	         		    	                   PopupHelper.closePopup();
	         		    	               }            	               
	         		    	           });
	                    			}
	                    			else
	                    			{
	         		    	           PopupHelper.closePopup();
	         		    	           PopupHelper.createAlert(DatabaseBaseSetupViewGroup.this, R.string.connectionFailed, R.string.connectionFailed, R.string.okay, new View.OnClickListener(){
	         		    	               @Override
	         		    	               public void onClick(View v) {
	         		    	                   PopupHelper.closePopup();
	         		    	               }            	               
	         		    	           });	
	                    			}
	                    		}
	                    	});                    		
                    	}
                    	catch(Exception ex)
                    	{
                    		// On an exception the verified flag and label are left unchanged; only
                    		// the progress popup is closed and an error alert shown.
                    		ThreadHelper.runInMainThread(new Runnable()
 	                    	{
 	                    		@Override
 	                    		public void run()
 	                    		{
 	                    			PopupHelper.closePopup();
	                    			PopupHelper.createAlert(DatabaseBaseSetupViewGroup.this, R.string.connectionException, R.string.connectionFailed, R.string.okay, new View.OnClickListener(){
 		    	                   @Override
 		    	                   public void onClick(View v) {
 		    	                       PopupHelper.closePopup();
 		    	                   }            	               
 		    	               });	
 	                    		}
 	                    	});   
                    	}
                    }
                });
            }
		});
		this.addView(verifyButton);
		_verifiedTextView = AppTheme.createDialogLabel(getContext(), R.string.notVerified); 
		// The status label is added only if the theme returns one. setValidationText assumes this
		// label exists, so it may only run after this method.
		if(_verifiedTextView != null)
		{
			setValidationText();
			this.addView(_verifiedTextView);
		}
	}
	
	protected void setValidationText()
	{
		_verifiedTextView.setText(getNewObject().isVerified ? R.string.isVerified : R.string.notVerified);
	}
	
	protected void createAndInsertServerHostNameEditor(int fieldNameID, int hintTextID)
	{
		_serverHostName = createLabelTextView(fieldNameID, hintTextID, new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(_serverHostName != null)
				{
					getNewObject().hostName = s.toString();
					unVerifyConnection();
					enableSaveButton();
				}
			}
		});
		_serverHostName.setText(getNewObject().hostName);
		_serverHostName.setEnabled(getAllowUpdate());		
	}
	
	protected void unVerifyConnection()
	{
		// Only the flag is cleared; the label keeps its text until setValidationText runs again.
		getNewObject().isVerified = false;		
	}
	
	/**
	 * Resolves both resource ids to strings and builds the same two-entry adapter as the string
	 * overload.
	 */
	protected LabeledSpinnerAdapter createSpinnerAdapter(int stringID1, int stringID2)
	{
		return createSpinnerAdapter(StyleSettingsHelper.resolveStringFromResourceId(stringID1), StyleSettingsHelper.resolveStringFromResourceId(stringID2));
	}
	
	protected LabeledSpinnerAdapter createSpinnerAdapter( String string1,  String string2)
	{
		// The list keeps the arguments in order, so string1 is entry 0 and string2 is entry 1.
		ArrayList<String> strings = new ArrayList<String>();
		strings.add(string1);
		strings.add(string2);
		return new LabeledSpinnerAdapter(strings);
	}	

	/**
	 * Cancel, Saved and Deleted are sent by this page; Error is never sent here.
	 */
	public enum ConnectionEditorStatusButton
	{
		Cancel,
		Saved,
		Deleted,
		Error
	}
	
	/**
	 * Lets the owner react after the page closes, told only which button ended the edit.
	 */
	public static interface ConnectionSetupEditing
	{
		public void ControlButtonClicked(ConnectionEditorStatusButton button);
	}
}
