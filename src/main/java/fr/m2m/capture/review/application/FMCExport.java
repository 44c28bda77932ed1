/*
 * Exports the channel signals of one frame of an acquisition to a CSV file. export opens the
 * acquisition, takes its first trigger id as the frame, and scans the salvos in order for the
 * first TFM salvo whose recording has FMC or PWI data. It hands that recording's channel data
 * access to exportFMCToCSV or exportPWIToCSV and then stops. Both writers produce the same layout:
 * a header block of counts and signal value statistics, then one row per channel pair holding the
 * ids, start and end time, sample count and every sample value.
 */
package fr.m2m.capture.review.application;

import fr.m2m.capture.review.IAcquisition;
import fr.m2m.capture.review.ICaptureReviewAPI;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.dataAccess.ITfmFmcChannelDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmPwiChannelDataAccess;
import fr.m2m.capture.review.salvo.ESalvoType;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.salvo.ITfmRecording;
import fr.m2m.capture.review.salvo.ITfmSalvo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class FMCExport
{

    /**
     * A checked IOException from opening the acquisition, closing it or writing the CSV reaches
     * the catch below and is rethrown unchecked, so callers only see a RuntimeException.
     */
    public static void export(final ICaptureReviewAPI captureReviewAPI, final File captureAcqFile, final File csvFile, final ILogger logger)
    {
        try
        {
            // Try-with-resources closes the acquisition on every exit, including the early returns
            // after an export.
            try (final IAcquisition acquisition = captureReviewAPI.openAcquisition(captureAcqFile))
            {
                // A single trigger id marks a snapshot; the flag is only logged and does not
                // change the path taken.
                final boolean acquisitionIsSnapshot = acquisition.getTriggerIds().size() == 1;
                logger.println("Acquisition Snapshot = " + acquisitionIsSnapshot);

                final List<ISalvo> salvos = acquisition.getSalvos();
                logger.println("Salvo count = " + salvos.size());

                // The first trigger id in iteration order is the frame used for every signal read;
                // an empty collection makes next() throw NoSuchElementException.
                final int frameIdx = acquisition.getTriggerIds().iterator().next();
                for (final ISalvo salvo : salvos)
                {
                    // Non-TFM salvos are skipped; within a TFM salvo FMC data wins over PWI, and
                    // the method returns after the first export, so later salvos are never
                    // written.
                    if (salvo.type() == ESalvoType.TFM)
                    {
                        final ITfmSalvo tfmSalvo = salvo.asTfmSalvo();

                        final ITfmRecording recording = tfmSalvo.getRecording();
                        if (recording.hasFmc())
                        {
                            logger.println("Export FMC Channels of Salvo " + salvo.getName() + " into File <" + csvFile.getAbsolutePath() + ">");
                            final ITfmFmcChannelDataAccess channelDataAccess = recording.createFmcChannelDataAccess();
                            exportFMCToCSV(channelDataAccess, frameIdx, csvFile, logger);
                            logger.println("Export done !");
                            return;
                        }
                        if (recording.hasPwi())
                        {
                            logger.println("Export PWI Channels of Salvo " + salvo.getName() + " into File <" + csvFile.getAbsolutePath() + ">");
                            final ITfmPwiChannelDataAccess channelDataAccess = recording.createPwiChannelDataAccess();
                            exportPWIToCSV(channelDataAccess, frameIdx, csvFile, logger);
                            logger.println("Export done !");
                            return;
                        }
                    }
                }
                // Reached when no TFM salvo has FMC or PWI data; the CSV file is then never
                // opened, so an existing file is left as it was.
                logger.println("No FMC salvo found !");
            }
        }
        catch (IOException ioe)
        {
            throw new RuntimeException(ioe);
        }
    }


    public static void exportFMCToCSV(
            final ITfmFmcChannelDataAccess channelDataAccess,
            final int frameIndex,
            final File csvFile,
            final ILogger logger) throws IOException
    {
        // FileWriter truncates any existing file, and try-with-resources closes it even if a
        // signal read throws part way through.
        try (final FileWriter fileWriter = new FileWriter(csvFile))
        {
            final CSVBuffer line = new CSVBuffer();

            // Gives formatting
            final DecimalFormat df = new DecimalFormat("0.#####");
            final DecimalFormat df2 = new DecimalFormat("0.##");
            // Locale.US fixes the decimal separator to a point whatever the default locale is. The
            // pattern 0.##### keeps up to five decimals and drops trailing zeros, so 0.1234567
            // prints as 0.12346 and 3.0 as 3; df2 keeps at most two.
            df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
            df2.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));

            line.println("Transmission channel count", channelDataAccess.getTransmissionChannelIds().size());
            // The reception count is taken from the first transmission channel only; next() throws
            // if there are no transmission channels.
            line.println("Reception channel count", channelDataAccess.getReceptionChannelIds(channelDataAccess.getTransmissionChannelIds().iterator().next()).size());
            line.println();

            line.println("Signal value min", df.format(channelDataAccess.getMinSignalValue()));
            line.println("Signal value max", df.format(channelDataAccess.getMaxSignalValue()));
            line.println("Signal value ref", df.format(channelDataAccess.getRefSignalValue()));
            line.println("Sampling period", df2.format(channelDataAccess.getSamplingPeriod()));
            line.println();

            line.println();

            // After this header line, each data row holds one column per sample, so rows are as
            // wide as their sample count.
            line.println("Transmission Channel", "Reception Channel", "Start time", "End time", "Sample count", "Sample#1", "Sample#2");
            fileWriter.append(line.toString());
            line.clear();

            // For every transmission and reception pair of the chosen frame one row is built,
            // appended to the file and the buffer cleared, so only one row is held in memory at a
            // time.
            for (final int transmissionChannelId : channelDataAccess.getTransmissionChannelIds())
            {
                for (final int receptionChannelId : channelDataAccess.getReceptionChannelIds(transmissionChannelId))
                {
                    final ISignalData signal = channelDataAccess.getSignal(frameIndex, transmissionChannelId, receptionChannelId);
                    line.print(transmissionChannelId);
                    line.print(receptionChannelId);
                    // Start and end times are printed as they are, not through df like the sample
                    // values.
                    line.print(signal.getStartTime());
                    line.print(signal.getEndTime());

                    final List<ISampleData> samples = signal.getSamples();
                    line.print(samples.size());

                    for (final ISampleData sample : samples)
                    {
                        line.print(df.format(sample.getValue()));
                    }
                    line.newline();
                    fileWriter.append(line.toString());
                    line.clear();
                }
            }
        }
    }


    /**
     * Same layout and number formatting as exportFMCToCSV, with shot indices taking the place of
     * transmission channel ids.
     */
    public static void exportPWIToCSV(
            final ITfmPwiChannelDataAccess channelDataAccess,
            final int frameIndex,
            final File csvFile,
            final ILogger logger) throws IOException
    {
        try (final FileWriter fileWriter = new FileWriter(csvFile))
        {
            final CSVBuffer line = new CSVBuffer();

            // Gives formatting
            final DecimalFormat df = new DecimalFormat("0.#####");
            final DecimalFormat df2 = new DecimalFormat("0.##");
            df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
            df2.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));

            line.println("Shot count", channelDataAccess.getShotCount());
            // Shot 0 supplies the reception count, so this call is made even when the shot count
            // is zero.
            line.println("Reception channel count", channelDataAccess.getReceptionChannelIds(0).size());
            line.println();

            line.println("Signal value min", df.format(channelDataAccess.getMinSignalValue()));
            line.println("Signal value max", df.format(channelDataAccess.getMaxSignalValue()));
            line.println("Signal value ref", df.format(channelDataAccess.getRefSignalValue()));
            line.println("Sampling period", df2.format(channelDataAccess.getSamplingPeriod()));
            line.println();

            line.println();

            line.println("Shot", "Reception channel", "Start time", "End time", "Sample count", "Sample#1", "Sample#2");
            fileWriter.append(line.toString());
            line.clear();

            // Shots are plain indices from 0 to getShotCount() - 1, used both as the row's first
            // column and as the second argument to getSignal.
            for (int shotIndex = 0; shotIndex < channelDataAccess.getShotCount(); ++shotIndex)
            {
                for (final int receptionChannelId : channelDataAccess.getReceptionChannelIds(shotIndex))
                {
                    final ISignalData signal = channelDataAccess.getSignal(frameIndex, shotIndex, receptionChannelId);
                    line.print(shotIndex);
                    line.print(receptionChannelId);
                    line.print(signal.getStartTime());
                    line.print(signal.getEndTime());

                    final List<ISampleData> samples = signal.getSamples();
                    line.print(samples.size());

                    for (final ISampleData sample : samples)
                    {
                        line.print(df.format(sample.getValue()));
                    }
                    line.newline();
                    fileWriter.append(line.toString());
                    line.clear();
                }
            }
        }
    }

}
