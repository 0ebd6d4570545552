/*
 * Pins down the number parsing, time formatting, qualification lookup and rating helpers of Utils,
 * each through its edge cases.
 */
package com.jalsavex.securityonstandby.util;

import com.jalsavex.securityonstandby.model.cache.Qualification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * Integers accept surrounding spaces but give 0 for other unreadable text, including null;
     * doubles give -1 for empty or null text.
     */
    @Test
    public void numbersFromTheServerFallBackWhenUnreadable() {
        assertEquals(7, Utils.convertStringToInt(" 7 "));
        assertEquals(0, Utils.convertStringToInt("7a"));
        assertEquals(0, Utils.convertStringToInt(null));
        assertEquals(-0.1276, Utils.parseDouble(" -0.1276"), 0);
        assertEquals(-1, Utils.parseDouble(""), 0);
        assertEquals(-1, Utils.parseDouble(null), 0);
    }

    /**
     * removeSeconds drops a trailing seconds part but does not pad the hour, so 9:05:00 gives 9:05
     * while formatTime(9, 5) gives 09:05; text without seconds comes back unchanged and null stays
     * null.
     */
    @Test
    public void timesShowHoursAndMinutesOnly() {
        assertEquals("09:05", Utils.formatTime(9, 5));
        assertEquals("17:30", Utils.removeSeconds("17:30:00"));
        assertEquals("9:05", Utils.removeSeconds("9:05:00"));
        assertEquals("17:30", Utils.removeSeconds("17:30"));
        assertNull(Utils.removeSeconds(null));
    }

    private static Qualification qualification(String id, String name) {
        Qualification qualification = new Qualification();
        qualification.id = id;
        qualification.name = name;
        return qualification;
    }

    /**
     * Names follow the order of ids in the string, not the list. Blank ids are skipped, spaces
     * around ids are ignored, and an id with no match (9) is dropped. Empty text or a null list
     * gives an empty string.
     */
    @Test
    public void qualificationIdsBecomeNamesInTheirOrder() {
        List<Qualification> list = new ArrayList<>();
        list.add(qualification("1", "Door"));
        list.add(qualification("3", "CCTV"));
        list.add(qualification("7", "First Aid"));
        list.add(qualification("11", "Dogs"));
        assertEquals("First Aid, CCTV", Utils.getQualification(list, "7,3,"));
        assertEquals("Dogs, Door", Utils.getQualification(list, "11, 1,9"));
        assertEquals("", Utils.getQualification(list, ""));
        assertEquals("", Utils.getQualification(null, "1"));
    }

    /**
     * Two of three gives 5 × 2/3 = 3.33, shown as 3.3; three of four gives 3.75, shown as 3.8; all
     * zeros give 0.0 rather than failing.
     */
    @Test
    public void ratingIsFiveTimesTheShareOfYesAnswers() {
        assertEquals(10f / 3, Utils.getRatingStars(3, 2, 3), 1e-6);
        assertEquals("3.3 / 5", Utils.getRating(3, 2, 3));
        assertEquals("3.8 / 5", Utils.getRating(4, 3, 4));
        assertEquals("0.0 / 5", Utils.getRating(0, 0, 0));
    }
}
