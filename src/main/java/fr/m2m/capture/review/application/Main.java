/*
 * Picks one of three exports from the first argument and the argument count, opens acquisitions
 * through a new CaptureReviewAPI and sends every export message to standard output.
 */
package fr.m2m.capture.review.application;

import fr.m2m.capture.review.CaptureReviewAPI;
import fr.m2m.capture.review.ICaptureReviewAPI;

import java.io.File;
import java.io.IOException;

/**
 * Starts one export: fmc ACQUISITION_DIR CSV_FILE, indications ACQUISITION_DIR or report FOLDER CSV_FILE.
 */
public final class Main
{

    public static void main(final String[] args) throws IOException
    {
        final ICaptureReviewAPI captureReviewAPI = new CaptureReviewAPI();
        final ILogger logger = System.out::println;
        if (args.length == 3 && args[0].equals("fmc"))
        {
            FMCExport.export(captureReviewAPI, new File(args[1]), new File(args[2]), logger);
        }
        else if (args.length == 2 && args[0].equals("indications"))
        {
            IndicationExport.export(captureReviewAPI, new File(args[1]), logger);
        }
        else if (args.length == 3 && args[0].equals("report"))
        {
            ReportExport.export(captureReviewAPI, new File(args[1]), new File(args[2]), logger);
        }
        else
        {
            // Any other first word or count, such as "fmc" with only two arguments, prints this
            // usage line and ends the process with status 1.
            System.err.println("usage: fmc ACQUISITION_DIR CSV_FILE | indications ACQUISITION_DIR | report FOLDER CSV_FILE");
            System.exit(1);
        }
    }

}
