// Stand-in of the acquisition review API, not the real API: reads the plain-text acquisition.txt format of the README.
package fr.m2m.capture.review.indications;

/**
 * An indication of a report; its toString gives one line "NAME: VALUE" per field.
 */
public interface IIndication
{
}
