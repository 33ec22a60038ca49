/*
 * Serves controls readers by opening each resource through DataProviderResourceResolver and
 * wrapping the stream in an InputStreamReader with the platform default charset: RPTextReader for
 * getTextReader and RPDataReader for getResource. A checked DataProviderException from the
 * resolver is rethrown as an unchecked RuntimeException that carries it as the cause.
 */
package com.lorvotor.reportplus.DataLayer.Engine.Impl;

import com.lorvotor.controls.IDataReader;
import com.lorvotor.controls.IResourceItem;
import com.lorvotor.controls.ITextReader;
import com.lorvotor.controls.ITextResourceProvider;
import com.lorvotor.controls.RPDataReader;
import com.lorvotor.controls.RPTextReader;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderException;
import com.lorvotor.reportplus.DataLayer.Providers.Impl.DataProviderResourceResolver;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class TextResourceProvider implements ITextResourceProvider {
    private final DataProviderResourceResolver resolver;

    public TextResourceProvider(DataProviderResourceResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public ITextReader getTextReader(IResourceItem resourceItem) {
        try {
            InputStream stream = resolver.openResource(resourceItem);
            // The opened stream is handed to the reader; nothing in this method closes it.
            return new RPTextReader(new InputStreamReader(stream));
        } catch (DataProviderException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public IDataReader getResource(IResourceItem resourceItem) {
        try {
            InputStream stream = resolver.openResource(resourceItem);
            return new RPDataReader(new InputStreamReader(stream));
        } catch (DataProviderException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Calendar lastModifiedOn(IResourceItem resourceItem) {
        // Returns the current time on every call without consulting the resource item.
        return GregorianCalendar.getInstance();
    }
}
