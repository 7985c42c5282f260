/*
 * A stand-in for the printing engine and its printers, which can't be had: a print is one line on
 * standard output naming the report, the form it was printed for and every parameter.
 */
package obvatia.newprintingengine;

import obvatia.bl.applicationaccess.WorkstationSettings;

public class PrintingEngineManager
{
    private static final PrintingEngineManager INSTANCE = new PrintingEngineManager();

    public static PrintingEngineManager getInstance()
    {
        return INSTANCE;
    }

    public void doPrintConfigured(ReportEngineNew engine, Object printer, int copies, String formName, boolean flag, int option, WorkstationSettings settings)
    {
        StringBuilder line = new StringBuilder("Printed " + engine.report + " for " + formName + ":");
        engine.parameters.forEach((name, value) -> line.append(' ').append(name).append('=').append(value));
        System.out.println(line);
    }
}
