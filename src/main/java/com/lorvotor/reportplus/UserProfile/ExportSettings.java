/*
 * Holds a user's export options (author, company details, a logo mode, and column and row caps
 * that start at 20 and 200) and copies them on clone.
 */
package com.lorvotor.reportplus.UserProfile;

import com.lorvotor.reportplus.DashboardModel.ICloneable;

public class ExportSettings implements ICloneable {
    public String authorName;
    public String companyName;
    public String companyColor;
    public String companyLogo;

    public ExportCompanyLogoSettingType companyLogoSetting = ExportCompanyLogoSettingType.USE_DEFAULT;
    public int maxColumnNumber = 20, maxRowNumber = 200;

    public Object clone()  throws  CloneNotSupportedException{
        // super.clone already copies every field, so the assignments below keep the same values;
        // the strings and the enum are immutable, so sharing them between copies changes nothing.
        ExportSettings cloned = (ExportSettings)super.clone();
        cloned.authorName = this.authorName;
        cloned.companyName = this.companyName;
        cloned.companyColor = this.companyColor;
        cloned.companyLogo = this.companyLogo;
        cloned.companyLogoSetting = this.companyLogoSetting;
        cloned.maxColumnNumber = this.maxColumnNumber;
        cloned.maxRowNumber = this.maxRowNumber;
        return cloned;
    }
}
