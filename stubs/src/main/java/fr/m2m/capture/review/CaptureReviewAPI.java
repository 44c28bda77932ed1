// Stand-in of the acquisition review API, not the real API: reads the plain-text acquisition.txt format of the README.
package fr.m2m.capture.review;

import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.dataAccess.ITfmFmcChannelDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmPwiChannelDataAccess;
import fr.m2m.capture.review.indications.IIndication;
import fr.m2m.capture.review.salvo.ESalvoType;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.salvo.ITfmRecording;
import fr.m2m.capture.review.salvo.ITfmSalvo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringJoiner;
import java.util.stream.Collectors;

/**
 * Opens an acquisition directory by reading its file acquisition.txt: one item a line, fields
 * separated by ';', blank lines and lines starting with '#' skipped.
 */
public class CaptureReviewAPI implements ICaptureReviewAPI
{

    @Override
    public IAcquisition openAcquisition(final File acquisitionDir) throws IOException
    {
        final File file = new File(acquisitionDir, "acquisition.txt");
        final Acquisition acquisition = new Acquisition();
        final Map<String, Salvo> salvos = new LinkedHashMap<>();
        for (final String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
        {
            if (line.trim().isEmpty() || line.startsWith("#"))
            {
                continue;
            }
            // The value of an info line is the rest of the line, ';' included.
            final String[] fields = line.split(";", line.startsWith("info;") ? 4 : 0);
            switch (fields[0])
            {
                case "trigger":
                    acquisition.triggerIds.add(Integer.parseInt(fields[1]));
                    break;
                case "salvo":
                    salvos.put(fields[1], new Salvo(fields));
                    break;
                case "fmc":
                    salvos.get(fields[1]).fmc.add(new Signal(fields));
                    break;
                case "pwi":
                    salvos.get(fields[1]).pwi.add(new Signal(fields));
                    break;
                case "info":
                    acquisition.informations.add(new Information(fields));
                    break;
                case "indication":
                    acquisition.indications.add(new Indication(fields));
                    break;
                default:
                    throw new IOException(file + ": unknown line <" + line + ">");
            }
        }
        acquisition.salvos.addAll(salvos.values());
        return acquisition;
    }


    private static final class Acquisition implements IAcquisition, ICaptureReport
    {
        private final List<Integer> triggerIds = new ArrayList<>();
        private final List<ISalvo> salvos = new ArrayList<>();
        private final List<ICaptureReportInformation> informations = new ArrayList<>();
        private final List<IIndication> indications = new ArrayList<>();

        @Override
        public List<Integer> getTriggerIds()
        {
            return triggerIds;
        }

        @Override
        public List<ISalvo> getSalvos()
        {
            return salvos;
        }

        @Override
        public ICaptureReport getReport()
        {
            return this;
        }

        @Override
        public List<IIndication> getIndications()
        {
            return indications;
        }

        @Override
        public List<ICaptureReportInformation> getReportInformations()
        {
            return informations;
        }

        @Override
        public void close()
        {
            // Everything is read when the acquisition opens.
        }
    }


    /**
     * salvo;NAME;TYPE;MIN_SIGNAL;MAX_SIGNAL;REF_SIGNAL;SAMPLING_PERIOD
     */
    private static final class Salvo implements ISalvo, ITfmSalvo, ITfmRecording
    {
        private final String name;
        private final ESalvoType type;
        private final double minSignalValue;
        private final double maxSignalValue;
        private final double refSignalValue;
        private final double samplingPeriod;
        private final List<Signal> fmc = new ArrayList<>();
        private final List<Signal> pwi = new ArrayList<>();

        private Salvo(final String[] fields)
        {
            name = fields[1];
            type = ESalvoType.valueOf(fields[2]);
            minSignalValue = Double.parseDouble(fields[3]);
            maxSignalValue = Double.parseDouble(fields[4]);
            refSignalValue = Double.parseDouble(fields[5]);
            samplingPeriod = Double.parseDouble(fields[6]);
        }

        @Override
        public String getName()
        {
            return name;
        }

        @Override
        public ESalvoType type()
        {
            return type;
        }

        @Override
        public ITfmSalvo asTfmSalvo()
        {
            if (type != ESalvoType.TFM)
            {
                throw new IllegalStateException("Salvo " + name + " is not a TFM salvo");
            }
            return this;
        }

        @Override
        public ITfmRecording getRecording()
        {
            return this;
        }

        @Override
        public boolean hasFmc()
        {
            return !fmc.isEmpty();
        }

        @Override
        public boolean hasPwi()
        {
            return !pwi.isEmpty();
        }

        @Override
        public ITfmFmcChannelDataAccess createFmcChannelDataAccess()
        {
            return new ChannelDataAccess(fmc);
        }

        @Override
        public ITfmPwiChannelDataAccess createPwiChannelDataAccess()
        {
            return new ChannelDataAccess(pwi);
        }


        /**
         * The fmc or pwi lines of the salvo; a channel is a transmission channel id or a shot.
         */
        private final class ChannelDataAccess implements ITfmFmcChannelDataAccess, ITfmPwiChannelDataAccess
        {
            private final List<Signal> signals;

            private ChannelDataAccess(final List<Signal> signals)
            {
                this.signals = signals;
            }

            @Override
            public List<Integer> getTransmissionChannelIds()
            {
                return signals.stream().map(signal -> signal.channel).distinct().collect(Collectors.toList());
            }

            @Override
            public int getShotCount()
            {
                return getTransmissionChannelIds().size();
            }

            @Override
            public List<Integer> getReceptionChannelIds(final int channel)
            {
                return signals.stream().filter(signal -> signal.channel == channel)
                        .map(signal -> signal.receptionId).distinct().collect(Collectors.toList());
            }

            @Override
            public double getMinSignalValue()
            {
                return minSignalValue;
            }

            @Override
            public double getMaxSignalValue()
            {
                return maxSignalValue;
            }

            @Override
            public double getRefSignalValue()
            {
                return refSignalValue;
            }

            @Override
            public double getSamplingPeriod()
            {
                return samplingPeriod;
            }

            @Override
            public ISignalData getSignal(final int triggerId, final int channel, final int receptionId)
            {
                return signals.stream()
                        .filter(signal -> signal.triggerId == triggerId && signal.channel == channel && signal.receptionId == receptionId)
                        .findFirst()
                        .orElseThrow(() -> new NoSuchElementException("No signal for trigger " + triggerId + ", channel " + channel + ", reception " + receptionId));
            }
        }
    }


    /**
     * fmc|pwi;SALVO_NAME;TRIGGER_ID;TRANSMISSION_ID|SHOT;RECEPTION_ID;START_TIME;END_TIME;SAMPLE;...
     */
    private static final class Signal implements ISignalData
    {
        private final int triggerId;
        private final int channel;
        private final int receptionId;
        private final double startTime;
        private final double endTime;
        private final List<ISampleData> samples = new ArrayList<>();

        private Signal(final String[] fields)
        {
            triggerId = Integer.parseInt(fields[2]);
            channel = Integer.parseInt(fields[3]);
            receptionId = Integer.parseInt(fields[4]);
            startTime = Double.parseDouble(fields[5]);
            endTime = Double.parseDouble(fields[6]);
            for (int i = 7; i < fields.length; ++i)
            {
                final double value = Double.parseDouble(fields[i]);
                samples.add(() -> value);
            }
        }

        @Override
        public double getStartTime()
        {
            return startTime;
        }

        @Override
        public double getEndTime()
        {
            return endTime;
        }

        @Override
        public List<ISampleData> getSamples()
        {
            return samples;
        }
    }


    /**
     * info;TYPE;DESCRIPTION;VALUE
     */
    private static final class Information implements ICaptureReportInformation
    {
        private final ECaptureReportInformationType type;
        private final String description;
        private final String value;

        private Information(final String[] fields)
        {
            type = ECaptureReportInformationType.valueOf(fields[1]);
            description = fields[2];
            value = fields[3];
        }

        @Override
        public ECaptureReportInformationType getType()
        {
            return type;
        }

        @Override
        public String getDescription()
        {
            return description;
        }

        @Override
        public String getValue()
        {
            return value;
        }
    }


    /**
     * indication;NAME=VALUE;NAME=VALUE;...
     */
    private static final class Indication implements IIndication
    {
        private final StringJoiner text = new StringJoiner("\n");

        private Indication(final String[] fields)
        {
            for (int i = 1; i < fields.length; ++i)
            {
                text.add(fields[i].replaceFirst("=", ": "));
            }
        }

        @Override
        public String toString()
        {
            return text.toString();
        }
    }

}
