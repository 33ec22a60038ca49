package com.lorvotor.reportplus.ObjectModel.DashboardModels;

import java.util.ArrayList;

/**
 * cfBands and the bounds may be null until set; enabled is false by default.
 */
public class CFColumnSettings extends DashboardBase {
    public ArrayList<CFBand> cfBands;
    public EmptyBand emptyBand;
    public boolean enabled;
    public MaxBound maxBound;
    public MinBound minBound;
}
