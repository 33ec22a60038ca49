/*
 * Keeps a user's favorite and recent dashboard lists plus settings, stored as UTF-8 serialized
 * text in quick-state rows under a profile key. getProfile loads a profile, or creates and stores
 * an empty one. toggleFavorite, addRecent and deleteDashboard edit the lists and then call
 * removeNonValids, which deduplicates, sorts newest first, drops entries whose dashboard cannot be
 * found, trims recents and saves. merge folds a server copy into this one, using the LastSync row
 * as the common base for favorites. After a completed upload, sendPutToServer writes the profile
 * under LastSync as the next base.
 */
package com.lorvotor.reportplus.UserProfile;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DashboardModel.ICloneable;
import com.lorvotor.reportplus.DashboardModel.Util.CloneUtils;
import com.lorvotor.reportplus.DashboardModel.Xml.UserProfileDeserializer;
import com.lorvotor.reportplus.DashboardModel.Xml.UserProfileSerializer;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.QuickStateTableObject;
import com.lorvotor.reportplus.WebService.Pro.ProPutUserProfileTask;
import com.lorvotor.reportplus.WebService.WebServiceBase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class UserProfile implements ICloneable {

    /**
     * getProfileType picks LocalKey or RemoteKey for a dashboard; LastSync names the row holding
     * the profile as it stood at the last completed upload.
     */
    public static String LocalKey = "UserProfileLocal";
    public static String LastSync = "UserProfileLastSync";
    public static String RemoteKey = "UserProfileRemote";

    public String lastSavedWith;
    public int formatVersion;
    public List<FavoriteDashboard> favorites = new ArrayList<>();
    public List<RecentDashboard> recent = new ArrayList<>();
    public UserSettings userSettings = new UserSettings();
    public ExportSettings exportSettings;


    /**
     * Row key that save writes to; getProfile sets it after loading, and an empty key makes save
     * do nothing.
     */
    public String profileKey;


    public UserProfile(){};

    public UserProfile(String key){
        this();
        this.profileKey = key;
    }

    /**
     * Returns the stored profile for key. When the row is missing, empty or fails to deserialize,
     * it returns a new empty profile that is also added to the table.
     */
    public static UserProfile getProfile(String key){
        UserProfile user;
        QuickStateTableObject toLoad = DashboardsSQLiteHelper.QuickStateValues.get(key);
        if(toLoad != null && !toLoad.value.isEmpty()){
            try {
                UserProfileDeserializer ser = new UserProfileDeserializer();
                user = ser.deserialize(new InputStreamReader(new ByteArrayInputStream(toLoad.value.getBytes("UTF-8"))));
                // Set after loading so later save calls write back to the same row.
                user.profileKey = key;
                return user;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // Nothing stored or unreadable: create and store a fresh profile
        user = new UserProfile(key);
        try {
            QuickStateTableObject obj = new QuickStateTableObject();
            obj.lookupKey = key;
            // If serialization fails, toByteArray returns null and this constructor throws; the
            // catch below still returns the unsaved profile.
            obj.value = new String(user.toByteArray(),"UTF-8");
            DashboardsSQLiteHelper.QuickStateValues.add(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    public Object clone() throws CloneNotSupportedException {
        // super.clone copies profileKey. userSettings stays shared with the original rather than
        // copied, the two lists are rebuilt with CloneUtils.deepCloneList, and exportSettings is
        // cloned when present.
        UserProfile cloned = (UserProfile) super.clone();
        cloned.lastSavedWith = this.lastSavedWith;
        cloned.formatVersion = this.formatVersion;
        cloned.userSettings = this.userSettings;
        cloned.favorites = CloneUtils.deepCloneList(this.favorites);
        cloned.recent = CloneUtils.deepCloneList(this.recent);
        cloned.exportSettings = this.exportSettings == null ? null : (ExportSettings) this.exportSettings.clone();
        return cloned;
    }

    /**
     * Serializes the profile into memory; returns null when the serializer throws.
     */
    public byte[] toByteArray() {
        byte[] temp = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            UserProfileSerializer.serialize(this,out);
            temp = out.toByteArray();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return temp;
    }

    public void save() {
        if(!profileKey.isEmpty()) {
            saveAs(profileKey);
        }
    }

    /**
     * Only overwrites an existing row: if no row exists for key, nothing is written, since only
     * getProfile adds rows.
     */
    public void saveAs(String key) {
        QuickStateTableObject qs = DashboardsSQLiteHelper.QuickStateValues.get(key);
        if(qs != null){
            try {
                lastSavedWith = "Android 1.6.37";
                qs.value = new String(this.toByteArray(),"UTF-8");
                if(qs.value != null)
                    DashboardsSQLiteHelper.QuickStateValues.update(qs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks only at the two lists, so settings alone do not make a profile non-empty;
     * mergeFavorites uses this to tell whether a LastSync base exists.
     */
    public boolean isEmpty() {
        return favorites.isEmpty() && recent.isEmpty();
    }

    public void merge(UserProfile serverProfile) {
        mergeRecents(serverProfile);
        mergeFavorites(serverProfile);
        removeNonValids();

        // The server wins for export settings
        this.exportSettings = serverProfile.exportSettings;
    }

    /**
     * Does nothing when the server has no recents, and adopts the server list as is when this one
     * has none. Otherwise it takes the server's settings and merges entry by entry.
     */
    private void mergeRecents(UserProfile serverProfile) {
        if (!serverProfile.recent.isEmpty()) {
            if(this.recent.isEmpty()) {
                recent = serverProfile.recent;
            } else {
                // If there are recents on the server side we assume that user settings have also been recorded on the server side
                if (serverProfile.userSettings != null)
                    this.userSettings = serverProfile.userSettings;
                for (RecentDashboard server : serverProfile.recent) {
                    int index = this.recent.indexOf(server);
                    // An entry on both sides keeps the later time: local 10:00 and server 11:00
                    // give 11:00, while server 09:00 leaves 10:00. Server-only entries are
                    // appended.
                    if (index != -1 && this.recent.get(index).lastOpened.compareTo(server.lastOpened) < 0) {
                        this.recent.get(index).lastOpened = server.lastOpened;
                    } else if (index == -1) {
                        this.recent.add(server);
                    }
                }
            }
        }
    }

    private void mergeFavorites(UserProfile serverProfile) {
        // If there is a lastSave for this user then we will use it to help with the Favorites merge
        UserProfile lastSynced = getProfile(LastSync);

        // If we have no lastSave then we will use the serverProfile as the winner for favorites
        if (lastSynced.isEmpty()) {
            // Removing then re-adding makes server entries replace local ones with the same id
            // while local-only ones stay: local {A, B} and server {B, C} give {A, B, C}, holding
            // the server's B.
            this.favorites.removeAll(serverProfile.favorites);
            this.favorites.addAll(serverProfile.favorites);
        } else {
            // Three-way merge against the base. The candidates are every entry in either list that
            // is not in the base, plus all local entries. An entry is kept only if it is in all
            // three lists or was added on one side since the base, so one that is in the base but
            // missing on either side is dropped.
            List<FavoriteDashboard> allConflictingFavorites = new ArrayList<FavoriteDashboard>(this.favorites);

            // clearing out the ones that have already been added
            allConflictingFavorites.removeAll(serverProfile.favorites);

            // adding everything from server
            allConflictingFavorites.addAll(serverProfile.favorites);

            // clearing out the ones that still exist in the last save file from everything excluding local changes
            allConflictingFavorites.removeAll(lastSynced.favorites);

            // adding base and all local changes
            allConflictingFavorites.addAll(this.favorites);

            // Example: base {A, B}, local {A, C}, server {A, B, D} give candidates C, D, A, C. A
            // is in all three, C was added locally and D on the server, so the result is {C, D,
            // A}. B, deleted locally, is dropped, and the second C is skipped.
            List<FavoriteDashboard> newFavoriteList = new ArrayList<FavoriteDashboard>();
            for (FavoriteDashboard current : allConflictingFavorites) {
                if (this.favorites.contains(current) && serverProfile.favorites.contains(current) && lastSynced.favorites.contains(current)) {
                    // The favorite is present in all three lists, so it is kept
                    if (!newFavoriteList.contains(current))
                        newFavoriteList.add(current);

                } else if (this.favorites.contains(current) && !lastSynced.favorites.contains(current)) {
                    // The favorite was added locally since the last sync
                    if (!newFavoriteList.contains(current))
                        newFavoriteList.add(current);
                } else if (serverProfile.favorites.contains(current) && !lastSynced.favorites.contains(current)) {
                    // The favorite was added on the server since the last sync
                    if (!newFavoriteList.contains(current))
                        newFavoriteList.add(current);
                }
            }
            // We assign the new favorite list to the profile
            this.favorites = newFavoriteList;
        }
    }

    /**
     * Keeps the first entry for each id but gives it the earliest non-null timestamp among its
     * duplicates: a kept 12:00 and a later duplicate at 09:00 leave one entry at 09:00. A null
     * kept time takes any non-null one.
     */
    private void removeDuplicates() {
        if (containsDuplicates(this.recent)) {
            List<RecentDashboard> nonDup = new ArrayList<RecentDashboard>();
            for (RecentDashboard current : this.recent) {
                if (nonDup.contains(current)) {
                    Calendar time = nonDup.get(nonDup.indexOf(current)).lastOpened;
                    if (current.lastOpened != null && (time == null || time.compareTo(current.lastOpened) > 0))
                        nonDup.get(nonDup.indexOf(current)).lastOpened = current.lastOpened;
                } else
                    nonDup.add(current);
            }
            this.recent = nonDup;
        }
        if (containsDuplicates(this.favorites)) {
            List<FavoriteDashboard> nonDup = new ArrayList<FavoriteDashboard>();
            for (FavoriteDashboard current : this.favorites) {
                if (nonDup.contains(current)) {
                    Calendar time = nonDup.get(nonDup.indexOf(current)).favorited;
                    if (current.favorited != null && (time == null || time.compareTo(current.favorited) > 0))
                        nonDup.get(nonDup.indexOf(current)).favorited = current.favorited;
                } else
                    nonDup.add(current);
            }
            this.favorites = nonDup;
        }
    }

    /**
     * Relies on equals and hashCode by id, so the set is smaller than the list exactly when two
     * entries share an id.
     */
    private boolean containsDuplicates(List<?> l) {
        HashSet<?> s = new HashSet<>(l);
        return s.size() != l.size();
    }


    public void removeNonValids() {
        removeDuplicates();
        Collections.sort(this.recent, new Comparator<RecentDashboard>() {
            @Override
            public int compare(RecentDashboard lhs, RecentDashboard rhs) {
                return lhs.lastOpened != null && rhs.lastOpened != null ? rhs.lastOpened.compareTo(lhs.lastOpened) : 0;
            }
        });
        Collections.sort(this.favorites, new Comparator<FavoriteDashboard>() {
            @Override
            public int compare(FavoriteDashboard lhs, FavoriteDashboard rhs) {
                return lhs.favorited != null && rhs.favorited != null ? rhs.favorited.compareTo(lhs.favorited) : 0;
            }
        });

        // Loops over a copy, because removing from favorites while iterating it directly would
        // break the iteration.
        List<FavoriteDashboard> favoriteDashboardList = new ArrayList<>(this.favorites.size());
        favoriteDashboardList.addAll(this.favorites);
        for(FavoriteDashboard dashboard : favoriteDashboardList) {
            String id = dashboard.dashboardId;
            // A favorite with no timestamp, or whose dashboard cannot be found, is dropped
            // together with the recent entry for the same id, found through the id-only equals.
            if (!(dashboard.favorited != null && !dashboardNotExist(id))) {
                this.favorites.remove(dashboard);
                this.recent.remove(new RecentDashboard(id, null));
            }
        }

        List<RecentDashboard> recentDashboardList = new ArrayList<>(this.recent.size());
        recentDashboardList.addAll(this.recent);
        for(RecentDashboard dashboard : recentDashboardList) {
            String id = dashboard.dashboardId;
            if (!(dashboard.lastOpened != null && !dashboardNotExist(id)))
                this.recent.remove(dashboard);
        }

        // After the sort, this keeps the first recentLimit entries: with a limit of 10 and 13
        // entries, indices 10 to 12 are removed.
        if (this.recent.size() > this.userSettings.recentLimit) {
            List<RecentDashboard> toRemove = new ArrayList<RecentDashboard>(this.recent.subList(this.userSettings.recentLimit, this.recent.size()));
            this.recent.removeAll(toRemove);
        }
        // Persists under profileKey, so every caller of removeNonValids also saves.
        save();
    }

    /**
     * True only when the id matches neither a remote id nor a local id in Dashboards(true) or
     * Dashboards(false).
     */
    private boolean dashboardNotExist(String id) {
        return (DashboardsSQLiteHelper.Dashboards(true).getForRemoteId(id)  == null &&
                DashboardsSQLiteHelper.Dashboards(false).getForRemoteId(id) == null &&
                DashboardsSQLiteHelper.Dashboards(true).getForId(id)        == null &&
                DashboardsSQLiteHelper.Dashboards(false).getForId(id)       == null);
    }

    /**
     * Runs only when connected and logged in. On completion, whatever the Boolean result, this
     * profile is saved as LastSync, the base for the next favorites merge; a failure leaves the
     * old base.
     */
    public void sendPutToServer() {
        if(App.isCurrentlyConnected() && App.isLoggedInToPro()) {
            ProPutUserProfileTask task = new ProPutUserProfileTask(this, new WebServiceBase.WebServiceResultDelegate<Boolean>() {
                @Override
                public void onWebServiceCompleted(Boolean result) {
                    saveAs(LastSync);
                }

                @Override
                public void onWebServiceFailed(Exception ex) {
                    ex.printStackTrace();
                }
            });
            task.execute();
        }
    }


    /**
     * Probes with a null timestamp work because equality uses only the id; removeNonValids then
     * saves.
     */
    public void deleteDashboard(String id) {
        recent.remove(new RecentDashboard(id,null));
        favorites.remove(new FavoriteDashboard(id,null));
        removeNonValids();
    }

    public boolean isFavorite(String id) {
        return this.favorites.contains(new FavoriteDashboard(id, null));
    }

    private boolean isRecent(String id) {
        return this.recent.contains(new RecentDashboard(id, null));
    }
    /**
     * A new favorite gets the current time, and removeNonValids drops it at once if no stored
     * dashboard has that id.
     */
    public void toggleFavorite(String id) {
        if (!isFavorite(id)) {
            this.favorites.add(new FavoriteDashboard(id, Calendar.getInstance()));
        } else
            this.favorites.remove(new FavoriteDashboard(id,null));
        removeNonValids();
    }

    /**
     * A dashboard with a non-empty remoteId is tracked by it, otherwise by its local id;
     * getProfileType chooses the matching profile key the same way.
     */
    public static String getDashboardID(DashboardTableObject dto) {
        return dto.remoteId.isEmpty() ? dto.id : dto.remoteId;
    }
    public static String getProfileType(DashboardTableObject dto) {
        return dto.remoteId.isEmpty() ? LocalKey : RemoteKey;
    }

    /**
     * Removing first keeps one entry per id. The fresh entry is appended, and the newest-first
     * sort in removeNonValids moves it to the front before saving.
     */
    public void addRecent(String id) {
        if(isRecent(id)) {
            recent.remove(new RecentDashboard(id,null));
        }
        recent.add(new RecentDashboard(id,Calendar.getInstance()));
        removeNonValids();
    }
}
