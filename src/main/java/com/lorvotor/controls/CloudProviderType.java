/*
 * Lists the cloud providers, each with a fixed integer code from 0 to 9 that getValue returns and
 * valueOf(int) maps back to the constant.
 */
package com.lorvotor.controls;

public enum CloudProviderType
{
    MICROSOFT(0),


    GOOGLE(1),

    BOX(2),

    DROPBOX(3),

    SHARE_POINT(4),

    LORVOTOR(5),

    GOOGLE_ANALYTICS(6),

    MICROSOFT_PROVIDER(7),

    GOOGLE_PROVIDER(8),

    FACEBOOK(9);
    private int _value;

    private CloudProviderType(int value) {
        _value = value;
    }

    public int getValue() {
        return _value;
    }

    /**
     * Inverse of getValue: 3 gives DROPBOX and 9 gives FACEBOOK, while any int outside 0 to 9
     * gives null; the enum's built-in valueOf(String) is a separate overload and is unaffected.
     */
    static public CloudProviderType valueOf(int value) {
        switch (value){
            case 0:
                return MICROSOFT;
            case 1:
                return GOOGLE;
            case 2:
                return BOX;
            case 3:
                return DROPBOX;
            case 4:
                return SHARE_POINT;
            case 5:
                return LORVOTOR;
            case 6:
                return GOOGLE_ANALYTICS;
            case 7:
                return MICROSOFT_PROVIDER;
            case 8:
                return GOOGLE_PROVIDER;
            case 9:
                return FACEBOOK;
            default:
                return null;
        }
    }
}
