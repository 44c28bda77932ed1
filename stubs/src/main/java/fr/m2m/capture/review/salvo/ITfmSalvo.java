// Stand-in of the acquisition review API, not the real API: reads the plain-text acquisition.txt format of the README.
package fr.m2m.capture.review.salvo;

public interface ITfmSalvo
{
    ITfmRecording getRecording();
}
