/*
 * Runs the home screen of the dashboard selector: a stack of DashboardSelectorViewGroup pages sits
 * above a four-tab bar, under a nav bar with a logo, settings, refresh, a spinner and an offline
 * warning. Every constructor calls init, which builds these views once, starts a one-shot
 * three-minute sync timer and begins polling for a pending shared link. checkServerForUpdates
 * drives syncing: it asks every DashboardManagerBase for server changes and counts their
 * completions, then merges the user profile and records the last sync time. The timer, the sync
 * path and onMeasure share the _isSyncing flag. onResume starts either a first-run sample import
 * or a per-dashboard file upgrade when the stored app version differs, and the overflow, sign-in,
 * sign-out and sharing flows all end by refreshing the selector pages.
 */
package com.lorvotor.reportplus.App.DashboardSelector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lorvotor.controls.Grid.IGCellPath;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.App.AppVersion;
import com.lorvotor.reportplus.App.SharedLinkActivity;
import com.lorvotor.reportplus.AppThemes.AppThemeHelper;
import com.lorvotor.reportplus.Configuration.ConfigurationManager;
import com.lorvotor.reportplus.DashboardModel.Dashboard;
import com.lorvotor.reportplus.DashboardModel.DashboardLayoutDescription;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.FileUtils;
import com.lorvotor.reportplus.ObjectModel.SharedLinkItem;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardFolderTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.QuickStateTableObject;
import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;
import com.lorvotor.reportplus.UI.Controls.NavigationController;
import com.lorvotor.reportplus.UI.Controls.NavigationViewGroup;
import com.lorvotor.reportplus.UI.Controls.OverflowMenuContainer;
import com.lorvotor.reportplus.UI.Controls.OverflowMenuDelegate;
import com.lorvotor.reportplus.UI.Controls.OverflowMenuItem;
import com.lorvotor.reportplus.UI.Dashboard.DashboardActivity;
import com.lorvotor.reportplus.UI.Dashboard.DashboardFileManager;
import com.lorvotor.reportplus.UI.Dashboard.DashboardXMLSerializer;
import com.lorvotor.reportplus.UI.Dashboard.LoadingProgressViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConfigDialogs.GeneralSettingsDialogViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;
import com.lorvotor.reportplus.UI.Dialogs.Popup.PopupHelper;
import com.lorvotor.reportplus.UI.Dialogs.Signin.SignInViewGroup;
import com.lorvotor.reportplus.UI.Repository.DashboardDownloader;
import com.lorvotor.reportplus.UI.Repository.DashboardManagerBase;
import com.lorvotor.reportplus.UI.Repository.DashboardProvider;
import com.lorvotor.reportplus.UI.Utils.FileManager;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.UI.Utils.Xaml.PathButton;
import com.lorvotor.reportplus.UI.Utils.Xaml.PathIcon;
import com.lorvotor.reportplus.UserProfile.UserProfile;
import com.lorvotor.reportplus.Utils.DashboardLayoutUtils;
import com.lorvotor.reportplus.Utils.ThreadHelper;
import com.lorvotor.reportplus.Utils.ValidateEnterpriseViewGroup;
import com.lorvotor.reportplus.WebService.Objects.RPShareResourceUserEntry;
import com.lorvotor.reportplus.WebService.Pro.ProGetUserProfileTask;
import com.lorvotor.reportplus.WebService.Pro.ProGetWhomISharedWithTask;
import com.lorvotor.reportplus.WebService.Pro.ProUnshareWithMeTask;
import com.lorvotor.reportplus.WebService.WebServiceBase;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class DashboardSelectorHomeViewGroup extends ImprovedViewGroup implements DashboardSelectorDelegate, OverflowMenuDelegate {
	/**
	 * Its root is the top-level selector page and folder pages are pushed above it;
	 * currentDashboardSelector reads whichever page is on top.
	 */
	NavigationController _dashboardSelectorNavigationController;
	DashboardSelectorTabView _tabView;
	DashboardSelectorNavMode _mode;
	ImageView _logo;
	PathIcon _settingsButton;
    View _settingsButtonHitTarget;
	PathButton _refreshButton;
    PathButton _warningButton;
    View _refreshButtonHitTarget;
	ProgressBar _progressBar;
	/**
	 * Makes sure the view tree is built only once, even though each of the three constructors
	 * calls init.
	 */
	boolean _init;
	/**
	 * A one-shot timer. Null means no check is scheduled, and startCountdownToNextUpdate only
	 * creates a timer in that state.
	 */
	Timer _syncTimer;
	/**
	 * True while a sample import or a version upgrade is running. Callers read it through
	 * DashboardsToLoad.
	 */
	boolean _dashboardsToLoad = false;

	LoadingProgressViewGroup _checkingLatestDialog;
	/**
	 * Progress dialog for the import and upgrade work. ProgressRunnable writes into it, so it must
	 * be assigned before those runnables are posted.
	 */
	LoadingProgressViewGroup _importDialog;
	/**
	 * Set on the first onResume, so the version check and the first sync run only once per
	 * instance.
	 */
	Boolean _importChecked = false;
	OverflowMenuContainer _overflowContainer;

    /**
     * Static so the guard holds across instances. It keeps one pending shared link from being
     * handled twice while its sign-in or navigation is still under way.
     */
    private static Boolean _processingSharedLinks = false;
	
    public DashboardSelectorHomeViewGroup(Context context) {
		super(context);
		init();
	}

	public DashboardSelectorHomeViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DashboardSelectorHomeViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Adds the children in order, so the overflow container, added last, draws above the other
	 * views, as later ViewGroup children do.
	 */
	private void init() {
		if (!_init) {
			_init = true;

			DashboardCellMode cellMode;

            // Phones get small cells and tablets large ones. Folder pages pushed later copy this
            // mode from the current selector.
            if (StyleSettingsHelper.isPhone()) {
                cellMode = DashboardCellMode.Small;
            } else {
            	cellMode = DashboardCellMode.Large;
			}

            DashboardSelectorViewGroup selector = new DashboardSelectorViewGroup(getContext(), null, this, false,
                    cellMode);
			// Gives the root selector a reference back to this home view.
			selector.homeViewGroup = this;
			
			_dashboardSelectorNavigationController = new NavigationController(getContext(), selector);
			addView(_dashboardSelectorNavigationController);
			
			_tabView = new DashboardSelectorTabView(getContext(), DashboardSelectorTabView.OrientationHorizontal);
			addView(_tabView);
			// Each tab's runnable switches the selector mode. Dashboards is added first, and
			// downloadDashboards treats tab 0 as this tab.
			_tabView.addItem(StyleSettingsHelper.resolveStringFromResourceId(R.string.dashboards), "Dashboards", new Runnable() {
				@Override
				public void run() {
					changeMode(DashboardSelectorNavMode.Dashboards);
				}
			});
			_tabView.addItem(StyleSettingsHelper.resolveStringFromResourceId(R.string.recent), "Recent", new Runnable() {
				@Override
				public void run() {
					changeMode(DashboardSelectorNavMode.Recent);
				}
			});
			_tabView.addItem(StyleSettingsHelper.resolveStringFromResourceId(R.string.fav), "Star2", new Runnable() {
				@Override
				public void run() {
					changeMode(DashboardSelectorNavMode.Favorites);
				}
			});
			_tabView.addItem(StyleSettingsHelper.resolveStringFromResourceId(R.string.filtersSearch), "Search", new Runnable() {
				@Override
				public void run() {
                    changeMode(DashboardSelectorNavMode.Search);
				}
			});
			
			_settingsButton = new PathIcon(getContext());
			_settingsButton.setIconKey("Settings");
			_settingsButton.color = AppThemeHelper.currentTheme().navTitleColor();
			addView(_settingsButton);

            _refreshButton = new PathButton(getContext());
            _refreshButton.setIconKey("Refresh");
            _refreshButton.setIconPercentageOfButton(1.0);
			_refreshButton.setIconColor(AppThemeHelper.currentTheme().navTitleColor());
			addView(_refreshButton);

			// The refresh icon and its tap target are separate views. This lets the touch area be
			// a full nav-bar-height square while the icon is drawn smaller, and onMeasure sizes
			// the two apart.
			_refreshButtonHitTarget = new View(getContext());
			_refreshButtonHitTarget.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A manual refresh passes true, so the user sees the downloading popup.
					checkServerForUpdates(true);
				}
			});
			addView(_refreshButtonHitTarget);

            // Only shown while offline. Tapping it opens an alert saying an internet connection is
            // needed.
            _warningButton = new PathButton(getContext());
            _warningButton.setIconKey("Warning");
            _warningButton.setIconPercentageOfButton(1.0);
            _warningButton.setUseIconColors(true);
            _warningButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					PopupHelper.createAlert(view,
							getResources().getString(R.string.connectToInternet),
							getResources().getString(R.string.noInternetConnection),
							getResources().getString(R.string.ok),
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									PopupHelper.closePopup();
								}
							},
							PopupHelper.PopupType.Alert
					);
				}
			});
            addView(_warningButton);
            // Hidden at first; updateNavBarRefreshButton shows it once it finds there is no
            // connection.
            _warningButton.setVisibility(View.INVISIBLE);

            _progressBar = new ProgressBar(getContext());
            addView(_progressBar);
			
			// Signed-out users get no refresh button, spinner or tap target. Signed-in users start
			// in the idle state.
			if (App.isLoggedInToPro()) {
				updateNavBarRefreshButton(false);
			} else {
                _refreshButton.setVisibility(INVISIBLE);
                _progressBar.setVisibility(INVISIBLE);
                _refreshButtonHitTarget.setVisibility(INVISIBLE);
			}
			
			_settingsButtonHitTarget = new View(getContext());
			_settingsButtonHitTarget.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					settingsButtonClicked();
				}
			});
			addView(_settingsButtonHitTarget);
			
			_logo = new ImageView(getContext());
			_logo.setImageResource(R.drawable.smalllogo);
			addView(_logo);

			_overflowContainer = new OverflowMenuContainer(getContext());
			_overflowContainer.delegate = this;
			addView(_overflowContainer);

			// The sync countdown and the shared-link poll both start at construction.
			// onAttachedToWindow restarts the countdown after a detach has cancelled it.
			startCountdownToNextUpdate();
            checkSharedLinkUpdate();

			// The survey is started one second after the view is built.
			ThreadHelper.openAfterDelay(new Runnable() {
				@Override
				public void run() {
					App.startSurvey(DashboardSelectorHomeViewGroup.this);
				}
			}, 1000);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the timer that onDetachedFromWindow cancels. It does nothing if a timer is
		// already held.
		startCountdownToNextUpdate();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancelling drops the pending check so the timer does not call into a detached view.
		// Nulling the field lets the next attach schedule a fresh timer.
		if (_syncTimer != null) {
			_syncTimer.cancel();
			_syncTimer.purge();
			_syncTimer = null;
		}
	}

	/**
	 * Schedules a single check three minutes ahead rather than a repeating task. The cycle
	 * continues because checkServerForUpdates cancels this timer and calls this method again at
	 * its end.
	 */
	public void startCountdownToNextUpdate() {
		Date currentDate = new Date();
		long timeInterval = currentDate.getTime() + 1000 * 60 * 3;
		if (_syncTimer == null) {
			_syncTimer = new Timer();
			_syncTimer.schedule(new TimerTask() {


				@Override
				public void run() {
					// A TimerTask runs on the timer's own thread, so the check is posted to the
					// main thread, where it touches views.
					ThreadHelper.runInMainThread(new Runnable() {
						@Override
						public void run() {
							DashboardSelectorHomeViewGroup.this.checkServerForUpdates(false);
						}
					});
				}
			}, new Date(timeInterval)); // fire once, three minutes from now
		}
	}

    /**
     * Posted to the main thread because it is called from web and background callbacks. There are
     * three states: offline shows only the warning, syncing shows only the spinner, and idle shows
     * the refresh button with its hit target. A user not logged in to Pro sees none of them.
     */
    private void updateNavBarRefreshButton(final boolean isSynching) {
		ThreadHelper.runInMainThread(new Runnable() {
			@Override
			public void run() {
				if (!App.isCurrentlyConnected()) {
                    _warningButton.setVisibility(VISIBLE);
                    _refreshButton.setVisibility(INVISIBLE);
                    _refreshButtonHitTarget.setVisibility(INVISIBLE);
                    _progressBar.setVisibility(INVISIBLE);
				} else {
                    _warningButton.setVisibility(INVISIBLE);

					if (!App.isLoggedInToPro()) {
                        _refreshButton.setVisibility(INVISIBLE);
                        _refreshButtonHitTarget.setVisibility(INVISIBLE);
                        _progressBar.setVisibility(INVISIBLE);
					} else if (isSynching) {
                        _refreshButton.setVisibility(INVISIBLE);
                        _refreshButtonHitTarget.setVisibility(INVISIBLE);
                        _progressBar.setVisibility(VISIBLE);
					} else {
                        _refreshButton.setVisibility(VISIBLE);
                        _refreshButtonHitTarget.setVisibility(VISIBLE);
                        _progressBar.setVisibility(INVISIBLE);
					}
				}
			}
		});
	}
	
	/**
	 * Closes one given popup by posting to the main thread, so callbacks from any thread can call
	 * it.
	 */
	public void closePopupInMainThread(final View view) {
		ThreadHelper.runInMainThread(new Runnable() {
			@Override
			public void run() {
				PopupHelper.closeSpecificPopup(view);
			}
		});
	}

	/**
	 * True from the start of a server sync until the profile sync ends or a manager fails. It
	 * blocks overlapping syncs, and onMeasure passes it on so the spinner state survives relayout.
	 */
	private boolean _isSyncing = false;
	/**
	 * showPopup is true for user-started syncs: the refresh button, a forced sync from settings
	 * and a pending shared link. Calls from the timer, tab changes and navigation pass false, so
	 * the only sign of the sync is the spinner.
	 */
	public void checkServerForUpdates(boolean showPopup) {
		// Skipped while a sync or a dashboard download is already running, which keeps the
		// frequent calls from tabs and navigation cheap.
		if (!_isSyncing && !DashboardDownloader.isDownloadingDashboards) {
			updateNavBarRefreshButton(true);
			_isSyncing = true;
			
			// Stops the scheduled check so it cannot fire in the middle of this sync. The
			// countdown is restarted at the end of this method.
			if (_syncTimer != null) {
				_syncTimer.cancel();
				_syncTimer.purge();
				_syncTimer = null;
			}
			
			// Built even when it is not shown, so the manager callbacks and close calls always
			// have a dialog to refer to.
			_checkingLatestDialog = new LoadingProgressViewGroup(getContext(), StyleSettingsHelper.resolveStringFromResourceId(R.string.downloadingDashboards), true, getResources().getColor(R.color.loadingVisText));
			_checkingLatestDialog.setDismiss(true);
			_checkingLatestDialog.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					closePopupInMainThread(_checkingLatestDialog);
				}
			});
			
			// Needs both a Pro sign-in and a connection. Otherwise only a pending shared link is
			// handled, and the nav bar goes back to idle.
			if (App.isLoggedInToPro() && App.isCurrentlyConnected()) {
				if (showPopup) {
					PopupHelper.createModalPopup(DashboardSelectorHomeViewGroup.this, _checkingLatestDialog, PopupHelper.PopupType.LoadingScreenDismissable);
				}
				
				// Reset before the managers start. Each finishedProcessingChanges adds one, and
				// the final steps run only when the count equals the number of managers. With two
				// managers, for example, only the second completion triggers them.
				succesfulSyncs = 0;
				
				for (DashboardManagerBase dashboardManager : DashboardManagerBase.getDashboardManagers()) {
					dashboardManager.checkForUpdatesOnServer(new DashboardManagerBase.DashboardManagerDelegate() {
						@Override
						public void loading(final DashboardManagerBase manager, final String progress) {
							ThreadHelper.runInMainThread(new Runnable() {
								@Override
								public void run() {
									_checkingLatestDialog.updateProgress(progress);
                                }
                            });
                        }

						@Override
						public void finishedProcessingChanges(final DashboardManagerBase manager) {
							succesfulSyncs++;
                            // Shared managers bring in the items a pending shared link may point
                            // to, so the link is tried again after each of them finishes.
                            if (manager.isShared()) {
                                checkSharedLink();
                            }

							if (succesfulSyncs == DashboardManagerBase.getDashboardManagers().size()) {
								// The profile fetch runs off the main thread. _isSyncing is
								// cleared only when that fetch completes or fails, not here.
								ThreadHelper.runInBackground(new Runnable() {
									@Override
									public void run() {
										syncUserProfile();
									}
                                });

                                updateNavBarRefreshButton(false);
                                closePopupInMainThread(_checkingLatestDialog);

                                // LastSync is kept in the quick-state table as text in the format
                                // day, abbreviated month, year, then 24-hour time. The row is
                                // inserted the first time and updated after that.
                                if (DashboardsSQLiteHelper.QuickStateValues.get("LastSync") == null) {
									QuickStateTableObject syncObject = new QuickStateTableObject();
									syncObject.lookupKey = "LastSync";
                                    syncObject.value = new SimpleDateFormat("dd-MMM-yyyy HH:mm").format(Calendar.getInstance().getTime());
																
									DashboardsSQLiteHelper.QuickStateValues.add(syncObject);
                                } else {
									QuickStateTableObject syncObject = DashboardsSQLiteHelper.QuickStateValues.get("LastSync");
                                    syncObject.value = new SimpleDateFormat("dd-MMM-yyyy HH:mm").format(Calendar.getInstance().getTime());
																
									DashboardsSQLiteHelper.QuickStateValues.update(syncObject);
                                }
							}
                        }

						@Override
						public void failedToDownloadDashboards(Exception exception) {
                            // The first manager failure ends the sync, closes popups and clears
                            // the flag, so the next trigger can try again.
                            PopupHelper.closeAppPopups();
                            _isSyncing = false;

                            updateNavBarRefreshButton(false);
                            closePopupInMainThread(_checkingLatestDialog);
                        }
                    });
                }
            } else {
				// Offline or signed out, no manager work is done, but checkSharedLink may still
				// prompt a sign-in for a pending link.
				checkSharedLink();
				_isSyncing = false;

                updateNavBarRefreshButton(false);
            }

			startCountdownToNextUpdate();
        }
    }
	
	private int succesfulSyncs;
	/**
	 * Fetches the server profile, drops invalid entries from the local copy of the remote profile,
	 * merges in the result and sends the merge back. It then refreshes the current page so recents
	 * and favorites match. Either outcome clears _isSyncing, which ends the sync begun in
	 * checkServerForUpdates.
	 */
	private void syncUserProfile() {
		ProGetUserProfileTask profileTask = new ProGetUserProfileTask(new WebServiceBase.WebServiceResultDelegate<UserProfile>() {
			@Override
			public void onWebServiceCompleted(UserProfile result) {
				UserProfile remote = UserProfile.getProfile(UserProfile.RemoteKey);
				remote.removeNonValids();
				remote.merge(result);
				remote.sendPutToServer();
				
				currentDashboardSelector().refresh(false);
                _isSyncing = false;
                updateNavBarRefreshButton(false);
            }

			@Override
			public void onWebServiceFailed(Exception ex) {
				ex.printStackTrace();
                _isSyncing = false;
                updateNavBarRefreshButton(false);
            }
        });
		profileTask.execute();
    }
	
    /**
     * Opens the dashboard or folder that a pending shared link points to, once it exists locally.
     * Only the Pro app and the two enterprise app types handle links; every other type just resets
     * the nav bar.
     */
    private void checkSharedLink() {
        if (SharedLinkActivity.SharedLink != null &&
				(App.TYPE == App.ReportPlusAppType.Pro || App.TYPE == App.ReportPlusAppType.EnterpriseFromPro ||
						App.TYPE == App.ReportPlusAppType.EnterpriseNative)) {

            if (!_processingSharedLinks) {
                _processingSharedLinks = true;

                // When signed out, sign-in opens after one second and the guard is cleared right
                // after it is requested. The link stays pending, so a later sync can handle it
                // after sign-in.
                if (!App.isLoggedInToPro()) {
					ThreadHelper.openAfterDelay(new Runnable() {
						@Override
						public void run() {
							signIn(false, null);
							_processingSharedLinks = false;
						}
					}, 1000);
					updateNavBarRefreshButton(false);
                } else {
                    if (SharedLinkActivity.SharedLink.itemType == SharedLinkItem.SharedLinkTypes.DASHBOARD) {
                        // Looks up the link's remote id in the shared tables. If the item has not
                        // synced yet, only the popup is closed and nothing opens.
                        DashboardTableObject dto = DashboardsSQLiteHelper.Dashboards(true).getForRemoteId(SharedLinkActivity.SharedLink.itemId);

                        if (dto != null) {
                            PopupHelper.closePopup();
                            navigateToDashboard(null, dto);
                        } else {
                            PopupHelper.closePopup();
                        }
                    } else if (SharedLinkActivity.SharedLink.itemType == SharedLinkItem.SharedLinkTypes.FOLDER) {
                        DashboardFolderTableObject dfto = DashboardsSQLiteHelper.Folders(true).getForRemoteId(SharedLinkActivity.SharedLink.itemId);

                        if (dfto != null) {
                            PopupHelper.closePopup();
                            navigateToFolder(null, dfto);
                        } else {
                            PopupHelper.closePopup();
                        }
                    }

                    // The link is cleared after a single lookup, found or not, so it is not tried
                    // again.
                    _processingSharedLinks = false;
                    SharedLinkActivity.SharedLink = null;

                    // Closes the modal shared-link progress popup if it is still open.
                    if (PopupHelper.getIsModal()) {
                        PopupHelper.closePopup();
                    }
					updateNavBarRefreshButton(false);
                }
            }
        } else {
			updateNavBarRefreshButton(false);
        }
    }

    /**
     * Polls once a second until DashboardSelectorActivity is active. Then, if a link is pending
     * and the user is signed in, it shows shared-link progress and forces a sync whose manager
     * completions run checkSharedLink. If the user is signed out, polling stops and a later sync
     * handles the link.
     */
    public void checkSharedLinkUpdate() {
        ThreadHelper.openAfterDelay(new Runnable() {

            @Override
            public void run() {
                if (!DashboardSelectorActivity.isActive()) {
					// Here this is the anonymous Runnable, so the same check is posted again.
					ThreadHelper.openAfterDelay(this, 1000);
                } else {
					if (SharedLinkActivity.SharedLink != null &&
							(App.TYPE == App.ReportPlusAppType.Pro || App.TYPE == App.ReportPlusAppType.EnterpriseFromPro ||
									App.TYPE == App.ReportPlusAppType.EnterpriseNative) && App.isLoggedInToPro()
							) {
						PopupHelper.createModalPopup(DashboardSelectorHomeViewGroup.this, new SharedLinkProgressDialogViewGroup(getContext()), getContext().getString(R.string.Shared), PopupHelper.PopupType.LoadingScreen);
                        checkServerForUpdates(true);
					}
				}
			}
		}, 1000);
    }
	
	/**
	 * Any open dialog is closed first. The settings dialog's delegates send sign-in, sign-out and
	 * forced sync requests back to this view.
	 */
	private void settingsButtonClicked() {
		DialogManager.closeDialog();
		DialogManager.showDialog(this, new GeneralSettingsDialogViewGroup(getContext(), new GeneralSettingsDialogViewGroup.SigninDelegate() {
			@Override
			public void requestSignin(boolean useEmm, SignInViewGroup.OnSignInSuccessful delegate) {
				signIn(useEmm, delegate);
			}

			@Override
			public void requestSignOut() {
				signOut();
			}

		}, new GeneralSettingsDialogViewGroup.SyncDelegate() {
			@Override
			public void forceSync() {
				// Pops the settings dialog, then runs a sync the user can see.
				DialogManager.pop();
				checkServerForUpdates(true);
			}

		}));
	}

	/**
	 * Lays out the children by hand. The tab bar is 60 dp tall at the bottom and the navigation
	 * controller fills the space above it. For example, at density 2 with a height of 1920 the tab
	 * bar is 120 tall and starts at y 1800.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		
		measureView(_overflowContainer, 0, 0, width, height);
		
		int tabHeight = (int)(60 * StyleSettingsHelper.helper.density);
		
		measureView(_tabView, 0, height - tabHeight, width, tabHeight);
		measureView(_dashboardSelectorNavigationController, 0, 0, width, height - tabHeight);
		// Nav-bar controls are placed only while the root page is showing. With a folder page
		// pushed, the settings icon and the logo are sized to zero.
		if (_dashboardSelectorNavigationController.getNavigationViews().size() == 1) {
			int padding = (int)(15 * StyleSettingsHelper.helper.density);			
			int navBarHeight = currentDashboardSelector().getNavBarHeight();
			// Icons are half the nav-bar height. With navBarHeight 100 and density 2, buttonSize
			// is 50 and padding is 30, so the settings icon sits at x width-80 and y 25, while its
			// hit target is the full 100 square at the right edge.
			int buttonSize = (int)(navBarHeight * 0.5f);

            measureView(_settingsButton, width - buttonSize - padding, navBarHeight / 2 - buttonSize / 2, buttonSize, buttonSize);

            measureView(_settingsButtonHitTarget, width - navBarHeight, 0, navBarHeight, navBarHeight);

			// The refresh column sits one button and one padding left of the settings icon, at
			// width-160 in that example. The refresh icon is 85% of buttonSize, 42, centred at y
			// 29.
			if (App.isLoggedInToPro()) {
				int refreshButtonSize = (int)(buttonSize * 0.85f);
				int progressPadding = (int)(2 * StyleSettingsHelper.helper.density);

				measureView(_refreshButton, width - (buttonSize * 2) - (padding * 2), (navBarHeight - refreshButtonSize) / 2, refreshButtonSize, refreshButtonSize);

				measureView(_progressBar, width - (buttonSize * 2) - (padding * 2) - progressPadding, (navBarHeight - buttonSize) / 2, buttonSize, buttonSize);

                measureView(_refreshButtonHitTarget, width - (buttonSize * 2) - (padding * 2), 0, navBarHeight, navBarHeight);

                measureView(_warningButton, width - (buttonSize * 2) - (padding * 2), navBarHeight / 2 - buttonSize / 2, buttonSize, buttonSize);

                // Visibility is applied again on each measure, so the controls match the current
                // connection and sync state.
                updateNavBarRefreshButton(_isSyncing);
			}

            // The logo is 70% of the nav-bar height, 70 in the example, placed at x 30 and y 15.
            int logoSize = (int)(navBarHeight * 0.7f);
			measureView(_logo, padding, navBarHeight / 2 - logoSize / 2, logoSize, logoSize);

		} else {

            measureView(_settingsButton, 0, 0, 0, 0);
			measureView(_logo, 0, 0, 0, 0);

		}
	}
	
	/**
	 * Asks for confirmation first, with a different message when there is no connection.
	 */
	public void signOut() {
		PopupHelper.createAlert(this, App.isCurrentlyConnected() ? R.string.areYouSureSignOut : R.string.signOutNoConnection
				, R.string.signOut, R.string.signOut, R.string.cancel,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
                        // The remote profile is read before signing out. A profile sync is
                        // started, and later the invalid entries are removed from that profile.
                        UserProfile remote = UserProfile.getProfile(UserProfile.RemoteKey);
						syncUserProfile();

						PopupHelper.closeAppPopups();
						// Signs out, closes the app popups, fully reloads every page and selects
						// the first dashboards tab.
						DashboardSelectorHomeViewGroup.handleDisableEnterprise();

                        reloadDashboards(true);
						currentDashboardSelector()._dashboardsTabBar.itemClicked(0);
						currentDashboardSelector().requestLayout();

                        // LastSync is removed so the next sign-in starts with no recorded sync.
                        DashboardsSQLiteHelper.QuickStateValues.delete("LastSync");

                        if (remote != null) {
                            remote.removeNonValids();
                        }

                        // The refresh controls are hidden directly; after sign-out,
                        // updateNavBarRefreshButton would also keep them hidden.
                        _refreshButton.setVisibility(INVISIBLE);
                        _progressBar.setVisibility(INVISIBLE);
                        _refreshButtonHitTarget.setVisibility(INVISIBLE);
                    }
				},  new OnClickListener() {
					@Override
					public void onClick(View v) {
						PopupHelper.closePopup();
					}
				});
	}
	
	/**
	 * When no delegate is given, a default one is used: on success it shows the spinner and runs
	 * signInSuccessful, and on cancel it drops any pending shared link.
	 */
	public void signIn(boolean useEMM, SignInViewGroup.OnSignInSuccessful delegate) {
		if (delegate == null) {
            delegate = new SignInViewGroup.OnSignInSuccessful() {
                @Override
                public void onSignInSuccessful() {
                    // The spinner is shown at once because a dashboard download follows.
                    _progressBar.setVisibility(VISIBLE);
                    _progressBar.forceLayout();
					signInSuccessful();
                }

                @Override
                public void onSignInCancelled() {
					signInCancelled();
                }
            };
        }

        PopupHelper.createModalPopup(DashboardSelectorHomeViewGroup.this,
				new SignInViewGroup(this, delegate, useEMM),
                StyleSettingsHelper.resolveStringFromResourceId(R.string.signIn),
                App.TYPE == App.ReportPlusAppType.Pro ? PopupHelper.PopupType.TallAlert : PopupHelper.PopupType.TallAlert);
    }
	
    /**
     * Drops the pending shared link so a cancelled sign-in does not prompt again.
     */
    public void signInCancelled() {
        SharedLinkActivity.SharedLink = null;
    }
	
	/**
	 * Enterprise builds start the download at once. Other builds first validate an enterprise
	 * license and configuration, which may change the app type.
	 */
	public void signInSuccessful() {		 
		updateNavBarRefreshButton(false);

		if (App.isEnterprise()) {
			downloadDashboards();
		} else {
			handleEnableEnterprise();
        }
    }
	
	/**
	 * Shows a download progress popup. On success it returns to the Dashboards tab, fully reloads,
	 * restarts the countdown and handles any pending link. On failure it only resets the nav bar.
	 */
	private void downloadDashboards() {
		updateNavBarRefreshButton(true);

		final DownloadProgressDialogViewGroup downloadProgressDialogViewGroup = new DownloadProgressDialogViewGroup(getContext(), true);
		downloadProgressDialogViewGroup.setDelegate(new DownloadProgressDialogViewGroup.DownloadProgressDialogViewGroupDelegate() {
			@Override
			public void finishedDownloading() {
				// Clicking tab 0 runs its runnable, which switches to Dashboards. When tab 0 is
				// already selected, changeMode is called directly instead.
				if (_tabView._selectedIndex != 0) {
					_tabView.getChildAt(0).performClick();
				} else {
					changeMode(DashboardSelectorNavMode.Dashboards);
				}

				closePopupInMainThread(downloadProgressDialogViewGroup);
				reloadDashboards(true);
                startCountdownToNextUpdate();
                checkSharedLink();
			}

			@Override
			public void failedToDownload(Exception exception) {
				closePopupInMainThread(downloadProgressDialogViewGroup);
				updateNavBarRefreshButton(false);
			}
		});

		PopupHelper.createModalPopup(this, downloadProgressDialogViewGroup, StyleSettingsHelper.resolveStringFromResourceId(R.string.downloading), PopupHelper.PopupType.TallAlert);
	}
	
	/**
	 * Static, so code outside an instance can call it. It signs out through App.signOut(true) and
	 * closes the app popups.
	 */
	public static void handleDisableEnterprise() {
		App.signOut(true);
		PopupHelper.closeAppPopups();
	}
	
	private void handleEnableEnterprise() {
		// After a successful validation the configuration is reloaded. A non-Pro type means the
		// app type has changed, so the user is signed out and asked to sign in again; Pro goes
		// straight to the download.
		ValidateEnterpriseViewGroup vg = new ValidateEnterpriseViewGroup(getContext(), new ValidateEnterpriseViewGroup.ValidateEnterpriseDelegate() {
			@Override
			public void success() {
				ConfigurationManager.reloadConfiguration();
				if (App.TYPE != App.ReportPlusAppType.Pro) {
					// The app type changed, so sign in again under the new type
					App.signOut(false);
					signIn(false, null);
				} else {
					downloadDashboards();
				}
			}
			
			@Override
			public void failedToFindLicense(Exception ex) {
				// A missing license still falls back to downloading dashboards. A missing
				// configuration also deletes the downloaded configuration and license first.
				PopupHelper.closePopup();
				downloadDashboards();
			}

			@Override
			public void failedToFindConfig(Exception ex) {
				App.deleteDownloadedConfigAndLicense();
				PopupHelper.closePopup();
				downloadDashboards();
			}
        });
		vg.execute();
    }
	
	/**
	 * The cast holds because every view pushed here is a DashboardSelectorViewGroup.
	 */
	public DashboardSelectorViewGroup currentDashboardSelector() {
		return (DashboardSelectorViewGroup)_dashboardSelectorNavigationController.getTopMostViewGroup();
	}

	/**
	 * A tab switch runs a silent sync check, pops to the root and sets the mode on the page left
	 * on top.
	 */
	public void changeMode(DashboardSelectorNavMode mode) {
		checkServerForUpdates(false);
		_mode = mode;
		_dashboardSelectorNavigationController.popToRoot(true);
		currentDashboardSelector().setMode(mode);
	}

	/**
	 * The new page copies the current cell mode and the folder's shared flag. cell is null when
	 * the call comes from a shared link.
	 */
	@Override
	public void navigateToFolder(DashboardFolderCell cell, DashboardFolderTableObject folder) {
		checkServerForUpdates(false);
		DashboardCellMode cellMode = currentDashboardSelector()._cellMode;
		_dashboardSelectorNavigationController.pushNavigationView(new DashboardSelectorViewGroup(getContext(), folder, this, folder.getIsShared(), cellMode), true);
	}

	/**
	 * The access date and the recents entry are saved before opening, so they change even if the
	 * fetch of the latest version fails.
	 */
	@Override
	public void navigateToDashboard(final DashboardCell cell, DashboardTableObject dashboard) {
		dashboard.lastAccessDate = new Date();
		DashboardsSQLiteHelper.Dashboards(dashboard.getIsShared()).update(dashboard);

		UserProfile profile = UserProfile.getProfile(UserProfile.getProfileType(dashboard));
		profile.addRecent(UserProfile.getDashboardID(dashboard));

		checkServerForUpdates(false);

		// For a remote dashboard while online, each shared manager shows a checking popup and
		// fetches the latest copy. The dashboard opens only when a non-null record comes back. A
		// local dashboard, or any dashboard while offline, opens from the stored copy.
		if (!dashboard.remoteId.isEmpty() && App.isCurrentlyConnected()) {
			for (DashboardManagerBase manager : DashboardManagerBase.getDashboardManagers()) {
				if (manager.isShared()) {
					_checkingLatestDialog = new LoadingProgressViewGroup(getContext(), StyleSettingsHelper.resolveStringFromResourceId(R.string.checkingForLatest), true, getResources().getColor(R.color.loadingVisText));

					PopupHelper.createModalPopup(DashboardSelectorHomeViewGroup.this, _checkingLatestDialog, PopupHelper.PopupType.LoadingScreen);

					manager.getLatestDashboard(dashboard, new DashboardManagerBase.GetLatestDashboardDelegate() {
						@Override
						public void loading(String progress) {
							_checkingLatestDialog.updateProgress(progress);
						}

						@Override
						public void finishedRetrievingDashboard(DashboardTableObject dashboard)  {
							if (dashboard != null) {
								loadDashobard(cell, dashboard);
							}
							PopupHelper.closePopup();
						}

						@Override
						public void failedToDownloadDashboard(Exception exception) {
							PopupHelper.closePopup();
						}
					});
				}
			}
		} else {
			loadDashobard(cell, dashboard);
		}
	}

	/**
	 * Starts DashboardActivity with request code 1, the code onActivityResult checks, and slides
	 * it in from the bottom.
	 */
	private void loadDashobard(DashboardCell cell, DashboardTableObject dashboard) {
		Activity activity = (Activity)getContext();
		Intent intent = new Intent(activity, DashboardActivity.class);
		Bundle extras = new Bundle();
		extras.putString("guid", dashboard.id);
		extras.putBoolean("shared", dashboard.getIsShared());
		extras.putString("remoteID", dashboard.remoteId);
		// Opening from a shared link has no cell
		if (cell != null) {
			// The cell's row, section and column let onActivityResult find the cell to refresh.
			IGCellPath path = cell.path;
			extras.putInt("rowIndex", path.rowIndex);
			extras.putInt("secIndex", path.sectionIndex);
			extras.putInt("colIndex", path.columnIndex);
		}
		extras.putBoolean("sharedWithOthers", dashboard.isSharedWithOthers);

		intent.putExtras(extras);
		activity.startActivityForResult(intent, 1);
		activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_to_bottom);
	}
	
	/**
	 * Only handles request code 1 from loadDashobard. The returned sharedWithOthers flag, false if
	 * missing, is applied to the cell that was reloaded.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Check which request we're responding to
	    if (requestCode == 1) {
	        // Make sure the request was successful
	        if (resultCode == Activity.RESULT_OK && data.hasExtra("rowIndex")) {
	        	// Without indexes the dashboard was not opened from a cell, so no cell is
	        	// reloaded.
	        	IGCellPath path = new IGCellPath(data.getIntExtra("rowIndex", 0), data.getIntExtra("secIndex", 0), data.getIntExtra("colIndex", 0));
	        	reloadCell(path, data.getBooleanExtra("sharedWithOthers", false));
	        }
	    }
	}

	/**
	 * Offers only the share and delete actions the folder's resource allows, so the list can be
	 * empty. The cell is passed as the info that itemSelected receives.
	 */
	@Override
	public void overflowClicked(DashboardFolderCell cell, DashboardFolderTableObject folder) {
        ArrayList<OverflowMenuItem> items = new ArrayList<OverflowMenuItem>();
		if (cell.getResource().canShare()) items.add(new OverflowMenuItem(R.string.share, "Share1", "Share"));
        if (cell.getResource().canDelete()) items.add(new OverflowMenuItem(R.string.delete, "Trash", "Delete"));

        _overflowContainer.show(items, folder.title, cell.overflowButton, cell);
    }
	
	@Override
	public void overflowClicked(DashboardCell cell, DashboardTableObject dashboard) {
		// Tag and Fav are always offered. Share, Delete and Remove depend on the resource, and the
		// third argument of each item is the key itemSelected matches.
		ArrayList<OverflowMenuItem> items = new ArrayList<OverflowMenuItem>();
		if (cell.getResource().canShare()) items.add(new OverflowMenuItem(R.string.share, "Share1", "Share"));
        items.add(new OverflowMenuItem(R.string.tag, "Tag", "Tag"));
		
		UserProfile profile = UserProfile.getProfile(UserProfile.getProfileType(dashboard));
		// The label follows the current favorite state, so the same item both adds and removes a
		// favorite.
		int favoriteLabel = profile.isFavorite(UserProfile.getDashboardID(dashboard)) ? R.string.Unfavorite : R.string.Favorite;
        items.add(new OverflowMenuItem(favoriteLabel, "Star", "Fav"));
		
        if (dashboard.canDelete()) items.add(new OverflowMenuItem(R.string.delete, "Trash", "Delete"));
        // Remove is for dashboards shared with the user. It revokes access on the server instead
        // of deleting the dashboard.
        if (cell.getResource().getIsShared()) items.add(new OverflowMenuItem(R.string.remove, "Trash", "Remove"));
		
		_overflowContainer.show(items, dashboard.title, cell.overflowButton, cell);
	}

	@Override
	public void itemSelected(String key, final Object info) {		
		final DashboardCellBase cell = (DashboardCellBase)info;
		
		if (key.equals("Tag")) {
			DialogManager.showDialog(this, new TagEditorViewGroup(getContext(), cell.getResource(), new EditorDialogClosedDelegate() {
				@Override
				public void editorDialogClosed() {

				}
			}));
		} else if (key.equals("Share")) {
			shareDashboard(cell, this);
		} else if (key.equals("Delete")) {
			PopupHelper.createAlert(this, R.string.deleteDashboard, R.string.confirmDelete, R.string.delete, R.string.cancel,
					new OnClickListener() {
				@Override
				public void onClick(View v) {
					DashboardTableObject dashboard = (DashboardTableObject)cell.getResource();
					// Deletes locally, reloads the pages, then drops the dashboard from its
					// profile.
					DashboardProvider.deleteDashboard(dashboard);
                    reloadDashboards(false);
					PopupHelper.closePopup();
					
					UserProfile profile = UserProfile.getProfile(UserProfile.getProfileType(dashboard));
					profile.deleteDashboard(UserProfile.getDashboardID(dashboard));
				}
			},  new OnClickListener() {
				@Override
				public void onClick(View v) {
					PopupHelper.closePopup();
				}
			});
		} else if (key.equals("Remove")) {
			PopupHelper.createAlert(this, R.string.sharing_removeAccessDialogText, R.string.sharing_removeaccess, R.string.remove, R.string.cancel,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							final DashboardTableObject dashboard = (DashboardTableObject)cell.getResource();
							// The server unshare runs first. The local record and the profile
							// entry are removed only when it succeeds.
							ProUnshareWithMeTask unshareWithMeTask = new ProUnshareWithMeTask(dashboard.remoteId, new WebServiceBase.WebServiceResultDelegate<Boolean>() {
								@Override
								public void onWebServiceCompleted(Boolean result) {
									PopupHelper.closePopup();
									DashboardProvider.deleteDashboard(dashboard);

									UserProfile profile = UserProfile.getProfile(UserProfile.getProfileType(dashboard));
									profile.deleteDashboard(UserProfile.getDashboardID(dashboard));

                                    reloadDashboards(false);
                                }

								@Override
								public void onWebServiceFailed(Exception ex) {
									PopupHelper.closePopup();
								}
							});
							unshareWithMeTask.execute();
						}
					},  new OnClickListener() {
						@Override
						public void onClick(View v) {
							PopupHelper.closePopup();
						}
					});
		} else if (key.equals("Fav")) {
			DashboardTableObject dashboard = (DashboardTableObject)cell.getResource();
			UserProfile profile = UserProfile.getProfile(UserProfile.getProfileType(dashboard));
			// Toggles the favorite, then runs a silent sync check.
			profile.toggleFavorite(UserProfile.getDashboardID(dashboard));
			checkServerForUpdates(false);
        }
    }
	
	/**
	 * The first resume compares the stored app version with the current one and starts a sync.
	 * Later resumes only reload the pages.
	 */
	@Override
	public void onResume() {
		super.onResume();
		 
		this.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		this.setFocusableInTouchMode(true);
		if (!_importChecked) {
			_importChecked = true;
			final int lastSavedVersion = AppVersion.GetCurrent().versionNumber;
			// When the versions differ, the upgrade runs after a delay and reloads the pages
			// itself when it is done. When they match, the pages are reloaded now.
			if (App.CurrentAppVersionNumber != lastSavedVersion) {
				ThreadHelper.openAfterDelay(new Runnable() {
					@Override
					public void run() {
						updateDashboardsFromVersion(lastSavedVersion);
					}
				});
			} else {
				reloadDashboards(false);
			}
			
			checkServerForUpdates(false);
		} else {
			reloadDashboards(false);
		}
	}

	/**
	 * Refreshes every page in the stack, not only the top one, then moves any old recents and
	 * favorites into the profiles.
	 */
	private void reloadDashboards(boolean fullReload) {
		for (NavigationViewGroup vg : _dashboardSelectorNavigationController.getNavigationViews()) {
			((DashboardSelectorViewGroup)vg).refresh(fullReload);
		}

		checkForLocalRecentsAndFavorites();
	}

	/**
	 * A negative stored version means first run, so the samples are imported. A version below 2,
	 * such as 1, rewrites every stored dashboard. A version of 2 or above needs nothing.
	 */
	private void updateDashboardsFromVersion(int previousVersion) {
		if (previousVersion < 0) {
			_dashboardsToLoad = true;
			checkForFilesToImport();
		} else if (previousVersion < 2) {
			_dashboardsToLoad = true;
			_importDialog = new LoadingProgressViewGroup(getContext(), "\n", false);
			PopupHelper.createModalPopup(this, _importDialog, PopupHelper.PopupType.FullScreen);
			ThreadHelper.runInBackground(new Runnable() {
				@Override
				public void run() {
					ArrayList<DashboardTableObject> sharedDtos = DashboardsSQLiteHelper.Dashboards(true).getAll();
					ArrayList<DashboardTableObject> localDtos = DashboardsSQLiteHelper.Dashboards(false).getAll();

					// Progress covers both lists. For example, 3 shared and 2 local dashboards
					// give a count of 5, and the dialog steps through Updating 1 of 5 to 5 of 5.
					int count = localDtos.size() + sharedDtos.size();
					int current = 0;

					for (DashboardTableObject dto : sharedDtos) {
						updateDashboard(dto, true);
						current++;
						ThreadHelper.runInMainThread(new ProgressRunnable("Updating", count, current));
					}

					for (DashboardTableObject dto : localDtos) {
						updateDashboard(dto, false);
						current++;
						ThreadHelper.runInMainThread(new ProgressRunnable("Updating", count, current));
					}

					// The current version is saved only after every dashboard has been processed.
					AppVersion.GetCurrent().versionNumber = App.CurrentAppVersionNumber;
					AppVersion.GetCurrent().save();

					ThreadHelper.runInMainThread(new Runnable() {
						@Override
						public void run() {
							PopupHelper.closePopup();
							DashboardSelectorHomeViewGroup.this.reloadDashboards(false);
							_dashboardsToLoad = false;
						}
					});
				}
			});
		} else {
			_dashboardsToLoad = false;
		}
	}

	/**
	 * Loads the dashboard by its id and writes it back only when ensureDashboardVersion reports
	 * true. The layout is then rebuilt from the updated dashboard and saved alongside it.
	 */
	private void updateDashboard(DashboardTableObject dto, boolean isShared) {
		Dashboard dashboard = DashboardFileManager.getDashboardFromUUID(dto.id, isShared);

		if (DashboardFileManager.ensureDashboardVersion(dashboard)) {
			DashboardXMLSerializer.saveDashboard(dashboard, dashboard.id, dashboard.shared);
			DashboardLayoutDescription layout = DashboardLayoutUtils.loadFromDashboard(dashboard);
			DashboardXMLSerializer.saveDashboardLayoutDescription(layout, dashboard.id, dashboard.shared);
		}
	}
	
	/**
	 * First-run import. A full-screen progress popup stays up while the sample .rplus files and
	 * Excel files are copied from the assets on a background thread. The main thread then closes
	 * the popup, saves the version and reloads.
	 */
	private void checkForFilesToImport() {
		_importDialog = new LoadingProgressViewGroup(getContext(), "\n", false);
		PopupHelper.createModalPopup(this, _importDialog, PopupHelper.PopupType.FullScreen);
		
		ThreadHelper.runInBackground(new Runnable() {
			@Override
			public void run() {

				String [] fileNames;
				ArrayList<RPlusFileToLoad> rPlusFileToLoads = new ArrayList<RPlusFileToLoad>();
				final String launchSamples = "Samples/Launch";

				// Launch samples are always imported; test samples only when
				// INSTALL_TEST_DASHBOARDS is set.
				fileNames = FileManager.listAssetFilesForPath(launchSamples);
				rPlusFileToLoads.addAll(loadDefaultRplusFiles(launchSamples, "Samples", fileNames));

                if (App.INSTALL_TEST_DASHBOARDS) {
                    fileNames = FileManager.listAssetFilesForPath("Samples/Tests");
					rPlusFileToLoads.addAll(loadDefaultRplusFiles("Samples/Tests", "Tests", fileNames));
                }

                unzipRPlusFiles(rPlusFileToLoads);

				// Each Excel asset is saved as a local database file under its own name. An asset
				// whose stream cannot be opened is skipped.
				String path = "Samples/Excel Files";
                fileNames = FileManager.listAssetFilesForPath(path);
                for (String filename : fileNames) {
                    InputStream is = FileManager.openAssetStream(path + "/" + filename);
                    if (is != null) {
                        FileManager.saveLocalDatabaseFile(filename, is);
                    }
                }

                if (App.INSTALL_TEST_DASHBOARDS) {
					path = "Samples/Tests/Test Excel Files";
                	fileNames = FileManager.listAssetFilesForPath(path);
                	for (String filename : fileNames) {
                    	InputStream is = FileManager.openAssetStream(path + "/" + filename);
                    	if (is != null) {
                        	FileManager.saveLocalDatabaseFile(filename, is);
                    	}
                	}
                }
                
                ThreadHelper.runInMainThread(new Runnable() {
					@Override
					public void run() {
						PopupHelper.closePopup();
						AppVersion.GetCurrent().versionNumber = App.CurrentAppVersionNumber;
						AppVersion.GetCurrent().save();
						DashboardSelectorHomeViewGroup.this.reloadDashboards(false);
						_dashboardsToLoad = false;
					}
				});
            }
        });
    }

	/**
	 * Collects .rplus files recursively. A file's parentFolder is the name of its immediate
	 * folder, or the given name at the top level. For example, Samples/Launch/Sales/A.rplus
	 * becomes parentFolder Sales with the full asset path, while a top-level file gets Samples.
	 */
	private ArrayList<RPlusFileToLoad> loadDefaultRplusFiles(String path, String parentFolder, String[] fileNames) {
		ArrayList<RPlusFileToLoad> rPlusFileToLoads = new ArrayList<RPlusFileToLoad>();

		for (String fileName : fileNames) {
			// The extension check ignores case. Names with any other extension are skipped.
			if (fileName.toLowerCase().endsWith(".rplus")) {
				rPlusFileToLoads.add(new RPlusFileToLoad(parentFolder, fileName, path + "/" + fileName));
			} else if (!fileName.contains(".")){
				// no extension, treat it as a folder
				String newPath = path + "/" + fileName;
				// Names without a dot are treated as folders and searched further down.
				String [] subFileNames = FileManager.listAssetFilesForPath(newPath);
				rPlusFileToLoads.addAll(loadDefaultRplusFiles(newPath, fileName, subFileNames));
			}
		}

		return rPlusFileToLoads;
	}

    /**
     * Looks for the file under Samples/Tests.
     */
    public boolean loadTestRplusFile(String fileName) {
        final String path = "Samples" + File.separator + "Tests";
        return loadTestRplusFile(fileName, path);
    }

	/**
	 * True while an import or upgrade is still loading dashboards.
	 */
	public boolean DashboardsToLoad() {
		return _dashboardsToLoad;
	}

    /**
     * Looks for fileName directly under path and imports it into the root folder, whose id is the
     * empty string, then reloads every page. When the file is not there, it searches each dot-less
     * entry below path. It returns true only for a file found directly under path, and false after
     * an import error.
     */
    public boolean loadTestRplusFile(String fileName, String path) {
	    boolean Actuallyloaded = true;
		String [] fileNames = FileManager.listAssetFilesForPath(path);
		if (Arrays.asList(fileNames).contains(fileName)) {
			InputStream zipStream = null;
			try {
				zipStream = FileManager.openAssetStream(path + File.separator + fileName);
				fileName.replace(".rplus", "");
				DashboardFileManager.saveDashboard(getContext(), zipStream, "", true, false);
				zipStream.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				FileUtils.close(zipStream);
				return false;
			}
			this.reloadDashboards(false);
		} else {
			for (String fName : fileNames) {
				if (!fName.contains(".")) {
					loadTestRplusFile(fileName, path + File.separator + fName);
				}
			}
			Actuallyloaded = false;
		}
        return Actuallyloaded;
    }

	private void unzipRPlusFiles(ArrayList<RPlusFileToLoad> rPlusFileToLoads) {
		int count = rPlusFileToLoads.size();
		// Progress is posted before each import, so file k of n shows Importing k of n.
		int current = 1;
		HashMap<String, String> folderMap = new HashMap<String, String>();

		for (RPlusFileToLoad rPlusFileToLoad : rPlusFileToLoads) {
			String containingFolderName = rPlusFileToLoad.name.replace(rPlusFileToLoad.name.substring(rPlusFileToLoad.name.length() - 6), "");

			ThreadHelper.runInMainThread(new ProgressRunnable("Importing", count, current));
			current++;

			new ArrayList<DashboardFolderTableObject>();
			String folderId = "";

			if (rPlusFileToLoad.parentFolder != null && rPlusFileToLoad.parentFolder.length() > 0) {
				// Each parent folder name creates its folder only once. Later files with the same
				// parent name go into that folder, even from a different asset path.
				if (!folderMap.containsKey(rPlusFileToLoad.parentFolder)) {
					folderId = DashboardFolderTableObject.createFolder(null, rPlusFileToLoad.parentFolder, false, null, false);

					folderMap.put(rPlusFileToLoad.parentFolder, folderId);
				} else {
					folderId = folderMap.get(rPlusFileToLoad.parentFolder);
				}
			}

			InputStream zipStream = null;
			try {
                zipStream = FileManager.openAssetStream(rPlusFileToLoad.path);
                DashboardFileManager.saveDashboard(getContext(), zipStream, folderId, true, false);
                zipStream.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                FileUtils.close(zipStream);
            }
		}
	}

	/**
	 * Runs only when both the remote and the local profile are empty. It fills them from the
	 * recents and favorites stored on the dashboard records.
	 */
	public void checkForLocalRecentsAndFavorites() {
        UserProfile remote = UserProfile.getProfile(UserProfile.RemoteKey);
        UserProfile local = UserProfile.getProfile(UserProfile.LocalKey);
		
        if (remote.isEmpty() && local.isEmpty()) {
			// The cutoff is ten days back. A dashboard opened 3 days ago becomes a recent; one
			// opened 12 days ago does not.
			Calendar c = Calendar.getInstance(); 
			c.add(Calendar.DAY_OF_YEAR, -10);
            long mostRecentDate = c.getTime().getTime();

			ArrayList<DashboardTableObject> dashboards = new ArrayList<DashboardTableObject>();
			dashboards.addAll(DashboardsSQLiteHelper.Dashboards(false).getAll());
			dashboards.addAll(DashboardsSQLiteHelper.Dashboards(true).getAll());
			for (DashboardTableObject dashboard : dashboards) {
				if (dashboard.lastAccessDate != null && mostRecentDate <= dashboard.lastAccessDate.getTime()) {
                    Calendar lastAccessed = new GregorianCalendar();
                    lastAccessed.setTime(dashboard.lastAccessDate);

					// Dashboards with an empty remote id go to the local profile and all others to
					// the remote profile.
					if (dashboard.remoteId.isEmpty()) {
						local.addRecent(UserProfile.getDashboardID(dashboard));
					} else {
						remote.addRecent(UserProfile.getDashboardID(dashboard));
					}
				}

				// A stored favorite is toggled in the matching profile, and the flag on the loaded
				// record is cleared.
				if (dashboard.isFavorite) {
					if (dashboard.remoteId.isEmpty()) {
						local.toggleFavorite(UserProfile.getDashboardID(dashboard));
					} else {
						remote.toggleFavorite(UserProfile.getDashboardID(dashboard));
					}
                    dashboard.isFavorite = false;
                }
            }
        }
	}
	
	/**
	 * One sample to import: its file name, its asset path and the folder name it is filed under.
	 */
	private class RPlusFileToLoad {
		public RPlusFileToLoad(String parentFolder, String name, String path) {
			this.name = name;
			this.path = path;
			this.parentFolder = parentFolder;
		}

		public String name;
		public String path;
		public String parentFolder;
	}

	/**
	 * Takes count and current when it is posted, so later increments do not change what it shows.
	 * It writes into _importDialog, for example Importing then 3 of 10.
	 */
	public class ProgressRunnable implements Runnable {
			String title;
			int count;
			int current;

			public ProgressRunnable(String title, int count, int current) {
				this.title = title;
				this.count = count;
				this.current = current;
			}

			@Override
			public void run() {
				_importDialog.updateProgress(current, count, title + ":\n" + Integer.toString(current) + " of " + Integer.toString(count));
			}
		}

	/**
	 * Replaces the record behind a cell with a fresh database row after the dashboard activity
	 * returns, and applies the new sharedWithOthers flag to that cell.
	 */
	public void reloadCell(IGCellPath cellPath, boolean isSharedWithOthers) {
		for (NavigationViewGroup vg : _dashboardSelectorNavigationController.getNavigationViews()) {
			// Only the top-most selector holds the cell the dashboard was opened from.
			if (vg != currentDashboardSelector()) {
				// Only the top-most page holds the cell the dashboard was opened from, so the
				// other pages are skipped.
				continue;
			}
			DashboardCell cell = ((DashboardCell)(((DashboardSelectorViewGroup)vg)._gridView.cellAtPath(cellPath)));
			if (cell != null) {
                // Local dashboards are skipped because there is no remote id to look them up by.
                if (cell._dashboard.remoteId == null || cell._dashboard.remoteId.isEmpty()) {
                    continue;
                }
				
				boolean isShared = cell._dashboard.getIsShared();
				String remoteID = cell._dashboard.remoteId;
				
				((DashboardSelectorViewGroup)vg)._dsh._dashboards.set(((DashboardSelectorViewGroup)vg)._dsh._dashboards.indexOf(cell._dashboard), DashboardsSQLiteHelper.Dashboards(isShared).getForRemoteId(remoteID));
				// The fresh row replaces both the entry in the page's list, found by indexOf on
				// the old object, and the cell's own dashboard.
				cell._dashboard = DashboardsSQLiteHelper.Dashboards(isShared).getForRemoteId(remoteID);
				cell.setShared(isSharedWithOthers);
				cell.refresh();
			}
        }
    }
	
	public void shareDashboard(final DashboardCellBase cell, final View relativeView) {
		final DashboardTableObject dto = (DashboardTableObject)cell.getResource();
        final Context context = App.getContext();
        // Taken before the editor opens, so on close the cell is updated only if the shared state
        // actually changed.
        final boolean wasShared = dto.isSharedWithOthers;

        LoadingProgressViewGroup progressViewGroup = new LoadingProgressViewGroup(context, "Loading", true);

        PopupHelper.createModalPopup(relativeView, progressViewGroup, PopupHelper.PopupType.LoadingScreen);

		// Fetches the users the dashboard is already shared with, behind a loading popup. The
		// share editor opens only when the fetch succeeds; a failure just closes the popup.
		ProGetWhomISharedWithTask getSharedWithOthers = new ProGetWhomISharedWithTask(dto.remoteId, new WebServiceBase.WebServiceResultDelegate<ArrayList<RPShareResourceUserEntry>>() {
            @Override
            public void onWebServiceCompleted(ArrayList<RPShareResourceUserEntry> result) {
                PopupHelper.closePopup();

                DialogManager.showDialog(relativeView, new ShareEditorViewGroup(context, dto, new EditorDialogClosedDelegate() {
                    @Override
                    public void editorDialogClosed() {
                        boolean isShared = dto.isSharedWithOthers;
                        if (wasShared != isShared) {
                            cell.setShared(isShared);
                        }
                    }
                }, result));
            }

            @Override
            public void onWebServiceFailed(Exception ex) {
                PopupHelper.closePopup();
			}
		});
		getSharedWithOthers.execute();
    }
}
