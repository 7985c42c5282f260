/*
 * A stand-in for the report engine, which can't be had: it only keeps the report's name and its
 * parameters in the order they are set.
 */
package obvatia.newprintingengine;

import java.util.LinkedHashMap;

public class ReportEngineNew
{
    final String report;
    final LinkedHashMap<String, String> parameters = new LinkedHashMap<>();

    public ReportEngineNew(String report)
    {
        this.report = report;
    }

    public void setParameter(String name, String value)
    {
        parameters.put(name, value);
    }
}
