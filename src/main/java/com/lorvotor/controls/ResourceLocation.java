/*
 * Describes where a file resource lives: its location type and location string, an optional
 * version, a last-modified time and an optional source. The short constructor builds a partial
 * instance with no version and the minimum date as last-modified, which getIsPartial detects. The
 * full constructor rejects a null location. equals compares location, version, timestamp, type and
 * source unique id, while hashCode uses only the location, so equal instances hash alike. Both
 * dereference the location, so it must not be null.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class ResourceLocation {

    private Calendar _lastModified;
    private String _location;
    private FileLocationType _locationType;
    private IProtectedResource _source;
    private String _version;


    public ResourceLocation(FileLocationType type, String location, IProtectedResource source) {

        setLocationType(type);
        setLocation(location);
        setSource(source);
        setVersion(null);
        // getIsPartial tests for exactly this value, so a later setLastModified with a real time
        // makes the instance complete.
        setLastModified(DateHelpers.getMinValue());
    }
    public ResourceLocation(FileLocationType type, String location, String version, Calendar lastModified, IProtectedResource source) {

        // Only the location is validated; version and source may be null, and a null version makes
        // getVersioned false.
        if (StringHelper.areEqual(location, null))
            throw new IllegalArgumentNullException("location");

        setLocation(location);
        setLocationType(type);
        setVersion(version);
        setLastModified(lastModified);
        setSource(source);
    }


    private String setLocation(String value) {
        _location = value;
        return value;
    }
    public String getLocation() {
        return _location;
    }

    private FileLocationType setLocationType(FileLocationType value) {
        _locationType = value;
        return value;
    }
    public FileLocationType getLocationType() {
        return _locationType;
    }

    /**
     The file's version ID.
     */
    private String setVersion(String value) {
        _version = value;
        return value;
    }
     public String getVersion() {
        return _version;
    }

    /**
     Returns whether this resource has version.
     */
    public boolean getVersioned() {
        // True only when a version string was given; the short constructor always leaves it null.
        return StringHelper.areNotEqual(getVersion(), null);
    }

    /**
     Returns whether this resource is a partially initialized object.
     */
    public boolean getIsPartial() {
            // A partial object has the minimum date as its last modified time.
        return DateHelpers.areEqual(getLastModified(), DateHelpers.getMinValue());
    }

    /**
     The time that the file was last modified. When a partial object is created, this will be set to the minimum date.
     */
    public Calendar setLastModified(Calendar value) {
        _lastModified = value;
        return value;
    }
    public Calendar getLastModified() {
        return _lastModified;
    }

    /**
     If the source is specified, more options are enabled when loading the URI:
     Authentication, etc.
     */
    public IProtectedResource setSource(IProtectedResource value) {
        _source = value;
        return value;
    }
     public IProtectedResource getSource() {
        return _source;
    }

    @Override
    public boolean equals(Object obj) {

        boolean result = true;

        // When the cast yields null, the else branch makes the result false.
        ResourceLocation dl = (ResourceLocation)Caster.dynamicCast(obj, ResourceLocation.class);

        if (dl != null) {
            boolean locationOk = dl.getLocation().equals(this.getLocation());
            // Versions match when both are null, or when both are set and equal. Example: null
            // against "3" fails, and "3" against "3" passes.
            boolean versionOk = ((StringHelper.areEqual(dl.getVersion(), null) && StringHelper.areEqual(this.getVersion(), null)) || (StringHelper.areNotEqual(dl.getVersion(), null) && StringHelper.areNotEqual(this.getVersion(), null) && dl.getVersion().equals(this.getVersion())));
            // Calendar.equals also compares calendar settings such as the time zone, not only the
            // instant.
            boolean lastModifiedOk = dl.getLastModified().equals(this.getLastModified());
            // Two sources match by getUniqueId rather than identity; if either source is null,
            // both must be null.
            boolean sourceOk = (dl.getSource() != null && this.getSource() != null ? this.getSource().getUniqueId().equals(dl.getSource().getUniqueId()) : (dl.getSource() == this.getSource()));

            if (!locationOk || !versionOk || !lastModifiedOk || dl.getLocationType() != this.getLocationType() || !sourceOk) {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }


    @Override
    public int hashCode() {
        // Location takes part in every equals check, so equal instances share this hash; different
        // versions at one location collide.
        return this.getLocation().hashCode();
    }

    @Override
    public String toString() {

        return StringHelper.format("{0} Location {1} (Version {2}, Last Modified {3})", this.getLocationType(), this.getLocation(), this.getVersion(), this.getLastModified());
    }
}
