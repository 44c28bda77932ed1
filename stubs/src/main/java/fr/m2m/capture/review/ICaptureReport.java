// Stand-in of the acquisition review API, not the real API: reads the plain-text acquisition.txt format of the README.
package fr.m2m.capture.review;

import fr.m2m.capture.review.indications.IIndication;
import java.util.List;

public interface ICaptureReport
{
    List<IIndication> getIndications();

    List<ICaptureReportInformation> getReportInformations();
}
