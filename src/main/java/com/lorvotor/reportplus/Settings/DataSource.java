/*
 * A serializable settings entry whose title, subtitle and layout are stored as resource names.
 * StyleSettingsHelper turns those names into text or layout ids when needed, and nested entries go
 * in dataSources.
 */
package com.lorvotor.reportplus.Settings;

import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class DataSource implements Serializable
{
    public String icon = "";

    public String title;
    public String subTitle;
    public String fragmentName;
    public ArrayList<DataSource> dataSources;

    public String subLayout;
    public String path;

    /**
     * If the name cannot be resolved and an exception is thrown, the raw title is returned
     * instead.
     */
    public String resolveTitle()
    {
        String result;
        try
        {
            result = StyleSettingsHelper.resolveStringFromIdName(this.title);
        }
        catch (Exception e)
        {
            result = this.title;
        }

        return result;
    }

    /**
     * Unlike resolveTitle, any exception from resolving is passed on to the caller.
     */
    public String resolveSubTitle()
    {
        return StyleSettingsHelper.resolveStringFromIdName(this.subTitle);
    }

    public int resolveSubLayout()
    {
        return StyleSettingsHelper.resolveLayoutId(this.subLayout);
    }
}
