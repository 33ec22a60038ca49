/*
 * Renders a single CAML comparison of one field against one value, with the condition's name as
 * the enclosing element.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.FieldType;

import org.apache.commons.lang3.StringEscapeUtils;

public class WhereRule extends CamlElementBase
{
    /**
     * Condition supplies the element name, and Eq is its only constant.
     */
    private Condition condition;
    private String fieldRef;
    private FieldType fieldType;
    private String value;

    public WhereRule(Condition condition, String fieldRef, FieldType fieldType, String value)
    {
        this.condition = condition;
        this.fieldRef = fieldRef;
        this.fieldType = fieldType;
        this.value = value;
    }

    /**
     * Condition Eq, field Title, a type named Text and value a&b give <Eq><FieldRef
     * Name="Title"/><Value Type="Text">a&amp;b</Value></Eq>.
     */
    public final String getCAML()
    {
        StringBuilder sb = new StringBuilder();
        String conditionName = nodeName();
        // The field name and value are XML-escaped. The opening and closing tags both come from
        // nodeName, so they always match.
        sb.append("<").append(conditionName).append(">");
        sb.append("<FieldRef Name=\"").append(StringEscapeUtils.escapeXml(fieldRef)).append("\"/>");
        sb.append("<Value Type=\"").append(fieldType.getName()).append("\">").append(StringEscapeUtils.escapeXml(this.value)).append("</Value>");
        sb.append("</").append(conditionName).append(">");
        return sb.toString();
    }

    public final String nodeName()
    {
        return condition.getName();
    }

    /**
     * Each constant carries the CAML element name it renders as, and getCAML writes that name for
     * both the opening and the closing tag.
     */
    public enum Condition
    {
        Eq("Eq")
        ;

        private String name;
        Condition(String name)
        {
            this.name = name;
        }
        public String getName()
        {
            return name;
        }
    }
}
