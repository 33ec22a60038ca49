/*
 * Builds a Web model from the first Web element of a response and links it to a site and, when
 * built from a parent web, to that parent. The constructor chosen fixes this context. The Site
 * form leaves the parent null, while the Web form takes the site from the parent. A response with
 * no Web element raises a response format ServiceException.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ErrorType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.Soap.ResultParserBase;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Site;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Web;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class SharePointWebParser extends ResultParserBase<Web>
{
    private Site site;
    private Web parentWeb;

    public SharePointWebParser(Site site)
    {
        super();
        this.site = site;
    }

    public SharePointWebParser(Web parentWeb)
    {
        super();
        this.parentWeb = parentWeb;
        this.site = parentWeb.getSite();
    }

    public Web parseFrom(XmlPullParser parser) throws ServiceException, IOException, XmlPullParserException
    {
        if( nextTag(parser,"Web"))
        {
            Web web = new Web();
            web.setAttributes(getAttributes(parser));
            completeParsedWeb(web);
            return web;
        }
        throw new ServiceException(ErrorType.RESPONSE_FORMAT_ERROR,App.getContext().getString(com.lorvotor.reportplus.R.string.response_format_error));
    }

    /**
     * Runs after the attributes are set, in this order: site and parent links, then
     * loadProperties, then the GUID. The GUID is the Id attribute or, when there is none, the
     * web's URL.
     */
    private void completeParsedWeb(Web auxWeb)
    {
        auxWeb.setSite(site);
        auxWeb.setParentWebWithRowId(parentWeb);

        auxWeb.loadProperties();

        // use the web Id as GUID, falling back to the URL
        String idValue = auxWeb.getAttributes().get("Id");
        if (idValue != null)
            auxWeb.setGuid(idValue);
        else
            auxWeb.setGuid(auxWeb.getUrl());
    }
}
