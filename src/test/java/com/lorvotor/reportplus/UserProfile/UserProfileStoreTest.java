/*
 * Checks that a saved local user profile reads back with its favourites, recents, recent limit and
 * export settings. The test builds MainActivity and fills the profile returned by getProfile for
 * LocalKey. It saves that profile and calls getProfile for the same key again. It then compares
 * each stored field, plus two export fields it never set.
 */
package com.lorvotor.reportplus.UserProfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorvotor.reportplus.App.MainActivity;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserProfileStoreTest {

    @Test
    public void savedProfileReadsBackWithFavoritesRecentsAndExportSettings() {
        // The app is started as the launcher starts it.
        Robolectric.buildActivity(MainActivity.class).create();
        Calendar opened = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // clear zeroes every field, milliseconds included, so the instant set next is exactly
        // 2016-03-04 09:30:15 GMT and matches after the round trip.
        opened.clear();
        opened.set(2016, Calendar.MARCH, 4, 9, 30, 15);

        UserProfile profile = UserProfile.getProfile(UserProfile.LocalKey);
        profile.favorites.add(new FavoriteDashboard("d1", opened));
        profile.recent.add(new RecentDashboard("d2", opened));
        profile.userSettings.recentLimit = 5;
        profile.exportSettings = new ExportSettings();
        profile.exportSettings.authorName = "Ann";
        profile.exportSettings.companyLogoSetting = ExportCompanyLogoSettingType.NONE;
        profile.exportSettings.maxRowNumber = 50;
        profile.save();

        UserProfile read = UserProfile.getProfile(UserProfile.LocalKey);
        assertEquals("d1", read.favorites.get(0).dashboardId);
        assertEquals(opened.getTimeInMillis(), read.favorites.get(0).favorited.getTimeInMillis());
        assertEquals("d2", read.recent.get(0).dashboardId);
        assertEquals(opened.getTimeInMillis(), read.recent.get(0).lastOpened.getTimeInMillis());
        assertEquals(5, read.userSettings.recentLimit);
        assertEquals("Ann", read.exportSettings.authorName);
        // companyName was never set on the new ExportSettings, so it must come back null.
        assertNull(read.exportSettings.companyName);
        assertEquals(ExportCompanyLogoSettingType.NONE, read.exportSettings.companyLogoSetting);
        assertEquals(50, read.exportSettings.maxRowNumber);
        // maxColumnNumber was never set either; 20 is the value it must hold after the round trip.
        assertEquals(20, read.exportSettings.maxColumnNumber);
    }
}
