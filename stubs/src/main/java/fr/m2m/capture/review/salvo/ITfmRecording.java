// Stand-in of the acquisition review API, not the real API: reads the plain-text acquisition.txt format of the README.
package fr.m2m.capture.review.salvo;

import fr.m2m.capture.review.dataAccess.ITfmFmcChannelDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmPwiChannelDataAccess;

public interface ITfmRecording
{
    boolean hasFmc();

    boolean hasPwi();

    ITfmFmcChannelDataAccess createFmcChannelDataAccess();

    ITfmPwiChannelDataAccess createPwiChannelDataAccess();
}
