package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

import android.util.SparseArray;

// / <summary>
// / List template
// / </summary>
public enum ListTemplate
{
// / <summary>
// / Custom List
// / </summary>
    SPListTemplateGeneric(100),
// / <summary>
// / Document Library
// / </summary>
    SPListTemplateDocumentLibrary(101),
// / <summary>
// / Survey
// / </summary>
    SPListTemplateSurvey(102),
// / <summary>
// / Links(urls list)
// / </summary>
    SPListTemplateLinks(103),
// / <summary>
// / Announcements list
// / </summary>
    SPListTemplateAnnouncements(104),
// / <summary>
// / Contacts list
// / </summary>
    SPListTemplateContacts(105),
// / <summary>
// / Calendars
// / </summary>
    SPListTemplateEvents(106),
// / <summary>
// / Tasks
// / </summary>
    SPListTemplateTasks(107),
// / <summary>
// / Discussion board list
// / </summary>
    SPListTemplateDiscussionBoard(108),
// / <summary>
// / Picture library
// / </summary>
    SPListTemplatePictureLibrary(109),
// / <summary>
// / Template for data sources library to store connection files that connect to external data sources
// / </summary>
    SPListTemplateDataSourcesLibrary(110),
// / <summary>
// / Template for form library
// / </summary>
    SPListTemplateXMLFormLibrary(115),
// / <summary>
// / Wiki pages library
// / </summary>
    SPListTemplateWikiPageLibrary(119),
// / <summary>
// / Project policy items
// / </summary>
    SPListTemplateNoCodePublic(122),
// / <summary>
// / Projects list
// / </summary>
    SPListTemplateProjectTasks(150),
// / <summary>
// / Meeting series
// / </summary>
    SPListTemplateMeetingSeries(200),
// / <summary>
// / Attendees
// / </summary>
    SPListTemplateMeetingAttendees(202),
// / <summary>
// / Meeting agenda
// / </summary>
    SPListTemplateMeetingAgenda(201),
// / <summary>
// / Meeting decisions
// / </summary>
    SPListTemplateMeetingDecisions(204),
// / <summary>
// / Meeting objectives
// / </summary>
    SPListTemplateMeetingObjectives(207),
// / <summary>
// / Text box
// / </summary>
    SPListTemplateMeetingTextBox(210),
// / <summary>
// / Things to bring
// / </summary>
    SPListTemplateMeetingThingsToBring(211),
// / <summary>
// / Workspace pages
// / </summary>
    SPListTemplateMeetingHomePageLibrary(212),
// / <summary>
// / Blog posts
// / </summary>
    SPListTemplateBlogPosts(301),
// / <summary>
// / Blog comments
// / </summary>
    SPListTemplateBlogComments(302),
// / <summary>
// / Blog categories
// / </summary>
    SPListTemplateBlogCategories(303),
// / <summary>
// / Report library
// / </summary>
    SPListTemplateReportLibrary(433),
// / <summary>
// / External list
// / </summary>
    SPListTemplateExternalList(600),
// / <summary>
// / Document library with explorer view
// / </summary>
    SPListTemplatePageLibrary(850),
// / <summary>
// / Asset library
// / </summary>
    SPListTemplateAssetLibrary(851),
// / <summary>
// / Issue tracking
// / </summary>
    SPListTemplateIssueTracking(1100),
// / <summary>
// / Administrator tasks
// / </summary>
    SPListTemplateAdministratorTasksList(1200),
// / <summary>
// / Personal document library
// / </summary>
    SPListTemplatePersonalDocumentLibrary(2002),
// / <summary>
// / Private document library
// / </summary>
    SPListTemplatePrivateDocumentLibrary(2003);

    /**
     * SparseArray is an Android int-keyed map. The static block runs after all constants are
     * built, so every constant is present.
     */
    private static final SparseArray<ListTemplate> intToTypeMap = new SparseArray<ListTemplate>();
    static {
        // Values must be unique; a duplicate would make the later constant replace the earlier
        // one. Declaration order need not be numeric (201 comes after 202), since lookups go
        // through this map.
        for (ListTemplate type : ListTemplate.values()) {
            intToTypeMap.put(type.value, type);
        }
    }

    private final int value;
    /**
     * The number is the server template id that List.getTemplate parses from the ServerTemplate
     * attribute.
     */
    private ListTemplate(int newValue) { value = newValue; }
    public int getValue() { return value; }
    public static ListTemplate fromInt(int value)
    {
        // An unknown number gives null, so callers must handle a missing template.
        return intToTypeMap.get(value);
    }
}
