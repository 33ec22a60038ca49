/*
 * Collects a feedback message from the user and posts it as a JSON ticket to FEEDBACK_URL. A field
 * initializer makes the email box, which is prefilled for a signed-in Pro user. The constructor
 * then builds a category row, whose picker writes the chosen label into _emailTypeString, and a
 * seven-line message box. The Send button checks that the message is not empty and that the email
 * matches the platform email pattern, then runs the HTTP post on a background thread; showResult
 * moves back to the main thread to clear the message on success and show an alert either way. A
 * second button closes the dialog and opens the forums page.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConfigDialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.HttpClientUtils;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.UI.Controls.LabeledTextEditView;
import com.lorvotor.reportplus.UI.Controls.SettingsDialogOptionViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.ListArraySelectorViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;
import com.lorvotor.reportplus.UI.Dialogs.Popup.PopupHelper;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.Utils.SSL.SSLUtils;
import com.lorvotor.reportplus.Utils.ThreadHelper;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class FeedBackConfigurationViewGroup extends DialogContentViewGroupBase
{
	/** Where Send posts the ticket; a test points it at a local server. */
	public static String FEEDBACK_URL = "https://feedback.example/api/userfeedback/newSimpleTicket";
	
	/**
	 * Category label sent in the ticket subject; it starts as "Idea" and is shown as the category
	 * row's value until the picker replaces it with the user's choice.
	 */
	String _emailTypeString = "Idea";
	
	LabeledTextEditView _emailBox = 
			createLabelTextView(
					R.string.yourEmail, R.string.yourEmailHint, 
					new TextWatcher() 
					{
						@Override
						public void afterTextChanged(Editable s) {}
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {}
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
					});
	
	SettingsDialogOptionViewGroup _reasonForEmail;
	EditText _description;

	@Override
	public int getHeaderTextID() 
	{
		return R.string.feedBackConfigurationViewGroup_headerText;
	}

	public FeedBackConfigurationViewGroup(Context context)
	{
		super(context);
		
		// The email is prefilled only when the user is signed in to Pro and the app is the Pro
		// type; otherwise the box starts empty and the user must type an address that passes
		// isValidEmail.
		if(App.isLoggedInToPro() && App.TYPE == App.ReportPlusAppType.Pro)
		{
			this._emailBox.setText(DashboardsSQLiteHelper.RPLogins.currentSignedInUser().userName);
		}
		
		_reasonForEmail = 
			createSettingsDialogOptionViewGroup(R.string.select_category, this._emailTypeString, new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// The list is rebuilt from string resources on each tap, so the choices follow
					// the device language; the picked string itself becomes the category, with no
					// mapping back to a fixed key.
					ArrayList<String> items = new ArrayList<String>();
					items.add(StyleSettingsHelper.resolveStringFromResourceId(R.string.feedback_type_comment));
					items.add(StyleSettingsHelper.resolveStringFromResourceId(R.string.feedback_type_idea));
					items.add(StyleSettingsHelper.resolveStringFromResourceId(R.string.feedback_type_feature_request));
					items.add(StyleSettingsHelper.resolveStringFromResourceId(R.string.feedback_type_other));
					
					ListArraySelectorViewGroup viewGroup = new ListArraySelectorViewGroup(getContext(), new ListArraySelectorViewGroup.OnValueChanged() 
					{
						@Override
						public void onValueChanged(String stringValue) 
						{
							// Send reads this field later; the row text is updated separately so
							// the dialog shows the new choice once the picker closes.
							_emailTypeString = stringValue;
							
							// The listener reads the field rather than a local because the row
							// does not exist until createSettingsDialogOptionViewGroup returns;
							// the check keeps a null field from throwing.
							if(_reasonForEmail != null)
								_reasonForEmail.setAdditionalText(stringValue);
						}
					}, _emailTypeString, items, R.string.feedbackSupportType);
					
					// The picker is pushed on top of this dialog, so this dialog and its typed
					// text stay underneath it.
					DialogManager.push(viewGroup);
				}
			});
		
		_description = AppTheme.createNewEditText(context);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		_description.setLayoutParams(layoutParams);
		
		_description.setSingleLine(false);
		// OR-ing the flag keeps the editor's existing input type and only adds sentence
		// capitalisation.
		_description.setInputType( _description.getInputType() | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		_description.setLines(7);
		_description.setHint(R.string.yourMessageHint);
		
		this.addView(_description);
	}
	
	private boolean isValidEmail(CharSequence target) 
	{
	    return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}
	
	private void displayAlert(int descriptionTextId, boolean isError)
	{
		String description = getContext().getString(descriptionTextId);
		// The title depends only on isError: the error title for failures, the thank-you title
		// otherwise; the single OK button just closes the popup.
		String title = isError ? getContext().getString(R.string.settings_errorTitle) : getContext().getString(R.string.thank_you);
		
		String buttonCaption = getContext().getString(R.string.ok);
		
		PopupHelper.createAlert(this, description, title, buttonCaption, new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				PopupHelper.closePopup();
			}
		} , PopupHelper.PopupType.Alert);
	}
	
	/**
	 * Shows the outcome of a send on the main thread. Only a successful send clears the message.
	 */
	private void showResult(final int descriptionTextId, final boolean isError)
	{
		ThreadHelper.runInMainThread(new Runnable()
		{
			@Override
			public void run()
			{
				if(!isError)
					_description.setText("");
				displayAlert(descriptionTextId, isError);
			}
		});
	}
	
	@Override
	protected ArrayList<Button> makeButtons()
	{
		// Starts from the base class's buttons, so those stay first and Send and Forums are
		// appended after them.
		ArrayList<Button> buttons = super.makeButtons();
		
		Button sendButton = createButton(R.string.send,
			new OnClickListener() 
			{
				@Override
				public void onClick(final View v) 
				{
					String email = _emailBox.getText();
					String reason = "ReportPlus Android 1.6.37: " + _emailTypeString;
					String comment = _description.getText().toString();
					
					// If either check fails, the validation alert is shown and nothing is sent;
					// the message box keeps its text.
					if(comment.length() == 0 || !isValidEmail(email))
					{
						displayAlert(R.string.feedback_validation_error, true);
					}
					else 
					{
						// Sent off the main thread, where Android allows no network call; showResult
						// shows the outcome back on the main thread.
						ThreadHelper.runInBackground(new Runnable() { @Override public void run() {
						// Each send makes its own client; both the failure branch and the normal
						// end shut its connection manager down.
						DefaultHttpClient httpclient = SSLUtils.setupHttpClient();
						
						String url = FEEDBACK_URL;
						
						HttpResponse response;
						try
						{
							// The nested braces only scope the building steps; the body comes out
							// as
							// {"client":…,"email":…,"ticket":{"subject":…,"message":…,"custom_field_values":{"Platform":"Android"}}}.
							JSONObject jsonObject = new JSONObject();
							{
								jsonObject.put("client", "YOUR_CLIENT_ID");
								jsonObject.put("email", email);
								
								JSONObject ticketJsonObject = new JSONObject();
								{
									ticketJsonObject.put("subject", reason);
									ticketJsonObject.put("message", comment);
									
									JSONObject customFields = new JSONObject();
									customFields.put("Platform", "Android");
									ticketJsonObject.put("custom_field_values", customFields);
								}
								
								jsonObject.put("ticket", ticketJsonObject);								
							}
							
							String json = jsonObject.toString();
							
							HttpPost request = new HttpPost(url);

							request.setEntity(HttpClientUtils.createStringEntity(json));
							HttpClientUtils.addHeaders(request, new BasicNameValuePair[] { new BasicNameValuePair("Content-Type", "application/json; charset=utf-8") });
							
							// Any exception while building the JSON, connecting or sending lands
							// in the catch below, which reports a server error and returns before
							// the still-unassigned response is read.
							response = httpclient.execute(request);
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
							showResult(R.string.server_error_feedback, true);
							httpclient.getConnectionManager().shutdown();
							return;
						}
						
						StatusLine statusLine = response.getStatusLine();
						// Only status 200 counts as received; any other code, even another 2xx
						// such as 201, shows the server-error alert and leaves the message in
						// place.
						if(statusLine.getStatusCode() == 200)
						{
							showResult(R.string.thank_you_received, false);
						}
						else
						{
							showResult(R.string.server_error_feedback, true);
						}
						
						httpclient.getConnectionManager().shutdown();
						} });
					}
				}
			});
		
		buttons.add(sendButton);
		
		Button forumButton = createButton(R.string.reportPlusForums, new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The dialog is popped before the browser intent starts, so the feedback form is
				// off the dialog stack when the forums page opens.
				DialogManager.pop();
				startWebIntent(StyleSettingsHelper.resolveStringFromResourceId(R.string.reportPlusForumsUrl));
			}
		});
		
		buttons.add(forumButton);
		
		return buttons;
	}
}
