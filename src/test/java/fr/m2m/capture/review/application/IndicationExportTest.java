/*
 * Checks the messages logged by the indication export for a fixture with two indications and for
 * one with none.
 */
package fr.m2m.capture.review.application;

import fr.m2m.capture.review.CaptureReviewAPI;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class IndicationExportTest
{
    private final List<String> log = new ArrayList<>();

    @Test
    public void printsEachIndicationFollowedBySeparator()
    {
        // Each indication is logged as one multi-line message, and a dashed separator line follows
        // every one, the last included.
        IndicationExport.export(new CaptureReviewAPI(), new File("stubs/acquisitions/weld-fmc.capture_acq"), log::add);
        assertEquals(Arrays.asList(
                "Name: Crack 1\nPosition: 42.5 mm\nAmplitude: 80 %", "--------------------",
                "Name: Porosity 2\nPosition: 97 mm\nAmplitude: 35 %", "--------------------"), log);
    }

    @Test
    public void printsNoIndicationsFound()
    {
        // Only the single "No indications found !" message is logged, with no separator.
        IndicationExport.export(new CaptureReviewAPI(), new File("stubs/acquisitions/weld-pwi.gek_acq"), log::add);
        assertEquals(Arrays.asList("No indications found !"), log);
    }
}
