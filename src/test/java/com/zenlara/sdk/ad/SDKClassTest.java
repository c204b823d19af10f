/*
 * Checks SDK initialization against the local server: success is reported, the served jar is saved
 * byte for byte in the files directory with a download time in preferences, and GDT data is stored
 * only when hasGDT is set. It also checks that an unknown app id and a failed jar download report
 * initFail with the server's message.
 */
package com.zenlara.sdk.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;

import com.zenlara.sdk.ad.http.request.HttpRequestServer;
import com.zenlara.sdk.ad.http.response.AutoUpdateJar;
import com.zenlara.sdk.ad.model.GAPPStatus;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class SDKClassTest extends AdTestBase {

    private SharedPreferences preferences(String name) {
        return activity.getSharedPreferences(name, 0);
    }

    @Test
    public void initKeepsTheJarAndTheTimeAndTellsSuccess() throws Exception {
        // hasGDT is static, so each test expects it false on entry and the GDT test restores it in
        // finally.
        assertFalse(SDKClass.hasGDT);
        reflect.getSDKClass().initSDK(activity, APP, initListener());
        waitFor("initSuccess");
        final File jar = new File(activity.getFilesDir(), AutoUpdateJar.JAR_NAME);
        final byte[] served = Files.readAllBytes(new File("stubs/adserver/sdk/ad-sdk.jar").toPath());
        // Polled rather than read at once, so the check does not rely on the download having
        // finished by initSuccess.
        waitUntil(() -> jar.length() == served.length
                && preferences(AutoUpdateJar.PREFERENCES_NAME).getLong(AutoUpdateJar.JAR_LAST_DATE_KEY, 0) > 0);
        assertArrayEquals(served, Files.readAllBytes(jar.toPath()));
        assertFalse(preferences(GAPPStatus.PREFERENCES_NAME).contains(GAPPStatus.TX_AD_ID_KEY));
    }

    @Test
    public void initKeepsTheGdtDataWhenTheAppHasGdt() throws Exception {
        SDKClass.hasGDT = true;
        try {
            reflect.getSDKClass().initSDK(activity, APP, initListener());
            waitFor("initSuccess");
        } finally {
            SDKClass.hasGDT = false;
        }
        SharedPreferences gapp = preferences(GAPPStatus.PREFERENCES_NAME);
        assertEquals("stand-in GDT description", gapp.getString(GAPPStatus.GAPPSTATUSJSON_KEY, null));
        assertEquals("stand-in-gdt-id", gapp.getString(GAPPStatus.TX_AD_ID_KEY, null));
    }

    @Test
    public void unknownAppAndFailedJarDownloadTellInitFail() throws Exception {
        reflect.getSDKClass().initSDK(activity, "unknown-app", initListener());
        waitFor("initFail File not found");

        events.clear();
        // Calls the downloader directly with a missing URL; the failure reaches the init listener
        // with code, message and URL.
        new HttpRequestServer(activity).downloadJar("http://localhost:8089/sdk/missing.jar",
                AutoUpdateJar.getInstance(activity, initListener()));
        waitUntil(() -> events.size() == 1);
        assertEquals("initFail 404 File not found: http://localhost:8089/sdk/missing.jar", events.get(0));
    }
}
