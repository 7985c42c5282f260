/*
 * Callbacks for the start and end of a process; JGenerationProgress calls processFinished.
 */
package obvatia.util;

public interface ABSProcessListener
{
    void processStarted();

    void processFinished();
}
