/*
 * Process-wide session that decides whether the pass-code lock applies, from the time since init
 * last ran. setSuspended(false) restarts the clock, forceLock zeroes it, and isLocked compares
 * elapsed milliseconds with the configured inactivity seconds.
 */
package com.lorvotor.reportplus.App;

import android.content.SharedPreferences;

import com.lorvotor.reportplus.Configuration.ConfigurationManager;

public class ReportPlusSession
{
    private ReportPlusSession()
    {

    }

    /**
     * Zero makes the elapsed time equal the whole current clock value, so the next active check
     * locks.
     */
    private static long INIT_TIME = 0L;
    private static ReportPlusSession ref = null;
    private static SharedPreferences values = null;

    public static synchronized ReportPlusSession getInstance()
    {
        if (ref == null)
        {
            ref = new ReportPlusSession();
        }

        return ref;
    }


    public void init()
    {
        INIT_TIME = System.currentTimeMillis();
    }

    public void forceLock() {
        INIT_TIME = 0L;
    }

    public boolean isLocked() {

        boolean locked = false;
        if(!isSuspended && ConfigurationManager.useInactivityTimer()){

            long currentTime = System.currentTimeMillis();
            // Seconds times 1000; for example 300 gives 300000 ms, so a check 301 seconds after
            // init locks.
            long threshold = ConfigurationManager.PassCodeLockInactivityTime()*1000;//milliseconds
            long calculatedTimeDiff = currentTime-INIT_TIME;
            if(calculatedTimeDiff > threshold) {
                locked = true;
            }
        }

        return locked;
    }

    /**
     * Starts true, so isLocked returns false until setSuspended(false) is called.
     */
    boolean isSuspended = true;
    public void setSuspended(boolean suspended)
    {
        isSuspended = suspended;
        if(!suspended)
            ReportPlusSession.getInstance().init();
    }

}
