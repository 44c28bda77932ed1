/*
 * Scans a directory for acquisition folders, opens each one through the review API and gathers its
 * report information entries into a CSV file. A first pass collects the distinct entry
 * descriptions as column headers in three groups: other types, user-defined, then comments. A
 * second pass writes the header row and one row per acquisition, reusing a single CSVBuffer that
 * is flushed to the writer and cleared after each row.
 */
package fr.m2m.capture.review.application;

import fr.m2m.capture.review.IAcquisition;
import fr.m2m.capture.review.ICaptureReportInformation;
import fr.m2m.capture.review.ICaptureReviewAPI;

import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Export Capture acquisitions report information to CSV.
 * Column headers follow this order :\n
 * 1./ Predefined information heads,\n
 *      except comments\n
 * 2./ User defined information heads\n
 * 3./ Comments\n
 * Reports without any value are skipped.\n
 */
public class ReportExport
{
    /**
     * Returns early with a stderr message when no acquisition folder is found. IOExceptions raised
     * while writing the CSV come out wrapped in a RuntimeException.
     */
    public static void export(ICaptureReviewAPI captureReviewAPI, File captureAcqDirFile, File csvFile, ILogger logger) throws IOException {
        // Find capture acquisition files
        File[] captureAcqFiles = captureAcqDirFile.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // Only directories whose names end in one of the two acquisition suffixes qualify;
                // plain files are ignored.
                return (pathname.isDirectory())
                        && (   pathname.getName().endsWith(".capture_acq")
                        || pathname.getName().endsWith(".gek_acq") );
            }
        });

        // listFiles returns null when the path is not a readable directory, so both null and empty
        // end the export.
        if ( (captureAcqFiles == null) || (captureAcqFiles.length == 0) ) {
            System.err.println("No Capture acquisition files found !");
            return;
        }

        // Get each column header identifiers, to output in CSV
        List<String> columnsPredefinedFirst = new ArrayList<>();
        // Each group keeps headers in first-seen order without duplicates. For example, if A has
        // Operator (other), Site (user) and Notes (comments) and B has Site and Batch (user), the
        // header is Operator, Site, Batch, Notes.
        List<String> columnsDefinedByUser = new ArrayList<>();
        List<String> columnsPredefinedLast = new ArrayList<>();

        List<List<ICaptureReportInformation>> reports = new ArrayList<>();
        for (File captureAcqFile : captureAcqFiles) {
            // The acquisition is closed once its report list is read; only the list is kept for
            // the second pass.
            try (IAcquisition acquisition = captureReviewAPI.openAcquisition(captureAcqFile)) {
                List<ICaptureReportInformation> reportInfos = acquisition.getReport().getReportInformations();
                reports.add(reportInfos);
                for (ICaptureReportInformation captureReportInformation : reportInfos) {
                    switch (captureReportInformation.getType()) {
                        case USER_DEFINED:
                            if (!columnsDefinedByUser.contains(captureReportInformation.getDescription())) {
                                columnsDefinedByUser.add(captureReportInformation.getDescription());
                            }
                            break;
                        case COMMENTS:
                            if (!columnsPredefinedLast.contains(captureReportInformation.getDescription())) {
                                columnsPredefinedLast.add(captureReportInformation.getDescription());
                            }
                            break;
                        // Any type other than user-defined or comments falls into the first column
                        // group.
                        default:
                            if (!columnsPredefinedFirst.contains(captureReportInformation.getDescription())) {
                                columnsPredefinedFirst.add(captureReportInformation.getDescription());
                            }
                    }
                }
            }
        }

        if (reports.size() == 0) {
            System.err.println("No Capture report information found !");
            return;
        }


        try (FileWriter writer = new FileWriter(csvFile)) {
            CSVBuffer csvBuffer = new CSVBuffer();

            // Write heading row
            for (String columnName : columnsPredefinedFirst) {
                csvBuffer.print(columnName);
            }
            for (String columnName : columnsDefinedByUser) {
                csvBuffer.print(columnName);
            }
            for (String columnName : columnsPredefinedLast) {
                csvBuffer.print(columnName);
            }
            // The header is written and the buffer cleared before any data row, so rows never mix
            // with header fields.
            csvBuffer.newline();
            writer.write(csvBuffer.toString());
            csvBuffer.clear();

            for (List<ICaptureReportInformation> reportInfos : reports) {
                boolean writeData = false;
                // Non-short-circuit |= runs all three calls, so every column gets a field even
                // after a match was found.
                writeData |= writeColumnValues(columnsPredefinedFirst, reportInfos, csvBuffer);
                writeData |= writeColumnValues(columnsDefinedByUser, reportInfos, csvBuffer);
                writeData |= writeColumnValues(columnsPredefinedLast, reportInfos, csvBuffer);

                if (writeData )
                {
                    csvBuffer.newline();
                    writer.write(csvBuffer.toString());
                    csvBuffer.clear();
                }
                else
                {
                    // Clearing drops the empty fields printed for a report with no matching entry,
                    // so no blank row is written.
                    csvBuffer.clear();
                }
            }
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Prints exactly one field per column, the value of the first entry whose description matches.
     * It returns true if at least one column matched.
     */
    static
    private boolean writeColumnValues(List<String> columns, List<ICaptureReportInformation> reportInfos, CSVBuffer csvBuffer) {
        boolean writeData = false;

        for (String columnName : columns) {
            boolean found = false;
            for (ICaptureReportInformation reportInfo : reportInfos) {
                if (reportInfo.getDescription().equals(columnName)) {
                    csvBuffer.print(reportInfo.getValue());
                    found = true;
                    writeData = true;
                    break;
                }
            }
            if (!found) {
                // An empty field keeps later columns aligned with the header.
                csvBuffer.print("");
            }
        }
        return writeData;
    }
}
