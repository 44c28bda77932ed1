/*
 * Prints the report indications of an acquisition through the logger: each indication's toString
 * form followed by a separator line, or a single message when the report has none. The acquisition
 * is closed by try-with-resources, and an IOException from opening or closing it is rethrown as a
 * RuntimeException.
 */
package fr.m2m.capture.review.application;

import fr.m2m.capture.review.IAcquisition;
import fr.m2m.capture.review.ICaptureReviewAPI;
import fr.m2m.capture.review.indications.IIndication;

import java.io.File;
import java.io.IOException;
import java.util.List;

public final class IndicationExport
{

    public static void export(final ICaptureReviewAPI captureReviewAPI, final File captureAcqFile, final ILogger logger)
    {
        try
        {
            try (final IAcquisition acquisition = captureReviewAPI.openAcquisition(captureAcqFile))
            {
                final List<IIndication> indications = acquisition.getReport().getIndications();
                if (indications.isEmpty())
                {
                    logger.println("No indications found !");
                }
                else
                {
                    for (final IIndication indication : indications)
                    {
                        // What is printed depends entirely on each indication's toString.
                        logger.println(indication.toString());
                        logger.println("--------------------");
                    }
                }
            }
        }
        catch (IOException ioe)
        {
            throw new RuntimeException(ioe);
        }
    }

}
