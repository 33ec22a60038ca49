/*
 * Builds a sign-in form as a custom view group: email and password fields, link texts, an error
 * line, Sign In and Cancel buttons, and a translucent busy overlay added after the other children.
 * Pressing Sign In shows the overlay, records the typed credentials in
 * DashboardsSQLiteHelper.RPLogins, then picks one of four login tasks from App.TYPE, _useEmm and
 * the configured repository data source name, and runs it with a callback from getSignInCallback.
 * On success that callback closes the popup, stores the credentials as the repository account when
 * App.isEnterprise() holds, and tells the listener. On failure it clears the recorded logins,
 * shows a message chosen from the exception and hides the overlay. All child placement happens in
 * onMeasure through measureView, using explicit positions.
 */
package com.lorvotor.reportplus.UI.Dialogs.Signin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.Configuration.ConfigurationManager;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.AccountTableObject;
import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.Popup.PopupHelper;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.WebService.Enterprise.EnterpriseGetConfigTask;
import com.lorvotor.reportplus.WebService.Enterprise.EnterpriseLoginTask;
import com.lorvotor.reportplus.WebService.Pro.ProLoginTask;
import com.lorvotor.reportplus.WebService.Sharepoint.SharepointLoginTask;
import com.lorvotor.reportplus.WebService.WebServiceBase;

import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;

public class SignInViewGroup extends ImprovedViewGroup {

    /**
     * Listener supplied by the host: onSignInSuccessful comes from the success callback and
     * onSignInCancelled from the Cancel button, and both calls are skipped when the listener is
     * null.
     */
    public interface OnSignInSuccessful {
        void onSignInSuccessful();
        void onSignInCancelled();
    }

    EditText _emailBox;
    EditText _passwordBox;
    TextView _errorTextView;
    TextView _registerTextView;
    TextView _forgotPasswordTextView;
    TextView _gdprTextView;
    Button _signInButton;
    Button _cancelButton;
    /**
     * Busy overlay covering the whole group while a login task is running; it is created last in
     * the constructor, after the buttons whose listener refers to it, which works because that
     * listener can only run once construction has finished.
     */
    SigningInScreen _loading;
    View _relativeView;
    OnSignInSuccessful _signInSuccessful;

    /**
     * Copy of the constructor flag, forced to false for EnterpriseNative; it decides whether Sign
     * In runs EnterpriseGetConfigTask and whether an HTTP 404 opens the license alert instead of
     * showing error text.
     */
    boolean _useEmm;

    /**
     * relativeView supplies the Context for every child and is the anchor for the alert that a 404
     * can open.
     */
    public SignInViewGroup(View relativeView, OnSignInSuccessful signInSuccessful, boolean useEMM) {
        super(relativeView.getContext());

        _relativeView = relativeView;
        Context context = relativeView.getContext();

        _signInSuccessful = signInSuccessful;

        _emailBox = createEditTextBox(false, R.string.signin_emailAddress);
        _emailBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        _passwordBox = createEditTextBox(true, R.string.signin_password_hint);

        _useEmm = useEMM;

        if(App.TYPE == App.ReportPlusAppType.EnterpriseNative) {
            _useEmm = false;
        }

        // Pro without the flag gets the App.RP_PRO_USERNAME and App.RP_PRO_PASSWORD values
        // prefilled, Pro with the flag keeps the default hints, and every other app type swaps the
        // email hint for the domain-login string; _useEmm only differs from useEMM for
        // EnterpriseNative, so testing the argument here gives the same result.
        if(App.TYPE == App.ReportPlusAppType.Pro && !useEMM) {
            _emailBox.setText(App.RP_PRO_USERNAME);
            _passwordBox.setText(App.RP_PRO_PASSWORD);
        } else if(App.TYPE != App.ReportPlusAppType.Pro) {
            _emailBox.setHint(R.string.signin_domainLogin);
        }

        _gdprTextView = new TextView(context);
        // LinkMovementMethod makes the link spans inside the string resource tappable; the same is
        // done for the other two link texts.
        _gdprTextView.setMovementMethod(LinkMovementMethod.getInstance());
        _gdprTextView.setText(R.string.signin_gdpr);
        _gdprTextView.setTextColor(AppTheme.primaryTextColor());
        _gdprTextView.setTextSize(10);
        _gdprTextView.setTypeface(AppTheme.resolveFont());
        _gdprTextView.setLinkTextColor(AppTheme.actionableTextColor());
        _gdprTextView.setSingleLine(false);

        addView(_gdprTextView);

        _forgotPasswordTextView = new TextView(context);
        _forgotPasswordTextView.setMovementMethod(LinkMovementMethod.getInstance());
        _forgotPasswordTextView.setText(R.string.signin_forgotpassword);
        _forgotPasswordTextView.setTextColor(AppTheme.actionableTextColor());
        _forgotPasswordTextView.setLinkTextColor(AppTheme.actionableTextColor());
        _forgotPasswordTextView.setTextSize(12);
        _forgotPasswordTextView.setTypeface(AppTheme.resolveFont());

        addView(_forgotPasswordTextView);

        _errorTextView = new TextView(context);
        _errorTextView.setTextColor(AppTheme.errorColor());
        _errorTextView.setTextSize(12);
        _errorTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        _errorTextView.setTypeface(AppTheme.resolveFont());

        addView(_errorTextView);

        _registerTextView = new TextView(context);
        _registerTextView.setMovementMethod(LinkMovementMethod.getInstance());
        _registerTextView.setText(R.string.signin_register);
        _registerTextView.setTextColor(AppTheme.actionableTextColor());
        _registerTextView.setLinkTextColor(AppTheme.actionableTextColor());
        _registerTextView.setTextSize(12);
        _registerTextView.setTypeface(AppTheme.resolveFont());
        // Created invisible, and nothing in this class makes it visible, so it keeps its measured
        // space but is never seen.
        _registerTextView.setVisibility(View.INVISIBLE);

        addView(_registerTextView);

        _signInButton = AppTheme.createDialogButton(getContext(),
                                                    StyleSettingsHelper.resolveStringFromResourceId(R.string.signIn),
                                                    14,
                                                    new OnClickListener() {
            @Override
            public void onClick(View view) {
                _loading.setVisibility(View.VISIBLE);
                // Credentials are recorded before the task runs; onWebServiceFailed later deletes
                // every recorded login, not just this one.
                DashboardsSQLiteHelper.RPLogins.add(_emailBox.getText().toString(), _passwordBox.getText().toString());

                WebServiceBase<Boolean> loginTask;
                // Branches are tested in order and the first match wins. For example,
                // SharepointNative with an empty data source name fails the first test, is
                // excluded from the second by the type check, fails the Enterprise test, and so
                // ends up with ProLoginTask. EnterpriseGetConfigTask is the only task that
                // receives no credentials.
                if((App.TYPE == App.ReportPlusAppType.SharepointFromPro
                    || App.TYPE == App.ReportPlusAppType.SharepointNative) && (ConfigurationManager.RPServerRepositoryDataSourceName() != null && !ConfigurationManager.RPServerRepositoryDataSourceName().isEmpty())) {
                    loginTask = new SharepointLoginTask(_emailBox.getText().toString(), _passwordBox.getText().toString(), getSignInCallback());
                } else if(_useEmm &&
                          !(App.TYPE == App.ReportPlusAppType.SharepointFromPro || App.TYPE == App.ReportPlusAppType.SharepointNative) &&
                          !App.isEnterprise()) {
                    loginTask = new EnterpriseGetConfigTask(getSignInCallback());
                } else if(App.TYPE == App.ReportPlusAppType.EnterpriseFromPro || App.TYPE == App.ReportPlusAppType.EnterpriseNative) {
                    loginTask = new EnterpriseLoginTask(_emailBox.getText().toString(), _passwordBox.getText().toString(), getSignInCallback());
                } else {
                    loginTask = new ProLoginTask(_emailBox.getText().toString(), _passwordBox.getText().toString(), getSignInCallback());
                }

                // Both outcomes come back through the delegate built by getSignInCallback, which
                // closes the popup or hides the overlay again.
                loginTask.execute();
            }
        });

        addView(_signInButton);

        _cancelButton = AppTheme.createDialogButton(getContext(),
                                                    StyleSettingsHelper.resolveStringFromResourceId(R.string.cancel),
                                                    14,
                                                    new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is told before the popup closes, so it still runs while the dialog
                // is up.
                if(_signInSuccessful != null) {
                    _signInSuccessful.onSignInCancelled();
                }
                PopupHelper.closePopup();
            }
        });

        addView(_cancelButton);

        _loading = new SigningInScreen(context);
        _loading.setVisibility(View.INVISIBLE);
        // Being clickable lets the visible overlay take the taps meant for the form beneath it, so
        // the buttons cannot start a second login while one is running.
        _loading.setClickable(true);
        addView(_loading);
    }

    /**
     * Returns a new delegate on each call, so each login task gets its own. It reads the email and
     * password boxes at completion time rather than the values sent.
     */
    private WebServiceBase.WebServiceResultDelegate<Boolean> getSignInCallback() {
        return new WebServiceBase.WebServiceResultDelegate<Boolean>() {
            @Override
            public void onWebServiceCompleted(Boolean result) {
                // The popup is closed first, whether or not a listener is set.
                PopupHelper.closePopup();

                if(_signInSuccessful != null) {
                    if(App.isEnterprise()) {
                        // The repository account is looked up by
                        // ConfigurationManager.RPServerRepositoryAccount(). If it exists, its user
                        // name and password are overwritten; otherwise a new account aliased with
                        // the RPServerAccount string is added.
                        AccountTableObject rpServerAccountTableObject = DashboardsSQLiteHelper.Accounts.get(ConfigurationManager.RPServerRepositoryAccount());

                        if(rpServerAccountTableObject != null) {
                            rpServerAccountTableObject.userName = _emailBox.getText().toString();
                            rpServerAccountTableObject.setPassword(_passwordBox.getText().toString());
                            DashboardsSQLiteHelper.Accounts.update(rpServerAccountTableObject);
                        } else {
                            rpServerAccountTableObject = new AccountTableObject();
                            rpServerAccountTableObject.alias = getContext().getString(R.string.RPServerAccount);
                            rpServerAccountTableObject.userName = _emailBox.getText().toString();
                            rpServerAccountTableObject.setPassword(_passwordBox.getText().toString());
                            DashboardsSQLiteHelper.Accounts.add(rpServerAccountTableObject);
                        }
                    }

                    _signInSuccessful.onSignInSuccessful();
                }
            }

            @Override
            public void onWebServiceFailed(Exception e) {
                // Any failure clears all recorded logins, then picks a message: the default text
                // stays for HTTP codes not handled below, for example 502.
                DashboardsSQLiteHelper.RPLogins.deleteAll();
                String message = getResources().getString(R.string.exception_default);
                if(e instanceof HttpResponseException) {
                    switch(((HttpResponseException)e).getStatusCode()) {
                        case 401: // Unauthorized
                            message = getResources().getString(R.string.exception_401);
                            break;
                        case 403: // Forbidden
                            // A 403 is shown with the same text as a 401.
                            message = getResources().getString(R.string.exception_401);
                            break;
                        case 404: // Not Found - The server has not found anything matching the request URI
                            // With _useEmm set, a 404 replaces the form popup with a license alert
                            // and returns early, so the error text and overlay are not updated.
                            if(_useEmm) {
                                PopupHelper.closePopup();
                                PopupHelper.createAlert(_relativeView,
                                                        StyleSettingsHelper.resolveStringFromResourceId(R.string.couldNotFindLicenseFile),
                                                        StyleSettingsHelper.resolveStringFromResourceId(R.string.enterpriseFailure),
                                                        StyleSettingsHelper.resolveStringFromResourceId(R.string.ok),
                                                        StyleSettingsHelper.resolveStringFromResourceId(R.string.learnMore),
                                        new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                PopupHelper.closePopup();
                                            }
                                        }, new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                PopupHelper.closePopup();

                                                Intent launchBrowser = new Intent(android.content.Intent.ACTION_VIEW);

                                                // Any exception from parsing the link or starting
                                                // the activity, such as no app that can open it, is
                                                // dropped; the alert is already closed at that
                                                // point.
                                                try {
                                                    launchBrowser.setData(Uri.parse(StyleSettingsHelper.resolveStringFromResourceId(R.string.subscribeURL)));
                                                    getContext().startActivity(launchBrowser);
                                                } catch (Exception e) {
                                                }
                                            }
                                        }, PopupHelper.PopupType.MediumAlert);
                                return;
                            }
                            message = getResources().getString(R.string.exception_404);
                            break;
                        case 408: // Request Timeout - The server timed out waiting for the request.
                            message = getResources().getString(R.string.exception_408);
                            break;
                        case 500: // Internal Server Error - The server encountered an unexpected condition which prevented it from fulfilling the request.
                            message = getResources().getString(R.string.exception_500);
                            break;
                    }

                } else if(e instanceof ConnectTimeoutException) {
                    message = getResources().getString(R.string.exception_timeout);
                } else {
                    // For other exceptions the text falls back from the localized message to the
                    // plain message to toString, so setText never receives null.
                    message = e.getLocalizedMessage();

                    if(message == null) {
                        message = e.getMessage();
                    }

                    if(message == null) {
                        message = e.toString();
                    }
                }

                _errorTextView.setText(message);
                // Hiding the overlay re-exposes the form so the user can correct the fields and
                // press Sign In again.
                _loading.setVisibility(View.INVISIBLE);
            }
        };
    }

    /**
     * Overlay shown during sign-in: a translucent background filling the group, with a "signing
     * in" label just above the vertical centre and a progress spinner below it.
     */
    public class SigningInScreen extends ImprovedViewGroup {

        View _backgroundView;
        TextView _statusTextView;
        ProgressBar _progressBar;

        public SigningInScreen(Context context) {
            super(context);

            _backgroundView = new View(context);
            // 0.8 alpha lets the form stay faintly visible underneath.
            _backgroundView.setAlpha((float) 0.8);
            _backgroundView.setBackgroundColor(AppTheme.primaryBackgroundColor());
            addView(_backgroundView);

            _statusTextView = new TextView(context);
            _statusTextView.setTypeface(AppTheme.resolveFont());
            _statusTextView.setTextColor(AppTheme.primaryTextColor());
            _statusTextView.setText(R.string.signin_signingIn);
            _statusTextView.setGravity(Gravity.CENTER);
            _statusTextView.setTextSize(18);
            addView(_statusTextView);

            _progressBar = new ProgressBar(context);
            addView(_progressBar);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);

            // An unspecified spec gives the label its natural height, which is then used for both
            // rows.
            int zeroMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            _statusTextView.measure(zeroMeasureSpec, zeroMeasureSpec);
            int textHeight = _statusTextView.getMeasuredHeight();

            // The label ends at the vertical centre. Example: height 400 and textHeight 30 put the
            // label at 170, and with density 2 the spinner goes at 170 + 30 + 20 = 220, also 30
            // tall.
            int top = (height / 2) - textHeight;
            measureView(_statusTextView, 0, top, width, textHeight);
            top += textHeight + (int)(10 * StyleSettingsHelper.helper.density);
            measureView(_progressBar, 0, top, width, textHeight);

            // The background spans the full overlay size and is placed last here.
            measureView(_backgroundView, 0, 0, width, height);
        }
    }

    /**
     * Creates a single-line field, adds it to this group and returns it; secure fields get the
     * password input type and masked display, and all fields offer a Next IME action.
     */
    private EditText createEditTextBox(boolean secure, int hint) {
        EditText editView = AppTheme.createNewEditText(getContext());
        editView.setSingleLine(true);

        if(secure) {
            editView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        editView.setHint(hint);
        editView.setHintTextColor(AppTheme.minorTextColor());
        editView.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        addView(editView);
        return editView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Mode 0 is MeasureSpec.UNSPECIFIED, so each child reports its natural size, which the
        // placement below reuses.
        int zeroMeasureSpec = MeasureSpec.makeMeasureSpec(0, 0);

        _emailBox.measure(zeroMeasureSpec, zeroMeasureSpec);
        _passwordBox.measure(zeroMeasureSpec, zeroMeasureSpec);
        _gdprTextView.measure(zeroMeasureSpec, zeroMeasureSpec);
        _forgotPasswordTextView.measure(zeroMeasureSpec, zeroMeasureSpec);
        _registerTextView.measure(zeroMeasureSpec, zeroMeasureSpec);
        _cancelButton.measure(zeroMeasureSpec, zeroMeasureSpec);
        _signInButton.measure(zeroMeasureSpec, zeroMeasureSpec);

        // A 10 dp gap scaled by screen density; density 3 gives 30 px.
        int internalMargin = (int)(10 * StyleSettingsHelper.helper.density);

        int top = 0;
        int left = 0;

        measureView(_emailBox, left, top, width, _emailBox.getMeasuredHeight());

        top += _emailBox.getMeasuredHeight() + internalMargin;
        // The password box is given the email box's measured height, so both rows have equal
        // height and the next row starts one row plus one margin lower.
        measureView(_passwordBox, left, top, width, _emailBox.getMeasuredHeight());

        top += _emailBox.getMeasuredHeight() + internalMargin;

        // Only Pro positions the link texts; for other types the error text starts directly under
        // the password box.
        if(App.TYPE == App.ReportPlusAppType.Pro) {
            measureView(_forgotPasswordTextView, left, top, _forgotPasswordTextView.getMeasuredWidth(), _forgotPasswordTextView.getMeasuredHeight());
            // The GDPR text sits 1.25 forgot-password heights below the row top, e.g. 50 px for a
            // 40 px line, so it clears that link.
            measureView(_gdprTextView, left, top + (int) (1.25 * _forgotPasswordTextView.getMeasuredHeight()), _gdprTextView.getMeasuredWidth(), _gdprTextView.getMeasuredHeight());
            // Register is right-aligned on the forgot-password row and uses that row's height.
            measureView(_registerTextView, width - _registerTextView.getMeasuredWidth(), top, _registerTextView.getMeasuredWidth(), _forgotPasswordTextView.getMeasuredHeight());

            // The row advances by the forgot-password height plus two margins; the GDPR text below
            // it is not counted in this advance.
            top += (2 * internalMargin) + _forgotPasswordTextView.getMeasuredHeight();
        }

        // The buttons are right-aligned at the bottom edge, at 70% of their natural height.
        // Example: width 600, Sign In 200 wide, Cancel 150 wide, margin 20 gives Sign In at left
        // 400 and Cancel at left 230.
        left = width - _signInButton.getMeasuredWidth();
        int buttonHeight = (int) (0.7 * _signInButton.getMeasuredHeight());

        measureView(_signInButton, left, height - buttonHeight, _signInButton.getMeasuredWidth(), buttonHeight);
        left -= _cancelButton.getMeasuredWidth() + internalMargin;
        measureView(_cancelButton, left, height - buttonHeight, _cancelButton.getMeasuredWidth(), buttonHeight);

        // The error text spans from the left edge to the Cancel button's left and from the current
        // top to the bottom, so it sits beside the buttons rather than above them.
        measureView(_errorTextView, 0, top, left, height - top);

        // The overlay covers the whole group whether it is visible or not, so showing it later
        // needs no new layout.
        measureView(_loading, 0, 0, width, height);
    }
}
