// Stand-in of the acquisition review API, not the real API: reads the plain-text acquisition.txt format of the README.
package fr.m2m.capture.review;

public enum ECaptureReportInformationType
{
    PREDEFINED, USER_DEFINED, COMMENTS
}
