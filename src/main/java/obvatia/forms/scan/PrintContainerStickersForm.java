package obvatia.forms.scan;

import obvatia.bl.customer.Language;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.swing.ABSSettings;

/**
 * Prints container stickers.
 */
public class PrintContainerStickersForm
{
    /**
     * Prints the stickers of a packing note's containers. beforeContainersExist tells the report
     * that the stickers are printed in advance, before the containers are scanned.
     */
    public static void printContainerStickerInAdvance(boolean beforeContainersExist, int noOfStickers, long packingNoteID, Language language, String formName)
    {
        ReportEngineNew reportEngine = new ReportEngineNew("ContainerSticker.rpt");
        reportEngine.setParameter("{?PARAM_PACKINGNOTE_ID}", String.valueOf(packingNoteID));
        reportEngine.setParameter("{?PARAM_NOOFSTICKERS}", String.valueOf(noOfStickers));
        reportEngine.setParameter("{?PARAM_INADVANCE}", String.valueOf(beforeContainersExist));
        reportEngine.setParameter("{?PARAM_LANGUAGECODE}", language.getCode());
        PrintingEngineManager.getInstance().doPrintConfigured(reportEngine, null, 0, formName, true, 0, ABSSettings.getWorkstationSettings());
    }
}
