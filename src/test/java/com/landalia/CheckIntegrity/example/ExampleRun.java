package com.landalia.CheckIntegrity.example;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs the example: mvn test -Dtest=ExampleRun. The first start checks and passes, the second
 * skips the check because the flag is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void startTwice() {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(ExampleActivity.class).setup();
        Robolectric.buildActivity(ExampleActivity.class).setup();
        assertEquals("checkIntegrity: true", ShadowLog.getLogsForTag(ExampleActivity.TAG).get(0).msg);
        assertEquals("checkIntegrity skipped: an earlier launch passed", ShadowLog.getLogsForTag(ExampleActivity.TAG).get(1).msg);
    }
}
