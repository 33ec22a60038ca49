/*
 * Stand-in for Google Play services' MetadataChangeSet (com.google.android.gms:play-services-drive,
 * an AAR no registry serves as a jar): the title and type of a new file, which only Play services'
 * Drive API reads.
 */
package com.google.android.gms.drive;

public class MetadataChangeSet {

    public static class Builder {
        public Builder setMimeType(String mimeType) {
            return this;
        }

        public Builder setTitle(String title) {
            return this;
        }

        public MetadataChangeSet build() {
            return new MetadataChangeSet();
        }
    }
}
