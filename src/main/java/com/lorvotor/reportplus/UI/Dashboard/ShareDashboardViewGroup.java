/*
 * Dialog content offering share actions for a dashboard. Each action button is added only when
 * ConfigurationManager allows it, and a single Cancel button reaches the base dialog through
 * makeButtons. Each action handler shown calls DialogManager.closeDialog.
 */
package com.lorvotor.reportplus.UI.Dashboard;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.lorvotor.reportplus.Configuration.ConfigurationManager;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;

import java.util.ArrayList;

public class ShareDashboardViewGroup extends DialogContentViewGroupBase
{
	public DashboardViewGroup widgetPanel;

	public ShareDashboardViewGroup(final Context context)
	{
		super(context);

		// Email and PDF export are both gated by ExportDashboardAllowed and the screenshot button
		// by EmailImageAllowed, so none of the three may appear.
		if (ConfigurationManager.ExportDashboardAllowed())
		{
			Button email = createButton(R.string.emailDashboard, new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					DialogManager.closeDialog();
				}
			});
			addView(email);
		}
		
		if (ConfigurationManager.ExportDashboardAllowed())
		{
			Button exportPDF = createButton(R.string.exportPDF, new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					DialogManager.closeDialog();
				}
			});
			addView(exportPDF);
		}

		if (ConfigurationManager.EmailImageAllowed())
		{
			Button button = createButton(R.string.emailScreenshot, new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					DialogManager.closeDialog();
				}
			});
			addView(button);
		}
	}

	@Override
	protected ArrayList<Button> makeButtons()
	{
		ArrayList<Button> buttons = new ArrayList<Button>();
		Button cancel = createButton(R.string.cancel, new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				DialogManager.pop();
			}
		});
		buttons.add(cancel);
		return buttons;
	}
}
