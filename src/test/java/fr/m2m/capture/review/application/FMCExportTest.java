/*
 * Runs the FMC export on two fixture acquisitions and on one written into a temporary folder,
 * checking the CSV text or the last logged message.
 */
package fr.m2m.capture.review.application;

import fr.m2m.capture.review.CaptureReviewAPI;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FMCExportTest
{
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final List<String> log = new ArrayList<>();

    @Test
    public void exportsFirstFrameOfTfmSalvoSkippingConventionalSalvo() throws IOException
    {
        final File csv = new File(folder.getRoot(), "fmc.csv");
        // Goes through Main.main, so the argument dispatch of the "fmc" command is tested along
        // with the export.
        Main.main(new String[] {"fmc", "stubs/acquisitions/weld-fmc.capture_acq", csv.getPath()});
        // Expected layout: the channel counts, a blank line, the signal range and sampling period,
        // two blank lines, a header, then one row per transmission and reception pair with start
        // time, end time, sample count and samples.
        assertEquals("Transmission channel count,2\nReception channel count,2\n\n"
                + "Signal value min,-2048\nSignal value max,2047\nSignal value ref,0\nSampling period,0.03\n\n\n"
                + "Transmission Channel,Reception Channel,Start time,End time,Sample count,Sample#1,Sample#2\n"
                + "1,1,10.0,10.075,3,12,-40.5,3\n1,2,10.0,10.075,3,7,0.12346,-8\n"
                + "2,1,12.5,12.575,3,-1,2,3\n2,2,12.5,12.575,3,4,5,6\n", read(csv));
    }

    @Test
    public void exportsPwiChannelsOfSalvoWithoutFmc() throws IOException
    {
        final File csv = new File(folder.getRoot(), "pwi.csv");
        FMCExport.export(new CaptureReviewAPI(), new File("stubs/acquisitions/weld-pwi.gek_acq"), csv, log::add);
        final String text = read(csv);
        assertTrue(text, text.startsWith("Shot count,2\nReception channel count,2\n"));
        // For PWI data, the first column is the shot, counted from 0, where FMC rows carry the
        // transmission channel.
        assertTrue(text, text.endsWith("Shot,Reception channel,Start time,End time,Sample count,Sample#1,Sample#2\n"
                + "0,1,5.0,5.1,2,100,-200\n0,2,5.0,5.1,2,300,-400\n1,1,6.0,6.1,2,1.5,2.5\n1,2,6.0,6.1,2,-3.5,4.5\n"));
    }

    @Test
    public void logsNoFmcSalvoWhenNoTfmSalvoHoldsChannelData() throws IOException
    {
        final File acquisition = folder.newFolder("a.capture_acq");
        // Salvo T is TFM but has no fmc line, and the only fmc line (trigger 1, channel 1,
        // reception 1, times 0 to 1, sample 5) belongs to conventional salvo C, so no salvo
        // qualifies.
        Files.write(new File(acquisition, "acquisition.txt").toPath(),
                "trigger;1\nsalvo;T;TFM;0;1;0;1\nsalvo;C;CONVENTIONAL;0;1;0;1\nfmc;C;1;1;1;0;1;5\n".getBytes());
        final File csv = new File(folder.getRoot(), "none.csv");
        FMCExport.export(new CaptureReviewAPI(), acquisition, csv, log::add);
        assertEquals("No FMC salvo found !", log.get(log.size() - 1));
        assertFalse(csv.exists());
    }

    /**
     * Decodes with the platform default charset; ReportExportTest reuses this helper.
     */
    static String read(final File file) throws IOException
    {
        return new String(Files.readAllBytes(file.toPath()));
    }
}
