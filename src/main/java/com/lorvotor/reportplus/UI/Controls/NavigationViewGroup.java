/*
 * Builds one page of a navigation stack: a title bar across the top, a back button that pops the
 * owning controller, and a content area that subclasses fill through measureContent. The
 * controller assigns navigationController and calls the lifecycle hooks around each transition.
 * viewWillAppear refreshes the title from getTitle and shows the back button only when the stack
 * holds more than one page. Subclasses override getTitle, the appear and disappear hooks and
 * measureContent.
 */
package com.lorvotor.reportplus.UI.Controls;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorvotor.controls.IGViewGroup;
import com.lorvotor.reportplus.AppThemes.AppThemeHelper;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.UI.Utils.Xaml.PathButton;

import java.util.List;

public class NavigationViewGroup extends IGViewGroup
{
    public NavigationViewGroup(Context c)
    {
        super(c);

        _titleView = new TextView(c);
        _titleView.setGravity(Gravity.CENTER);
        // Theme colours and font are read once here, so the bar keeps the theme that was current
        // when the page was built.
        _titleView.setBackgroundColor(AppThemeHelper.currentTheme().navBackgroundColor());
        _titleView.setTextColor(AppThemeHelper.currentTheme().navTitleColor());
        _titleView.setTypeface(AppThemeHelper.currentTheme().defaultFontName());
        // TextView.setTextSize takes scaled pixels, so the title is 20sp on phones and 24sp on
        // larger screens.
        _titleView.setTextSize(StyleSettingsHelper.isPhone() ? 20 : 24);
        addView(_titleView);

        // Back button
        _backButton = new PathButton(c);
        // INVISIBLE rather than GONE keeps the button measured in place; viewWillAppear decides
        // whether it shows.
        _backButton.setVisibility(View.INVISIBLE);
        _backButton.setIconKey("BackArrow");
        _backButton.setIconColor(AppThemeHelper.currentTheme().navTitleColor());
        _backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Go back to the previous view
                navigationController.popNavigationView(true);
            }
        });
        addView(_backButton);
    }


    /**
     * Set by NavigationController when this page is pushed, and set back to null when the page is
     * removed from the stack.
     */
    public NavigationController navigationController;

    TextView _titleView;

    PathButton _backButton;

    public String getTitle()
    {
        // The base page has no title; subclasses return the text shown in the bar.
        return "";
    }

    public void updateTitle()
    {
        _titleView.setText(getTitle());
    }

    public void viewWillAppear()
    {
        // Update the title
        updateTitle();

        // The root page, or a page not yet attached to a controller, has nothing to go back to.
        if (navigationController == null || navigationController.getNavigationViews().size() <= 1)
        {
            _backButton.setVisibility(View.INVISIBLE);
        }
        else
        {
            List<NavigationViewGroup> views = navigationController.getNavigationViews();
            _backButton.setVisibility(View.VISIBLE);
            NavigationViewGroup backView = views.get(views.size() - 2);
        }
    }

    public void viewDidAppear()
    {
    }

    public void viewWillDisappear()
    {
    }

    public void viewDidDisappear()
    {
    }

    public int getNavBarHeight()
    {
        // Bar height is 40dp on phones and 55dp otherwise, converted to pixels; at density 2 a
        // phone bar is 80 px.
        return StyleSettingsHelper.isPhone() ? (int) (40 * StyleSettingsHelper.helper.density) : (int) (55 * StyleSettingsHelper.helper.density);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Measure the title view
        int navBarHeight = getNavBarHeight();

        // The title fills the whole bar, so its background paints the full strip and the text is
        // centred across the width.
        measureView(_titleView, 0, 0, width, navBarHeight);
        // The back button is a square as tall as the bar, inset 5dp from the left edge over the
        // title.
        measureView(_backButton, (int) (5 * StyleSettingsHelper.helper.density), (navBarHeight / 2) - navBarHeight / 2, navBarHeight, navBarHeight);

        // Measure the content view
        measureContent(0, navBarHeight, width, height - navBarHeight);
    }

    /**
     * Hook that receives the area under the bar; for a 1000 px tall page with an 80 px bar it gets
     * y 80 and height 920. The base version lays out nothing.
     */
    public void measureContent(int x, int y, int width, int height)
    {
    }
}
