/*
 * Checks that after SdkUtils.init with the Robolectric application, AppConfig holds the settings
 * file's values: a fixed secret; an id, key and value that are neither empty nor the placeholder
 * text; and a config version equal to the SDK's. It then reads the package id, campaign and H5
 * game URL through Osxg_SDK and confirms RequestBuilder's init body sends the same package id and
 * campaign.
 */
package com.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.elmeza.api.Osxg_SDK;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsFileTest {
    @Test
    public void sdkStartLoadsTheSettingsFileIntoAppConfig() {
        SdkUtils.init(RuntimeEnvironment.getApplication());
        // The placeholder is the wy_config_default_value string resource; a config field still
        // equal to it counts as unfilled.
        String placeholder = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_config_default_value", "string"));

        assertEquals("5fde8c103afee36316a95a6ff4fb49ba", AppConfig.appSecret);
        for (String value : new String[]{AppConfig.configId, AppConfig.configKey, AppConfig.configValue}) {
            assertNotEquals("", value);
            assertNotEquals(placeholder, value);
        }
        assertEquals(SdkUtils.sdkVersion, AppConfig.configSdkVersion);
        assertEquals(AppConfig.sdkVersion, AppConfig.configSdkVersion);

        assertEquals("2001", Osxg_SDK.getSdkPackageId());
        assertEquals("organic", Osxg_SDK.getSdkCampaignId());
        assertEquals("https://h5.example.com/gpthgame/", Osxg_SDK.getH5GameUrl());
        JsonObject init = JsonParser.parseString(RequestBuilder.getInstance().init()).getAsJsonObject();
        assertEquals("2001", init.getAsJsonObject("app").get("package_id").getAsString());
        assertEquals("organic", init.getAsJsonObject("sdk").get("campaign").getAsString());
    }
}
