<?xml version="1.0" encoding="UTF-8"?>
<!-- Migrates a dashboard file without a namespace: every element moves into the current namespace. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
    <xsl:template match="*">
        <xsl:element name="{local-name()}" namespace="http://www.lorvotor.com/2015/ReportPlus">
            <xsl:apply-templates select="@*|node()"/>
        </xsl:element>
    </xsl:template>
    <xsl:template match="@*|text()">
        <xsl:copy/>
    </xsl:template>
</xsl:stylesheet>
