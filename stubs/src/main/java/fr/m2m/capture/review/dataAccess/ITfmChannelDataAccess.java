// Stand-in of the acquisition review API, not the real API: reads the plain-text acquisition.txt format of the README.
package fr.m2m.capture.review.dataAccess;

import fr.m2m.capture.review.data.standard.ISignalData;
import java.util.List;

/**
 * What FMC and PWI channel data have in common; "channel" is a transmission channel id for FMC
 * data and a shot for PWI data.
 */
public interface ITfmChannelDataAccess
{
    List<Integer> getReceptionChannelIds(int channel);

    double getMinSignalValue();

    double getMaxSignalValue();

    double getRefSignalValue();

    double getSamplingPeriod();

    ISignalData getSignal(int triggerId, int channel, int receptionId);
}
