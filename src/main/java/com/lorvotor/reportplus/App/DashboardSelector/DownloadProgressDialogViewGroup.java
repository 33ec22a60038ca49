/*
 * Shows download progress while each dashboard manager from
 * DashboardManagerBase.getDashboardManagers fetches its dashboards from the server, one manager
 * after another. The constructor starts the first download at once. Each finishedProcessingChanges
 * callback starts the next manager, until the last one reports finishedDownloading to the
 * delegate. A failure is passed to the delegate and does not start any later managers. Status text
 * from the current manager replaces the label's text.
 */
package com.lorvotor.reportplus.App.DashboardSelector;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.AppThemes.AppThemeHelper;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.Popup.PopupHelper;
import com.lorvotor.reportplus.UI.Repository.DashboardManagerBase;

import java.util.List;

public class DownloadProgressDialogViewGroup extends ImprovedViewGroup
{
    /**
     * Index of the next manager to start, not of the one currently running.
     */
    int _currentIndex = 0;
    List<DashboardManagerBase> _managers;
    TextView _progressTextView;
    /**
     * The delegate may be null with the two-argument constructor; setDelegate must then run before
     * the last manager finishes or any download fails.
     */
    DownloadProgressDialogViewGroupDelegate _delegate;

    private boolean _dismissEnabled = false;
    private TextView dismissTextView;

    public DownloadProgressDialogViewGroup(Context context, DownloadProgressDialogViewGroupDelegate delegate, boolean dismissEnabled)
    {
        super(context);

        this._delegate = delegate;

        this._progressTextView = new TextView(context);
        this._progressTextView.setTypeface(AppThemeHelper.currentTheme().defaultFontName());
        this._progressTextView.setTextSize(16);
        this._progressTextView.setGravity(Gravity.CENTER);
        this.addView(this._progressTextView);

        this._dismissEnabled = dismissEnabled;
        if(_dismissEnabled){
            // When dismissing is allowed, a tap anywhere on the view closes the popup; the
            // downloads themselves are not stopped here.
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupHelper.closePopup();
                }
            });
        }

        this.dismissTextView = new TextView(context);
        this.dismissTextView.setText(R.string.tapToDismiss);
        this.dismissTextView.setTypeface(AppTheme.resolveFont());
        this.dismissTextView.setGravity(Gravity.CENTER);
        this.dismissTextView.setTextSize(15);
        addView(this.dismissTextView);

        // The list must hold at least one manager, since the first one is fetched right away.
        this._managers = DashboardManagerBase.getDashboardManagers();
        this.downloadDashboardsForManager();
    }

    public DownloadProgressDialogViewGroup(Context context, boolean dismissEnabled)
    {
        this(context, null, dismissEnabled);
    }

    public void setDelegate(DownloadProgressDialogViewGroupDelegate delegate){
        this._delegate = delegate;
    }

    /**
     * The index is advanced before the async call so the callback can check it. With two managers,
     * the first call leaves the index at 1 (1 < 2, so the second starts), and the second leaves it
     * at 2, which ends the chain.
     */
    private void downloadDashboardsForManager()
    {
        final DashboardManagerBase manager = this._managers.get(this._currentIndex);

        this._currentIndex++;

        manager.getDashboardsFromServer(new DashboardManagerBase.DashboardManagerDelegate() {
            public void loading(DashboardManagerBase manager, String status)
            {
                DownloadProgressDialogViewGroup.this._progressTextView.setText(status);
            }

            public void finishedProcessingChanges(DashboardManagerBase manager)
            {
                if (DownloadProgressDialogViewGroup.this._currentIndex >= DownloadProgressDialogViewGroup.this._managers.size())
                {
                    DownloadProgressDialogViewGroup.this._delegate.finishedDownloading();
                }
                else
                {
                    DownloadProgressDialogViewGroup.this.downloadDashboardsForManager();
                }
            }

            public void failedToDownloadDashboards(Exception ex){
                DownloadProgressDialogViewGroup.this._delegate.failedToDownload(ex);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The progress label takes the top 85% of the height, and the "tap to dismiss" hint the
        // rest. The hint is only laid out when dismissing is enabled.
        int progressHeight = (int)(height * 0.85);

        this.measureView(this._progressTextView, 0, 0, width, progressHeight);
        if(this._dismissEnabled){
            this.measureView(this.dismissTextView, 0, progressHeight, width, height - progressHeight);
        }
    }

    public interface DownloadProgressDialogViewGroupDelegate{
        void finishedDownloading();
        void failedToDownload(Exception ex);
    }
}
