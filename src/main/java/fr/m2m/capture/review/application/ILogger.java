package fr.m2m.capture.review.application;

/**
 * Receives the messages of the exports, one line at a time.
 */
public interface ILogger
{
    /**
     * Called once per message. A message may itself hold line breaks.
     */
    void println(String message);
}
