/*
 * Hosts the dashboard picker: a grid of dashboards and folders, a tab bar that switches between
 * the user's own and shared dashboards, and a search box. setMode fades the controls out and back
 * in and then calls refresh, which asks DashboardProvider for the lists matching the current mode
 * and passes them to setData. setData fills the grid's data source helper only when the lists
 * really changed. measureContent stacks whichever of the tab bar and search box the mode needs
 * above the grid and gives the grid the remaining height.
 */
package com.lorvotor.reportplus.App.DashboardSelector;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.lorvotor.controls.Grid.IGGridView;
import com.lorvotor.controls.Grid.IGGridViewRowHeightListener;
import com.lorvotor.controls.Grid.IGGridViewSelectionType;
import com.lorvotor.controls.IGAnimating;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.AppThemes.AppThemeHelper;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardFolderTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardResourceObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardTableObject;
import com.lorvotor.reportplus.UI.Controls.NavigationViewGroup;
import com.lorvotor.reportplus.UI.Controls.SearchBox;
import com.lorvotor.reportplus.UI.Dialogs.Signin.SignInViewGroup;
import com.lorvotor.reportplus.UI.Repository.DashboardProvider;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

import java.util.List;

public class DashboardSelectorViewGroup extends NavigationViewGroup
{
    /**
     * Used by the "Shared With Me" tab to check the server and run sign-in; the sign-in branch
     * skips its work when this is null.
     */
    public DashboardSelectorHomeViewGroup homeViewGroup;
    /**
     * Current navigation mode; setMode only animates when this changes, and setData drops results
     * for any other mode.
     */
    DashboardSelectorNavMode _mode;
    /**
     * Chosen at construction; Large mode changes both the cell sizing and the row height rule for
     * section 1.
     */
    DashboardCellMode _cellMode;
    /**
     * Sets which dashboards to load only while inside a folder; at the root, the selected tab
     * decides instead.
     */
    boolean _shared;
    /**
     * Null means the root level, which enables the tab bar and makes the title depend on the mode.
     */
    DashboardFolderTableObject _currentFolder;
    IGGridView _gridView;
    DashboardSelectorDSH _dsh;
    TabBarView _dashboardsTabBar;
    SearchBox _dashboardSearchBox;
    /**
     * Last lists handed to the grid, kept so a refresh with identical contents can skip reloading.
     */
    private List<DashboardTableObject> _currentDashboards;
    private List<DashboardFolderTableObject> _currentFolders;

    public DashboardSelectorViewGroup(Context context, DashboardFolderTableObject currentFolder, DashboardSelectorDelegate delegate, boolean shared, DashboardCellMode mode)
    {
        super(context);

        this._cellMode = mode;
        this._shared = shared;
        this._currentFolder = currentFolder;

        this.setBackgroundColor(AppThemeHelper.currentTheme().mainBackgroundColor());

        this._gridView = new IGGridView(this.getContext());
        this._gridView.headerHeight = this._gridView.rowSeparatorHeight = 0;
        this._gridView.setBackgroundColor(Color.TRANSPARENT);
        this._gridView.selectionType = IGGridViewSelectionType.None;
        this.addView(this._gridView);

        float cellWidth;
        double cellHeight;
        // Section headers are 45 density-independent units tall in every cell mode.
        this._gridView.sectionHeaderHeight = (int)(45 * StyleSettingsHelper.helper.density);
        if (mode == DashboardCellMode.Small)
        {
            DisplayMetrics metrics = this.getContext().getResources().getDisplayMetrics();

            // Integer division on pixels: a 1080x1920 screen gives a cell width of 960.
            cellWidth = Math.max(metrics.widthPixels, metrics.heightPixels) / 2;
            this._gridView.rowSpacing = (int)(5 * StyleSettingsHelper.helper.density);
            this._gridView.columnSpacing = (int)(10 * StyleSettingsHelper.helper.density);
        }
        else
        {
            // Large cells start at 300 units and are capped at half the shorter screen side. At
            // density 2 on a 1080x1920 screen, 600 is capped to 540; on a phone the spacing is
            // then 27 px each way.
            cellWidth = (int)(300 * StyleSettingsHelper.helper.density);

            DisplayMetrics metrics = this.getContext().getResources().getDisplayMetrics();
            int min = Math.min(metrics.widthPixels, metrics.heightPixels);
            int half = min / 2;

            if (half < cellWidth)
            {
                cellWidth = half;
            }

            if (StyleSettingsHelper.isPhone())
            {
                this._gridView.columnSpacing = (int)(cellWidth * .05);
                this._gridView.rowSpacing = (int)(cellWidth * .05);
            }
            else
            {
                this._gridView.columnSpacing = (int)(cellWidth * .14);
                this._gridView.rowSpacing = (int)(cellWidth * .08);
            }
        }

        // The cell height follows the screen's aspect ratio, and 35 units are added below it. The
        // helper receives the total height as a ratio of the cell width.
        cellHeight = cellWidth * StyleSettingsHelper.resolveScreenRatio();
        double totalHeight = cellHeight + (int)(StyleSettingsHelper.helper.density * 35);

        DashboardSelectorColumn column = new DashboardSelectorColumn("self", this._cellMode);
        column.delegate = delegate;

        this._dsh = new DashboardSelectorDSH(context, column, cellWidth, (float)(totalHeight / cellWidth));
        // Section 0 rows are 50 units and other sections 75 units. The exception is section 1 in
        // Large mode, which uses the grid's own rowHeight.
        this._dsh.rowHeightListener = new IGGridViewRowHeightListener() {
            public int getHeightForRow(IGGridView sender, int row, int section) {
                if (_cellMode == DashboardCellMode.Large && section == 1)
                {
                    return DashboardSelectorViewGroup.this._gridView.rowHeight;
                }
                else
                {
                    if (section == 0)
                    {
                        return (int)(50 * StyleSettingsHelper.helper.density);
                    }
                    else
                    {
                        return (int)(75 * StyleSettingsHelper.helper.density);
                    }
                }
            }
        };
        this._gridView.setDataSource(this._dsh);

        this._dashboardsTabBar = new TabBarView(this.getContext());
        this._dashboardsTabBar.setBackgroundColor(AppThemeHelper.currentTheme().mainBackgroundColor());
        // The first tab (index 0) reloads the user's own dashboards; refresh reads the selected
        // index to decide.
        this._dashboardsTabBar.addItem(StyleSettingsHelper.resolveStringFromResourceId(R.string.myDashboards), new Runnable() {
            public void run()
            {
                DashboardSelectorViewGroup.this.refresh(true);
            }
        });
        this._dashboardsTabBar.addItem(StyleSettingsHelper.resolveStringFromResourceId(R.string.SharedWithMe), new Runnable() {
            public void run()
            {
                // When the user is not signed in to Pro, a sign-in prompt runs instead of a
                // refresh. If the user cancels, clicking item 0 returns the tab bar to the first
                // tab.
                if (App.isLoggedInToPro())
                {
                    DashboardSelectorViewGroup.this.refresh(true);
                    DashboardSelectorViewGroup.this.homeViewGroup.checkServerForUpdates(false);
                }
                else
                {
                    if (DashboardSelectorViewGroup.this.homeViewGroup != null)
                    {
                        DashboardSelectorViewGroup.this.homeViewGroup.signIn(true, new SignInViewGroup.OnSignInSuccessful() {
                            @Override
                            public void onSignInSuccessful()
                            {
                                DashboardSelectorViewGroup.this.homeViewGroup.signInSuccessful();
                            }

                            @Override
                            public void onSignInCancelled()
                            {
                                DashboardSelectorViewGroup.this.homeViewGroup.signInCancelled();
                                DashboardSelectorViewGroup.this._dashboardsTabBar.itemClicked(0);
                            }
                        });
                    }
                }
            }
        });
        this.addView(this._dashboardsTabBar);

        this._dashboardSearchBox = new SearchBox(this.getContext());
        // Every text change reruns the search through refresh.
        this._dashboardSearchBox.textChanged = new SearchBox.OnSearchBoxTextChanged() {
            @Override
            public void onSearchBoxTextChanged(String text)
            {
                DashboardSelectorViewGroup.this.refresh(true);
            }
        };
        this.addView(this._dashboardSearchBox);

        // _mode is still null here, so this call always takes the animated path and triggers the
        // first load.
        this.setMode(DashboardSelectorNavMode.Dashboards);
    }

    /**
     * Changing mode scrolls the grid to the top and hides the keyboard unless the new mode is
     * Search. It then fades the tab bar, search box and grid from opaque to clear over 350 ms
     * before fading them back in. Setting the same mode again only refreshes.
     */
    public void setMode(DashboardSelectorNavMode mode)
    {
        if(this._mode != mode){
            this._mode = mode;
            this._gridView.scrollTo(0,0);
            if (mode != DashboardSelectorNavMode.Search)
            {
                this._dashboardSearchBox.hideKeyboard();
            }
            animate(350, new IGAnimating() {
                public void animate()
                {

                }

                public boolean tick(float ratio)
                {
                    // tick receives a rising ratio; inverting it turns the fade-in into a
                    // fade-out.
                    ratio = 1 - ratio;

                    DashboardSelectorViewGroup.this._dashboardsTabBar.setAlpha(ratio);
                    DashboardSelectorViewGroup.this._dashboardSearchBox.setAlpha(ratio);
                    DashboardSelectorViewGroup.this._gridView.setAlpha(ratio);

                    return true;
                }

                public void animationDone()
                {
                    animateVisible();
                }
            });
        }else{
            this.refresh(true);
        }


    }

    /**
     * Fades the controls back in over 350 ms, refreshing the data through the animate callback.
     * Once fully visible in Search mode, it shows the keyboard so the user can type at once.
     */
    private void animateVisible(){
        animate(350, new IGAnimating()
        {
            public void animate()
            {
                DashboardSelectorViewGroup.this.refresh(true);
            }

            public boolean tick(float ratio)
            {
                DashboardSelectorViewGroup.this._dashboardsTabBar.setAlpha(ratio);
                DashboardSelectorViewGroup.this._dashboardSearchBox.setAlpha(ratio);
                DashboardSelectorViewGroup.this._gridView.setAlpha(ratio);

                return true;
            }

            public void animationDone()
            {
                if (DashboardSelectorViewGroup.this._mode == DashboardSelectorNavMode.Search)
                {
                    DashboardSelectorViewGroup.this._dashboardSearchBox.showKeyboard();
                }
            }
        });
    }

    /**
     * Each mode makes a different provider call, and every callback tags its results with the mode
     * that requested them. At the root, "shared" is true only when the second tab (index 1) is
     * selected; inside a folder, it comes from the constructor flag. fullReload is passed through
     * to setData.
     */
    public void refresh(final boolean fullReload)
    {
        this.updateTitle();

        if (this._mode == DashboardSelectorNavMode.Dashboards)
        {
            String folderId = this._currentFolder == null ? "" : this._currentFolder.id;
            boolean shared =  this._currentFolder == null ? this._dashboardsTabBar.getSelectedItem() == 1 : this._shared;
            DashboardProvider.getDashboardsAndFoldersForFolder(shared, folderId, new DashboardProvider.DashboardProviderCallback()
            {
                @Override
                public void resourcesFound(List<DashboardTableObject> dashboards, List<DashboardFolderTableObject> folders)
                {
                    DashboardSelectorViewGroup.this.setData(DashboardSelectorNavMode.Dashboards, dashboards, folders, fullReload);
                }
            });
        }
        else if (this._mode == DashboardSelectorNavMode.Favorites)
        {
            DashboardProvider.getFavorites(new DashboardProvider.DashboardProviderCallback()
            {
                @Override
                public void resourcesFound(List<DashboardTableObject> dashboards, List<DashboardFolderTableObject> folders)
                {
                    DashboardSelectorViewGroup.this.setData(DashboardSelectorNavMode.Favorites, dashboards, folders, fullReload);
                }
            });
        }
        else if (this._mode == DashboardSelectorNavMode.Recent)
        {
            DashboardProvider.getRecent(new DashboardProvider.DashboardProviderCallback()
            {
                @Override
                public void resourcesFound(List<DashboardTableObject> dashboards, List<DashboardFolderTableObject> folders)
                {
                    DashboardSelectorViewGroup.this.setData(DashboardSelectorNavMode.Recent, dashboards, folders, fullReload);
                }
            });
        }
        else if (this._mode == DashboardSelectorNavMode.Search)
        {
            DashboardProvider.search(this._dashboardSearchBox.getText(), new DashboardProvider.DashboardProviderCallback()
            {
                @Override
                public void resourcesFound(List<DashboardTableObject> dashboards, List<DashboardFolderTableObject> folders)
                {
                    DashboardSelectorViewGroup.this.setData(DashboardSelectorNavMode.Search, dashboards, folders, fullReload);
                }
            });
        }
        this.requestLayout();
    }

    /**
     * The mode check throws away late callbacks from a mode the user has already left. The grid is
     * touched only when the dashboards or folders differ from the last lists shown. The first load
     * at the root always passes, because both saved values are null. fullReload picks a full
     * reloadData over the lighter updateData.
     */
    private void setData(DashboardSelectorNavMode mode, List<DashboardTableObject> dashboards, List<DashboardFolderTableObject> folders, boolean fullReload)
    {
        if (this._mode != mode)
        {
            return;
        }

        if ((this._currentDashboards == null && this._currentFolder == null) || !compareResourceObjects(this._currentDashboards, dashboards) || !compareResourceObjects(this._currentFolders, folders))
        {
            this._currentDashboards = dashboards;
            this._currentFolders = folders;

            this._dsh.setData(dashboards, folders);
            if (fullReload)
            {
                this._gridView.reloadData();
            }
            else
            {
                this._gridView.updateData();
            }
        }
    }

    /**
     * Returns true only when both lists are non-null, equally long and equal item by item in
     * order. A reordered list therefore counts as changed. A null list always counts as changed,
     * which forces the grid update.
     */
    private boolean compareResourceObjects(List<? extends DashboardResourceObject> oldDashes, List<? extends DashboardResourceObject> newDashes)
    {
        if (oldDashes == null || newDashes == null || oldDashes.size() != newDashes.size())
        {
            return false;
        }
        for (int i = 0; i < oldDashes.size(); i++)
        {
            DashboardResourceObject o = oldDashes.get(i);
            DashboardResourceObject n = newDashes.get(i);

            if (o.getIsFolder() != n.getIsFolder() || !o.remoteId.equals(n.remoteId))
            {
                return false;
            }

            // The extra checks apply only when the exact runtime class is DashboardTableObject.
            // Toggling isFavorite on one dashboard, for example, makes the lists differ and
            // triggers a reload.
            if (o.getClass().equals(DashboardTableObject.class))
            {
                DashboardTableObject oldDash = (DashboardTableObject) o;
                DashboardTableObject newDash = (DashboardTableObject) n;

                if (!oldDash.lastModifiedDate.equals(newDash.lastModifiedDate) ||
                        oldDash.isFavorite != newDash.isFavorite ||
                        (oldDash.lastAccessDate != null && newDash.lastAccessDate != null ? !oldDash.lastAccessDate.equals(newDash.lastAccessDate) : oldDash.lastAccessDate != newDash.lastAccessDate))
                {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * A folder's title takes precedence over the mode name; a mode with no match gives an empty
     * title.
     */
    public String getTitle()
    {
        return this._currentFolder != null ? this._currentFolder.title.toUpperCase() :
                this._mode == DashboardSelectorNavMode.Dashboards ? StyleSettingsHelper.resolveStringFromResourceId(R.string.dashboards).toUpperCase() :
                        this._mode == DashboardSelectorNavMode.Search ? StyleSettingsHelper.resolveStringFromResourceId(R.string.filtersSearch).toUpperCase() :
                                this._mode == DashboardSelectorNavMode.Recent ? StyleSettingsHelper.resolveStringFromResourceId(R.string.recent).toUpperCase() :
                                        this._mode == DashboardSelectorNavMode.Favorites ? StyleSettingsHelper.resolveStringFromResourceId(R.string.fav).toUpperCase() : "";
    }

    @Override
    public void measureContent(int x, int y, int width, int height)
    {
        int controlHeight = (int)(40 * StyleSettingsHelper.helper.density);
        int yOffset = 0;
        int margin = (int)(10 * StyleSettingsHelper.helper.density);

        if (App.TYPE == App.ReportPlusAppType.EnterpriseFromPro || App.TYPE == App.ReportPlusAppType.EnterpriseNative)
        {
        }
        else
        {
        }

        // The tab bar appears only at the root in Dashboards mode, for enterprise builds or users
        // signed in to Pro. Otherwise it gets a zero-sized frame so it takes no space.
        if (this._mode == DashboardSelectorNavMode.Dashboards && this._currentFolder == null && (App.isEnterprise() || App.isLoggedInToPro()))
        {
            int tabBarWidth;
            if (StyleSettingsHelper.isPhone())
            {
                tabBarWidth = width - margin * 2;
            }
            else
            {
                // On tablets the bar takes 35% of the width, or more if the longest tab label plus
                // margins needs it. It is then centered horizontally.
                tabBarWidth = Math.max((int)(width * 0.35f), StyleSettingsHelper.resolveWidthForText(this._dashboardsTabBar._longestText, this._dashboardsTabBar._items.get(0).textSize, AppThemeHelper.currentTheme().defaultFontName(), margin * 2));
            }
            this.measureView(this._dashboardsTabBar, width / 2 - tabBarWidth / 2, y + margin, tabBarWidth, controlHeight);
            // At density 2 this pushes the grid down by 80 + 40 = 120 px. The tab bar and search
            // box are never visible in the same mode, so at most one offset applies.
            yOffset += controlHeight + margin * 2;
        }
        else
        {
            this.measureView(this._dashboardsTabBar, 0, 0, 0, 0);
        }

        if (this._mode == DashboardSelectorNavMode.Search)
        {
            this.measureView(this._dashboardSearchBox, 0, y + margin, width, controlHeight);
            yOffset += controlHeight + margin;
        }
        else
        {
            this.measureView(this._dashboardSearchBox, 0, 0, 0, 0);
        }

        // The data source helper receives the full size before the grid is laid out below the
        // visible controls.
        this._dsh.onSizeChanged(this._gridView, width, height);

        this.measureView(this._gridView, x, y + yOffset, width, height - yOffset);
    }
}
