/*
 * Decrypts the two request bodies the SDK builds and checks that they carry the device, app and
 * campaign fields. The ad request also repeats some of the common fields under short keys.
 */
package com.ad.sdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdRequestParamsTest {

    @Test
    public void bodiesHoldTheirFields() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // campaign is a static field, set directly so that both bodies read "cmp".
        AdConfigLoader.campaign = "cmp";

        JSONObject common = new JSONObject(ParamCipher.decode(AdRequestParams.buildEncryptedParams(context)));
        assertEquals("0", common.getString("basic.product_id"));
        assertTrue(common.getString("basic.android_id").startsWith("0&"));
        assertEquals("cmp", common.getString("basic.campaign"));
        assertEquals(context.getPackageName(), common.getString("basic.package_name"));

        JSONObject ad = new JSONObject(ParamCipher.decode(AdRequestParams.buildAdRequestParams(context)));
        assertEquals("cmp", ad.getString("or"));
        assertEquals("", ad.getString("aff"));
        // The ad body holds the basic.* fields as well, so its short keys can be compared with
        // them inside the same object.
        assertEquals(ad.getString("basic.country"), ad.getString("co"));
        assertEquals(ad.getInt("basic.version_code"), ad.getInt("ver"));
    }
}
