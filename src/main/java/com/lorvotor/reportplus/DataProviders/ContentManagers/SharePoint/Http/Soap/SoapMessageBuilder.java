/*
 * Base for building SOAP request envelopes. Subclasses write only the operation's inner XML in
 * writeSoapBody, and writeSoapMessage wraps it in the XML declaration, the envelope, an optional
 * header, and an element named after the SOAP action in the configured namespace.
 * getSoapActionHeaderValue combines the same namespace and action for the SOAPAction header.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.Soap;

import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public abstract class SoapMessageBuilder {

    private String soapAction;
    private String nameSpace;
    private String soapHeader;

    public SoapMessageBuilder(String soapAction) {
        this.soapAction = soapAction;
        // With no namespace given, a fixed default is used.
        this.nameSpace = "http://schemas.microsoft.com/sharepoint/soap/";
    }

    public SoapMessageBuilder(String soapAction, String nameSpace) {
        this.soapAction = soapAction;
        this.nameSpace = nameSpace;
    }

    public SoapMessageBuilder(String soapAction, String nameSpace, String soapHeader) {
        this.soapAction = soapAction;
        this.nameSpace = nameSpace;
        this.soapHeader = soapHeader;
    }

    /**
     * For example, namespace "urn:x/" or "urn:x" with action "GetList" both give "urn:x/GetList".
     */
    public final String getSoapActionHeaderValue() {
        // If the name space ends with "/", there's no need to append it with '/'.
        return nameSpace.endsWith("/")
                ? nameSpace + soapAction
                : nameSpace + "/" + soapAction;
    }

    protected abstract void writeSoapBody(Writer writer) throws IOException;

    public final void writeSoapMessage(OutputStream out) throws IOException {
        // UTF-8 matches the encoding declared in the XML prolog written below.
        Writer writer = new OutputStreamWriter(out, "UTF-8");
        writeSoapMessage(writer);
        // Closing flushes the writer's buffered characters and also closes the underlying stream.
        writer.close();
    }

    public final void writeSoapMessage(Writer writer) throws IOException {
        // Write header
        writer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        writer.append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n");
        // Write SOAP header if specified
        if (!TextUtils.isEmpty(soapHeader)) {
            // The header text is inserted raw, so it must already be well-formed XML; its default
            // xmlns is the same namespace.
            writer.append("<soap:Header xmlns=\"").append(nameSpace).append("\">")
                    .append(soapHeader)
                    .append("</soap:Header>");
        }
        // Write SOAP body
        writer.append("<soap:Body>\n<").append(soapAction).append(" xmlns=\"").append(nameSpace).append("\">\n");
        // Subclass output is inserted unescaped between the operation's start and end tags, and
        // its elements inherit the operation's default namespace.
        writeSoapBody(writer);
        // Write footer
        writer.append("</").append(soapAction).append(">\n</soap:Body>\n");
        writer.append("</soap:Envelope>\n");
    }
}
