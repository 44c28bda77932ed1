// Stand-in of the acquisition review API, not the real API: reads the plain-text acquisition.txt format of the README.
package fr.m2m.capture.review;

import fr.m2m.capture.review.salvo.ISalvo;
import java.io.Closeable;
import java.util.List;

public interface IAcquisition extends Closeable
{
    List<Integer> getTriggerIds();

    List<ISalvo> getSalvos();

    ICaptureReport getReport();
}
