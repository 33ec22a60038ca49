/*
 * Shows a grid of dashboard thumbnails, one per known theme, and reports the theme the user taps
 * through OnThemeSelectedDelegate. The constructor builds one layout description per theme name
 * from the given dashboard and feeds the list to a single-field data source. ThemeSelectorColumn
 * turns each row into a reused ThemeSelectorCell, which draws the thumbnail, labels it with the
 * theme name and catches taps. onMeasure picks the column count and row height from the width and
 * refreshes the grid data only when the count changes.
 */
package com.lorvotor.reportplus.UI.Dashboard;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.lorvotor.controls.Grid.IGCellPath;
import com.lorvotor.controls.Grid.IGGridView;
import com.lorvotor.controls.Grid.IGGridViewCell;
import com.lorvotor.controls.Grid.IGGridViewColumnDefinition;
import com.lorvotor.controls.Grid.IGGridViewDatasourceHelper;
import com.lorvotor.controls.Grid.IGGridViewSelectionType;
import com.lorvotor.controls.Grid.IGGridViewSingleFieldMultiColumnDataSourceHelper;
import com.lorvotor.reportplus.DashboardModel.Dashboard;
import com.lorvotor.reportplus.DashboardModel.DashboardLayoutDescription;
import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;
import com.lorvotor.reportplus.UI.Thumbnails.DashboardDynamicThumbnail;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.Utils.DashboardLayoutUtils;

import java.util.ArrayList;

public class ThemeSelectorViewGroup extends ImprovedViewGroup
{

    IGGridView _gridView;
    OnThemeSelectedDelegate _delegate;
    IGGridViewSingleFieldMultiColumnDataSourceHelper _dsh;
    
    public ThemeSelectorViewGroup( Context context, Dashboard dashboard, OnThemeSelectedDelegate delegate )
    {
        super( context );
        _delegate = delegate;
        // Colour 0 is fully transparent, so the parent shows through both this group and the grid.
        this.setBackgroundColor( 0 );
        _gridView = new IGGridView( context );
        
        _gridView.setBackgroundColor( 0 );
        _gridView.rowSeparatorHeight = 0;
        _gridView.headerHeight = 0;
        // The grid's own selection is off; each cell's event catcher handles taps instead.
        _gridView.selectionType = IGGridViewSelectionType.None;
        
        this.addView( _gridView );
        
        String[] themeNames = DashboardTheme.resolveAllThemeNames();
        
        ArrayList<DashboardLayoutDescription> layouts = new ArrayList<DashboardLayoutDescription>();
        for( String theme : themeNames )
        {
            // The dashboard layout is loaded again for each theme name and then given that name,
            // so the list follows the order of resolveAllThemeNames.
            DashboardLayoutDescription dld = DashboardLayoutUtils.loadFromDashboard( dashboard );
            dld.themeName = theme;
            layouts.add( dld );
        }
        
        ThemeSelectorColumn col = new ThemeSelectorColumn( "col", _delegate );
        _dsh = new IGGridViewSingleFieldMultiColumnDataSourceHelper( col );
        // Starts at one column; onMeasure sets the real count.
        _dsh.numberOfColumns = 1;        
        _dsh.setData( layouts );
        _gridView.setDataSource( _dsh );
    }
    
    public IGGridView getGridView()
    {
        return _gridView;
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
    {
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
        
        int width = MeasureSpec.getSize( widthMeasureSpec );
        int height = MeasureSpec.getSize( heightMeasureSpec );
        
        float columnWidth = 200 * StyleSettingsHelper.helper.density;
        // Columns are at least 200 dp wide, and there is never fewer than one. With density 2,
        // columns are 400 px, so width 1000 gives 2 columns of 500 px; a screen ratio of 0.75 then
        // gives a row height of 375. Width 300 still gives one column of 300 px.
        int numberOfColumns = Math.max( (int)(width/columnWidth), 1 );
        float actualColumnWidth = (float) width / numberOfColumns;
        float ratio = (float) StyleSettingsHelper.resolveScreenRatio();
        float actualRowHeight = actualColumnWidth * ratio;
        _gridView.rowHeight  = (int) actualRowHeight;
        // The data is rebuilt only when the column count changes, so repeated passes at the same
        // width do not reload the grid; the row height is still reassigned on every pass.
        if( _dsh.numberOfColumns != numberOfColumns )
        {
            _dsh.numberOfColumns = numberOfColumns;
            _dsh.invalidateData();
            _gridView.updateData();
        }
        
        this.measureView( _gridView, 0, 0, width, height );
    }
    

    public interface OnThemeSelectedDelegate
    {
       void onThemeSelected( DashboardTheme theme ); 
    }
    
    public class ThemeSelectorColumn extends IGGridViewColumnDefinition
    {
        final String cellKey = "ThemeCell";
        /**
         * Its own copy of the delegate, handed to every cell this column creates.
         */
        OnThemeSelectedDelegate _delegate;
        
        public ThemeSelectorColumn( String key, OnThemeSelectedDelegate delegate )
        {
            super( key );
            _delegate = delegate;
        }
        
        @Override
        public IGGridViewCell getCell( IGGridView gridView, IGCellPath path, IGGridViewDatasourceHelper dsh )
        {
            // Cells are reused by the shared key, and a new one is made when none is free; either
            // way it is refilled from the row's layout description.
            ThemeSelectorCell cell = (ThemeSelectorCell) gridView.dequeueReusableCellWithIdentifier( cellKey );
            if( cell == null )
                cell = new ThemeSelectorCell( gridView.getContext(), cellKey, _delegate );
            DashboardLayoutDescription dld = (DashboardLayoutDescription) dsh.resolveDataObjectForRow( path );
            cell.setDashboardLayout( dld );
            return cell;
        }
        
    }
    
    public class ThemeSelectorCell extends IGGridViewCell
    {
        DashboardDynamicThumbnail _thumbnail;
        /**
         * A plain View laid over the whole cell, so a tap anywhere reports the theme.
         */
        View _eventCatcher;
        /**
         * Set by setDashboardLayout; a reused cell reports the theme of the row it was last bound
         * to.
         */
        DashboardTheme _theme;
        OnThemeSelectedDelegate _delegate;
        
        public ThemeSelectorCell( Context context, String styleKey, OnThemeSelectedDelegate delegate )
        {
            super( context, styleKey );
            _delegate = delegate;
            _thumbnail = new DashboardDynamicThumbnail( context );
            this.addView( _thumbnail );
            
            _eventCatcher = new View( context );
            _eventCatcher.setOnClickListener( new OnClickListener(){
                @Override
                public void onClick( View v )
                {
                   _delegate.onThemeSelected( _theme );
                }});
            this.addView( _eventCatcher );
        }
        
        public void setDashboardLayout( DashboardLayoutDescription dld )
        {
            _thumbnail.setLayout( dld );
            // The theme is resolved from its name so the label uses that theme's own bold copy
            // font and size.
            DashboardTheme theme = DashboardTheme.loadTheme( dld.themeName );
            _theme = theme;
            this.textLabel.setTypeface( theme.getCopyBoldTypeface() );
            this.textLabel.setTextSize( theme.copyFontSize );
            this.textLabel.setText( dld.themeName );
            this.textLabel.setGravity( Gravity.LEFT );
        }
        
        @Override
        protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
        {
            super.onMeasure( widthMeasureSpec, heightMeasureSpec );
            
            int width = MeasureSpec.getSize( widthMeasureSpec );
            int height = MeasureSpec.getSize( heightMeasureSpec );
            
            // With density 2, padding is 10. With height 375 and a 40 px label, the thumbnail
            // starts at y 50, is 315 px tall and width - 20 wide, while the label is width - 10
            // wide.
            int padding = (int) (5 * StyleSettingsHelper.helper.density);
            
            // The label is measured unconstrained first so its natural height sets the strip above
            // the thumbnail.
            this.textLabel.measure( 
                    MeasureSpec.makeMeasureSpec( 0, MeasureSpec.UNSPECIFIED ), 
                    MeasureSpec.makeMeasureSpec( 0, MeasureSpec.UNSPECIFIED ) );
            int textHeight = this.textLabel.getMeasuredHeight();
            
            measureView( this.textLabel, padding, padding, width-padding, textHeight  );
            measureView( _thumbnail, padding, textHeight+padding, width-padding*2, height-(padding*2+textHeight) );
            measureView( _eventCatcher, 0, 0, width, height );
        }
    }
    
}
