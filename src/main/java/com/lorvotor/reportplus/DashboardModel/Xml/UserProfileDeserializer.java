/*
 * Turns a user profile XML document into a UserProfile by parsing it into a namespace-aware DOM,
 * checking the root element, and then walking the tree by hand. readUserProfileType reads the
 * version fields, the optional user settings, the favorite and recent lists and the export
 * settings, each through a small reader. Elements are found by local name among direct children
 * only, so the namespaces of inner elements are not checked. Missing or unparsable numbers and
 * dates fall back to defaults or null, and only a wrong root element throws.
 */
package com.lorvotor.reportplus.DashboardModel.Xml;

import android.util.Log;

import com.lorvotor.reportplus.UserProfile.ExportCompanyLogoSettingType;
import com.lorvotor.reportplus.UserProfile.ExportSettings;
import com.lorvotor.reportplus.UserProfile.FavoriteDashboard;
import com.lorvotor.reportplus.UserProfile.RecentDashboard;
import com.lorvotor.reportplus.UserProfile.UserProfile;
import com.lorvotor.reportplus.UserProfile.UserSettings;

import java.io.IOException;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Deserializes the XML that {@link UserProfileSerializer} writes back into a {@link UserProfile}.
 * Elements that are absent leave the model's defaults in place.
 */
public class UserProfileDeserializer {

    private static final String NS_URI = "http://www.lorvotor.com/2015/ReportPlus/UserProfile";

    /**
     * "GMT-0" is a zero offset, so timestamps are read and shown as UTC.
     */
    private static final TimeZone utcTimeZone = TimeZone.getTimeZone("GMT-0");

    public UserProfile deserialize(Reader reader) throws IOException, ParserConfigurationException, SAXException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness the DOM nodes have no local name, so getLocalName returns
        // null and every lookup by name below would fail.
        factory.setNamespaceAware(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document doc = builder.parse(new InputSource(reader));

        Element root = doc.getDocumentElement();

        // Both checks throw an unchecked RuntimeException rather than one of the declared checked
        // exceptions.
        if (!"UserProfile".equals(root.getLocalName())) {
            throw new RuntimeException("Invalid XML, expected root element UserProfile, found: " + root.getLocalName());
        }
        if (!NS_URI.equals(root.getNamespaceURI())) {
            throw new RuntimeException("Invalid XML, wrong namespace found: " + root.getNamespaceURI());
        }

        return readUserProfileType(root);
    }

    private static ExportCompanyLogoSettingType readExportCompanyLogoSettingType(String text) {
        // A missing element and any unknown text both give USE_DEFAULT, and matching is
        // case-sensitive, so "image" also gives USE_DEFAULT.
        if (text == null) return ExportCompanyLogoSettingType.USE_DEFAULT;

        if (text.equals("UseDefault")) return ExportCompanyLogoSettingType.USE_DEFAULT;
        if (text.equals("Image")) return ExportCompanyLogoSettingType.IMAGE;
        if (text.equals("None")) return ExportCompanyLogoSettingType.NONE;

        return ExportCompanyLogoSettingType.USE_DEFAULT;
    }

    private static ExportSettings readExportSettingsType(Node node) {
        // A null return makes the profile's exportSettings null when the element is absent.
        if (node == null) return null;

        ExportSettings el = new ExportSettings();

        el.authorName = evaluateXPath(node, "AuthorName");
        el.companyName = evaluateXPath(node, "CompanyName");
        el.companyColor = evaluateXPath(node, "CompanyColor");
        el.companyLogo = evaluateXPath(node, "CompanyLogo");
        el.companyLogoSetting = readExportCompanyLogoSettingType(evaluateXPath(node, "CompanyLogoSetting"));
        // Passing the field's current value as the fallback keeps the ExportSettings default when
        // the element is missing or not an integer.
        el.maxColumnNumber = readInt(evaluateXPath(node, "MaxColumnNumber"), el.maxColumnNumber);
        el.maxRowNumber = readInt(evaluateXPath(node, "MaxRowNumber"), el.maxRowNumber);

        return el;
    }

    private static FavoriteDashboard readFavoriteDashboardType(Node node) {
        // A missing DashboardId gives a null id, and a missing or malformed Favorited date gives a
        // null calendar.
        return new FavoriteDashboard(evaluateXPath(node, "DashboardId"), readCalendar(evaluateXPath(node, "Favorited")));
    }

    private static RecentDashboard readRecentDashboardType(Node node) {
        return new RecentDashboard(evaluateXPath(node, "DashboardId"), readCalendar(evaluateXPath(node, "LastOpened")));
    }

    private static UserProfile readUserProfileType(Node node) {
        UserProfile el = new UserProfile();

        el.lastSavedWith = evaluateXPath(node, "LastSavedWith");
        el.formatVersion = readInt(evaluateXPath(node, "FormatVersion"), 0);

        // Assigned only when present, so otherwise the UserProfile keeps its own userSettings.
        Node userSettings = selectSingleNode(node, "UserSettings");
        if (userSettings != null) {
            el.userSettings = readUserSettingsType(userSettings);
        }

        // Entries keep document order, and a missing Favorites element yields an empty list, so
        // nothing is added.
        for (Node n : selectNodeList(node, "Favorites", "FavoriteDashboard")) {
            el.favorites.add(readFavoriteDashboardType(n));
        }

        for (Node n : selectNodeList(node, "Recent", "RecentDashboard")) {
            el.recent.add(readRecentDashboardType(n));
        }

        el.exportSettings = readExportSettingsType(selectSingleNode(node, "ExportSettings"));

        return el;
    }

    private static UserSettings readUserSettingsType(Node node) {
        UserSettings el = new UserSettings();

        el.recentLimit = readInt(evaluateXPath(node, "RecentLimit"), el.recentLimit);

        return el;
    }

    private static int readInt(String text, int defaultValue) {
        if (text != null) {
            try {
                // Trimming accepts " 25 " as 25, while "", "25.0" or a value beyond int range
                // throws and returns the fallback.
                return Integer.parseInt(text.trim());
            }
            catch (NumberFormatException e) {
            }
        }

        return defaultValue;
    }

    private static Calendar readCalendar(String text) {
        Calendar calendar = null;

        if (text != null && text.length() > 0) {
            try {
                // The format is built on each call because SimpleDateFormat is not thread-safe.
                // The pattern needs a literal Z, so "2015-03-01T10:20:30Z" parses, but fractional
                // seconds or an offset such as "+02:00" fail.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                dateFormat.setTimeZone(utcTimeZone);

                Date date = dateFormat.parse(text.trim());
                calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Changing the zone after setTime keeps the instant and makes fields such as the
                // hour read in UTC.
                calendar.setTimeZone(utcTimeZone);
            }
            catch (Exception e) {
                // The failure is only logged, so one bad date gives a null calendar without
                // stopping the load.
                Log.d("ReportPlus", "Failed to parse serialized date: " + text.trim() + ": " + e, e);
                calendar = null;
            }
        }

        return calendar;
    }

    /**
     * Returns the text of the named child element, or null when there is none.
     */
    private static String evaluateXPath(Node node, String name) {
        Node child = selectSingleNode(node, name);
        // An empty element returns "", not null. readInt then uses its fallback and readCalendar
        // returns null.
        return child instanceof Element ? child.getTextContent() : null;
    }

    private static Node selectSingleNode(Node node, String name) {
        NodeList nodes = node.getChildNodes();
        int size = nodes.getLength();

        for (int i = 0; i < size; i++) {
            Node n = nodes.item(i);
            // The first match wins and later duplicates are ignored. Text and comment nodes have a
            // null local name and never match.
            if (name.equals(n.getLocalName())) return n;
        }

        return null;
    }

    /**
     * Returns the children named childName of the element named listName.
     */
    private static List<Node> selectNodeList(Node node, String listName, String childName) {
        // The result is a new list and is empty, never null, when the list element is absent.
        List<Node> list = new ArrayList<Node>();
        Node listNode = selectSingleNode(node, listName);

        if (listNode != null) {
            NodeList nodes = listNode.getChildNodes();
            int size = nodes.getLength();

            for (int i = 0; i < size; i++) {
                Node n = nodes.item(i);
                if (childName.equals(n.getLocalName())) {
                    list.add(n);
                }
            }
        }

        return list;
    }
}
