/*
 * Shows a progress view while it checks for an enterprise license and then downloads
 * configuration, and it reports the outcome to a ValidateEnterpriseDelegate. execute starts the
 * license task. On completion, executeGetConfig changes the progress text and starts a config task
 * chosen by App.TYPE. The Boolean result of the config task decides between success and
 * failedToFindConfig. A delegate must be set, through the constructor or the setter, before any
 * task reports back, because every callback calls it directly.
 */
package com.lorvotor.reportplus.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;
import com.lorvotor.reportplus.UI.Dashboard.LoadingProgressViewGroup;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.WebService.Enterprise.EnterpriseGetConfigTask;
import com.lorvotor.reportplus.WebService.Enterprise.EnterpriseGetLicenseTask;
import com.lorvotor.reportplus.WebService.Enterprise.EnterpriseNativeGetConfigTask;
import com.lorvotor.reportplus.WebService.WebServiceBase;

public class ValidateEnterpriseViewGroup extends ImprovedViewGroup
{
	public interface ValidateEnterpriseDelegate
	{
		void success();
		void failedToFindLicense(Exception ex);
		void failedToFindConfig(Exception ex);
	}
	
	/**
	 * Stays null with the first three constructors until setValidateEnterpriseDelegate is called.
	 */
	ValidateEnterpriseDelegate _delegate;
	public void setValidateEnterpriseDelegate(ValidateEnterpriseDelegate delegate)
	{
		_delegate = delegate;
	}
	
	public ValidateEnterpriseViewGroup(Context context)
	{
		super(context);
		setupLayout();
	}
	
	public ValidateEnterpriseViewGroup(Context context, AttributeSet attrs) 
	{ 
		super(context, attrs); 
		setupLayout();
	} 
	
	public ValidateEnterpriseViewGroup(Context context, AttributeSet attrs, int defStyle) 
	{ 
		super(context, attrs, defStyle); 
		setupLayout();
	} 
	
	public ValidateEnterpriseViewGroup(Context context, ValidateEnterpriseDelegate delegate) 
	{ 
		super(context); 
		_delegate = delegate;
		setupLayout();
	}
	
	LoadingProgressViewGroup _progressViewGroup;
	private void setupLayout()
	{
		// Each constructor builds the progress view, so setOffset and onMeasure can rely on it
		// existing.
		_progressViewGroup = 
			new LoadingProgressViewGroup(getContext(), 
					StyleSettingsHelper.resolveStringFromResourceId(R.string.checkingForLicense), true);
		
		addView(_progressViewGroup);
	}
	
	public void setOffset(int offset)
	{
		_progressViewGroup.offset = offset;
		// Forces a fresh measure and layout so the new offset is applied on the next pass.
		this.forceLayout();
		this.requestLayout();
	}
	
	public void execute()
	{
		EnterpriseGetLicenseTask _checkForeLicenseTask = 
				new EnterpriseGetLicenseTask(new WebServiceBase.WebServiceResultDelegate<Boolean>()
		{
			@Override
			public void onWebServiceCompleted(Boolean result)
			{
				// The license result value is not inspected; any completion moves on to the config
				// step.
				executeGetConfig();
			}
			
			@Override
			public void onWebServiceFailed(Exception ex)
			{
				_delegate.failedToFindLicense(ex);
			}
		});
		
		_checkForeLicenseTask.execute();
	}
	
	public void executeGetConfig()
	{
		_progressViewGroup.updateProgress(StyleSettingsHelper.resolveStringFromResourceId(R.string.downloadingConfig));
		
		WebServiceBase.WebServiceResultDelegate<Boolean> resultDelegate = new WebServiceBase.WebServiceResultDelegate<Boolean>()
		{
			@Override
			public void onWebServiceCompleted(Boolean result)
			{
				if(result)
					_delegate.success();
				else
					_delegate.failedToFindConfig(new Exception(StyleSettingsHelper.resolveStringFromResourceId(R.string.confignotfound)));
			}
			
			@Override
			public void onWebServiceFailed(Exception ex)
			{
				_delegate.failedToFindConfig(ex);
			}
		};
		
		// EnterpriseNative and SharepointNative builds use the native config task. All other app
		// types use EnterpriseGetConfigTask.
		WebServiceBase<Boolean> _getConfigTask = 
				App.TYPE == App.ReportPlusAppType.EnterpriseNative || App.TYPE == App.ReportPlusAppType.SharepointNative ? 
						new EnterpriseNativeGetConfigTask(resultDelegate) : new EnterpriseGetConfigTask(resultDelegate);
		
		_getConfigTask.execute();
	}
	
	@Override
	protected void onMeasure(int wspec, int hspec) 
	{
		super.onMeasure(wspec, hspec);
		
		int w = View.MeasureSpec.getSize(wspec);
		int h = View.MeasureSpec.getSize(hspec);
		
		int x = 0;
		int y = 0;
		
		// The progress view is measured at the origin with the full size this view was given.
		this.measureView(_progressViewGroup, x, y, w, h);
	}
}
