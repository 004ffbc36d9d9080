package com.bellevik.ultari.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The id-list, record and version rules that rooms, titles and updates rest on. */
@RunWith(RobolectricTestRunner.class)
public class TextUtilTest {

    @Test
    public void roomIdsAreSortedAndNamesFollowThem() {
        // Besides sorting, the duplicate kim is dropped, leaving three ids.
        assertEquals("kim,lee,park", TextUtil.normalizeIds("park,kim,lee,kim"));
        assertEquals("Kim,Lee,Park", TextUtil.alignNames("Park,Kim,Lee", "park,kim,lee"));
        // Duplicate ids collapse together with their names: s1 appears twice, so Sender does too,
        // leaving two names.
        assertEquals("Sender,Lee", TextUtil.matchNames("Sender,Lee,Sender", "s1,lee,s1"));
        assertEquals("a, b +2", TextUtil.shortenTitle(null, "a,b,c,d"));
        assertEquals(2, TextUtil.excludeId("a,b,c", "b").length);
    }

    @Test
    public void recordsAndVersions() {
        assertEquals("Kim", TextUtil.extractName("Kim#Manager#Sales#1234"));
        assertEquals("1234", TextUtil.splitInfo("Kim#Manager#Sales#1234")[3]);
        // 1.10.0 counts as newer than 1.9.9, so the fields compare as numbers, not as text; 2.0
        // against 2.0.0 is not newer.
        assertTrue(TextUtil.isNewerVersion("1.9.9", "1.10.0"));
        assertFalse(TextUtil.isNewerVersion("2.0", "2.0.0"));
        assertTrue(TextUtil.isVersionAtLeast("4.0.2", "4.0.2"));
        assertEquals("ATTACH://7/10,1,2/a.png", TextUtil.buildFileMessage("7", "/sd/a.png", "10", "1", "2"));
        assertEquals("a.png", TextUtil.extractThirdToken("ATTACH://7/10,1,2/a.png"));
        Calendar c = Calendar.getInstance();
        c.setTime(TextUtil.parseDate("20261217093005"));
        assertEquals(9, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, c.get(Calendar.SECOND));
    }
}
