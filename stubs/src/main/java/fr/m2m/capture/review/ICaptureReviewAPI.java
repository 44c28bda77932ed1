// Stand-in of the acquisition review API, not the real API: reads the plain-text acquisition.txt format of the README.
package fr.m2m.capture.review;

import java.io.File;
import java.io.IOException;

public interface ICaptureReviewAPI
{
    IAcquisition openAcquisition(File acquisitionDir) throws IOException;
}
