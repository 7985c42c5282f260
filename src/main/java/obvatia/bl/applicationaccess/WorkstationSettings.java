/*
 * Holds the workstation's switches for the delivery note employee number, container stickers,
 * container scanning and toolbar text, all false until set, plus one WorkstationExtraInfo.
 */
package obvatia.bl.applicationaccess;

import java.io.Serializable;

/**
 * Settings of the workstation the client runs on.
 */
public class WorkstationSettings implements Serializable
{
    private boolean delNoteReqEmployeeNumber;
    private boolean printContainerSticker;
    private boolean allowScanContainers;
    private boolean showToolbarText;
    /**
     * Created with the settings and never replaced, so the getter never returns null; its date
     * setting starts at 0, which locks the garment delivery note date until it is set otherwise.
     */
    private final WorkstationExtraInfo workstationExtraInfo = new WorkstationExtraInfo();

    public boolean isDelNoteReqEmployeeNumber() { return delNoteReqEmployeeNumber; }

    public void setDelNoteReqEmployeeNumber(boolean value) { delNoteReqEmployeeNumber = value; }

    public boolean isPrintContainerSticker() { return printContainerSticker; }

    public void setPrintContainerSticker(boolean value) { printContainerSticker = value; }

    public boolean isAllowScanContainers() { return allowScanContainers; }

    public void setAllowScanContainers(boolean value) { allowScanContainers = value; }

    public boolean isShowToolbarText() { return showToolbarText; }

    public void setShowToolbarText(boolean value) { showToolbarText = value; }

    public WorkstationExtraInfo getWorkstationExtraInfo() { return workstationExtraInfo; }
}
