/*
 * Checks two scheduling helpers: choosing which schedule age applies to a child, and turning a
 * birth date into an age in whole months.
 */
package com.torrelix.vaccine;

import static org.junit.Assert.assertEquals;

import com.torrelix.vaccine.model.Vaccine;
import com.torrelix.vaccine.tool.Tools;

import org.junit.Test;

import java.util.ArrayList;

public class ToolsTest {

    @Test
    public void scheduleSlotIsTheLastAgeNotAboveTheChildsAge() {
        ArrayList<Vaccine> ages = new ArrayList<Vaccine>();
        // The duplicate "0" mirrors a schedule with several vaccines at one age, so matching must
        // return the age value itself and not a position.
        for (String time : new String[]{"0", "0", "2", "9", "24"}) {
            Vaccine vaccine = new Vaccine();
            vaccine.setTime(time);
            ages.add(vaccine);
        }
        assertEquals("0", Tools.identifyMonth(ages, 0));
        // At eight months the next age, 9, is already too high, so the last age not above the
        // child's age is 2.
        assertEquals("2", Tools.identifyMonth(ages, 8));
        assertEquals("9", Tools.identifyMonth(ages, 9));
        // Past every age, the last entry, 24, still applies.
        assertEquals("24", Tools.identifyMonth(ages, 40));
    }

    @Test
    public void ageInMonthsCountsAcrossYears() {
        // Fourteen months spans a year boundary, so the count must include the year difference as
        // well as the month field.
        assertEquals(14, Tools.getMonthOfBirth(AppTest.birth(AppTest.monthsAgo(14))));
    }
}
