/*
 * Runs the report export over folders of acquisitions and checks the CSV it writes, or that it
 * writes none.
 */
package fr.m2m.capture.review.application;

import fr.m2m.capture.review.CaptureReviewAPI;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ReportExportTest
{
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesReportInformationOfEveryAcquisition() throws IOException
    {
        final File csv = new File(folder.getRoot(), "report.csv");
        Main.main(new String[] {"report", "stubs/acquisitions", csv.getPath()});
        final String[] lines = FMCExportTest.read(csv).split("\n");
        assertEquals("Operator,Part,Probe,Comment", lines[0]);
        // Rows are compared as a set because the test does not fix the order of the acquisitions.
        // The comment holding a comma comes out quoted, and the second row has an empty third
        // cell.
        assertEquals(new HashSet<>(Arrays.asList(
                "J. Martin,Weld 12,5L64,\"Root pass checked, no crack\"", "A. Durand,Weld 13,,Snapshot")),
                new HashSet<>(Arrays.asList(lines).subList(1, lines.length)));
    }

    @Test
    public void leavesOutReportWithoutValue() throws IOException
    {
        acquisition("a.capture_acq", "info;PREDEFINED;Operator;Bob\n");
        // b.gek_acq has no info line, so the expected CSV holds only the header and Bob's row from
        // a.capture_acq.
        acquisition("b.gek_acq", "trigger;1\n");
        final File csv = new File(folder.getRoot(), "report.csv");
        ReportExport.export(new CaptureReviewAPI(), folder.getRoot(), csv, message -> { });
        assertEquals("Operator\nBob\n", FMCExportTest.read(csv));
    }

    @Test
    public void writesNoCsvWithoutAcquisitionDirectory() throws IOException
    {
        // x.capture_acq is a plain file and y.other_acq has another suffix, and the export is
        // expected to write no CSV at all rather than an empty one.
        folder.newFile("x.capture_acq");
        acquisition("y.other_acq", "info;PREDEFINED;Operator;Bob\n");
        final File csv = new File(folder.getRoot(), "report.csv");
        ReportExport.export(new CaptureReviewAPI(), folder.getRoot(), csv, message -> { });
        assertFalse(csv.exists());
    }

    private void acquisition(final String name, final String text) throws IOException
    {
        Files.write(new File(folder.newFolder(name), "acquisition.txt").toPath(), text.getBytes());
    }
}
