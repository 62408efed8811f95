/*
 * Checks that the last-12-hours range starts twelve hours before the moment of the call.
 */
package ralnoro.dailydatausage.loader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ralnoro.dailydatausage.model.DateRange;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UsageRangesTest {
    @Test
    public void lastTwelveHoursStartsTwelveHoursBeforeNow() {
        // The clock is read before the call and again after it, so the start only has to fall
        // 43,200,000 ms before somewhere in that window, which tolerates time passing during the
        // call.
        long before = System.currentTimeMillis();
        DateRange range = UsageRanges.getLast12HoursRange(RuntimeEnvironment.getApplication());
        long twelveHours = 12 * 60 * 60 * 1000L;
        long start = range.getStart().getTimeInMillis();
        assertTrue(start >= before - twelveHours && start <= System.currentTimeMillis() - twelveHours);
    }
}
