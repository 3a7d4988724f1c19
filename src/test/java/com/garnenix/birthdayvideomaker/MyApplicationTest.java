/*
 * Calls setupFirebaseConfig twice, each time with an already successful task and different api_url
 * and api_key system properties. It checks that SharedUtils still holds the values of the first
 * call. Both properties are cleared after the test, so later tests do not see them.
 */
package com.garnenix.birthdayvideomaker;

import static org.junit.Assert.assertEquals;

import com.garnenix.birthday.videomaker.utils.SharedString;
import com.garnenix.birthday.videomaker.utils.SharedUtils;
import com.google.android.gms.tasks.Tasks;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @After
    public void clear() {
        System.clearProperty("api_url");
        System.clearProperty("api_key");
    }

    @Test
    public void keepsTheFirstFetchedApiAddressAndKey() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        System.setProperty("api_url", "http://127.0.0.1:8080/");
        System.setProperty("api_key", "first");
        app.setupFirebaseConfig(Tasks.forResult(true));
        System.setProperty("api_url", "http://127.0.0.1:9090/");
        System.setProperty("api_key", "second");
        // The second call, made with new property values, must not overwrite what the first one
        // stored.
        app.setupFirebaseConfig(Tasks.forResult(true));
        assertEquals("http://127.0.0.1:8080/", SharedUtils.get(SharedString.MYGST_API));
        assertEquals("first", SharedUtils.get(SharedString.MYGST_KEY));
    }
}
