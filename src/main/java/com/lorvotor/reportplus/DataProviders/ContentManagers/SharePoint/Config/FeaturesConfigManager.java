/*
 * Handles the "Features" section: for each registered feature manager it reads that feature's
 * Enabled flag and Settings map, records them and passes them to the manager. isFeatureEnabled and
 * getFeatureSettings read the records, so they work only for keys of registered features after a
 * Features section has been applied; any other key finds no record. Applying again replaces each
 * record.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FeaturesConfigManager implements ConfigurationService.ConfigurableSectionManager {

    private List<ConfigurableFeatureManager> configurableFeatures;
    private Map<String, FeatureConfig> featuresConfig = new HashMap<>();

    public FeaturesConfigManager(List<ConfigurableFeatureManager> configurableFeatures) {
        this.configurableFeatures = configurableFeatures;
    }

    @Override
    public String getConfigKey() {
        return "Features";
    }

    @Override
    public void applyConfiguration(Object configObj) {
        // A section that is not a map configures no feature and keeps earlier records.
        if(configObj instanceof Map) {
            Map<String, Object> config = (Map<String, Object>)configObj;
            for(ConfigurableFeatureManager cf : configurableFeatures) {
                this.applyConfiguration(config, cf);
            }
        }
    }

    public void applyConfiguration(Map<String, Object> config, ConfigurableFeatureManager cf) {
        String key = cf.getConfigKey();
        // A feature missing from the section is still configured, as disabled with null settings.
        boolean enabled = false;
        Map<String, Object> settings = null;
        Object featureConfigObj = config.get(key);
        if(featureConfigObj instanceof Map) {
            Map<String, Object> featureConfig = (Map<String, Object>)featureConfigObj;
            // Only a Boolean true enables a feature; a missing value or the String "true" leaves
            // it disabled.
            enabled = Boolean.TRUE.equals(featureConfig.get("Enabled"));
            Object settingsObj = featureConfig.get("Settings");
            // Settings that are not a map are passed on as null.
            if(settingsObj instanceof Map) {
                settings = (Map<String, Object>)settingsObj;
            }
        }
        FeatureConfig fc = new FeatureConfig();
        fc.setEnabled(enabled);
        fc.setSettings(settings);
        this.featuresConfig.put(key, fc);
        cf.configure(enabled, settings);
    }

    public boolean isFeatureEnabled(String feature) {
        return this.featuresConfig.get(feature).isEnabled();
    }

    public Map<String, Object> getFeatureSettings(String feature) {
        return this.featuresConfig.get(feature).getSettings();
    }

    /**
     * Each feature names its own key inside the Features map and gets the parsed values through
     * configure.
     */
    public static interface ConfigurableFeatureManager {
        String getConfigKey();
        void configure(Boolean enabled, Map<String, Object> settings);
    }

    private static class FeatureConfig {

        private boolean enabled;
        private Map<String, Object> settings;

        public final boolean isEnabled() {
            return this.enabled;
        }

        public final void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public final Map<String, Object> getSettings() {
            return this.settings;
        }

        public final void setSettings(Map<String, Object> settings) {
            this.settings = settings;
        }
    }
}
