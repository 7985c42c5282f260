/*
 * Runs JGenerateGarmentDN on its own from the command line, outside the garment delivery note
 * table. main takes an optional leading --calendar flag, builds the form on the Swing event thread
 * through createForm and shows it in a modal dialog whose OK button prints the form's values once
 * validateFields passes. createForm turns each scan string into a DTODeliveryScan. It loads
 * customer, department and distribution point by id through the server's CustomerMgr and builds
 * route and delivery point locally. It then hands the form one list of distinct values per kind,
 * plus the scans grouped by delivery date.
 */
package obvatia.forms.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.customer.DeliveryPointLink;
import obvatia.bl.customer.DepartmentLink;
import obvatia.bl.customer.DistributionPointLink;
import obvatia.bl.delivery.Route;
import obvatia.dto.delivery.DTODeliveryScan;
import obvatia.proxy.CustomerMgr;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Plays the garment delivery note table: shows JGenerateGarmentDN for the scans given as
 * arguments, each "route,customerId,departmentId,dpointId,deliveryPoint,yyyyMMdd", and on OK prints
 * the colli count, the scan containers option and the employee id. --calendar uses the delivery
 * calendar. Customer, department and distribution point are ids in the server's data.
 */
public final class GenerateGarmentDNExample
{
    private GenerateGarmentDNExample()
    {
    }

    public static void main(String[] args) throws Exception
    {
        // Only the first argument is checked for the flag; a --calendar in any other place is
        // taken as a scan and fails to parse as numbers.
        boolean calendar = args.length > 0 && args[0].equals("--calendar");
        // With ["--calendar", a, b] the scans are [a, b]; with no arguments the array is empty and
        // the form gets empty lists and an empty date map.
        String[] scans = Arrays.copyOfRange(args, calendar ? 1 : 0, args.length);
        // invokeAndWait returns only after the modal dialog is closed, because setVisible(true)
        // blocks inside this runnable until then. An exception thrown in here, such as a failed
        // scan load, reaches main wrapped in an InvocationTargetException, so the exit below is
        // not reached.
        SwingUtilities.invokeAndWait(() -> {
            JGenerateGarmentDN form = createForm(calendar, scans);
            JDialog dialog = new JDialog((Frame) null, "Garment delivery note", true);
            JButton ok = new JButton("OK");
            JButton cancel = new JButton("Cancel");
            ok.addActionListener(e -> {
                // When validation fails nothing is printed and the dialog stays open for another
                // try.
                if (form.validateFields())
                {
                    System.out.println("Colli: " + form.getNumberOfColli());
                    System.out.println("Scan containers: " + form.isScanContainers());
                    System.out.println("Employee: " + form.employeeID);
                    dialog.dispose();
                }
            });
            cancel.addActionListener(e -> dialog.dispose());
            JPanel buttons = new JPanel();
            buttons.add(ok);
            buttons.add(cancel);
            dialog.add(form, BorderLayout.CENTER);
            dialog.add(buttons, BorderLayout.SOUTH);
            dialog.pack();
            dialog.setLocationRelativeTo(null);
            dialog.setVisible(true);
        });
        // Runs once the dialog has closed by OK, Cancel or the window's close button, since each
        // of these ends the blocking setVisible call.
        System.exit(0);
    }

    /**
     * The form set up for the scans, as the garment delivery note table would show it.
     */
    static JGenerateGarmentDN createForm(boolean calendar, String... scans)
    {
        CustomerMgr mgr = ProxyAppServer.getInstance().getCustomerMgr();
        List<DTODeliveryScan> list = new ArrayList<>();
        for (String scan : scans)
        {
            // Every comma-separated part must be a plain long: a space or a letter throws
            // NumberFormatException, and fewer than six parts makes the indexing below throw
            // ArrayIndexOutOfBoundsException; parts after the sixth are ignored.
            long[] f = Arrays.stream(scan.split(",")).mapToLong(Long::parseLong).toArray();
            try
            {
                // Field 0 serves as both id and number of the route, and field 4 as both id and
                // code of the delivery point, each with an empty description; fields 1 to 3 are
                // ids loaded from the server, and field 5 is kept as the delivery date.
                list.add(new DTODeliveryScan(new Route(f[0], f[0], ""), (CustomerLink) mgr.genericLoad(f[1], CustomerLink.class), (DepartmentLink) mgr.genericLoad(f[2], DepartmentLink.class), (DistributionPointLink) mgr.genericLoad(f[3], DistributionPointLink.class), new DeliveryPointLink(f[4], f[4], ""), f[5]));
            }
            catch (RemoteException e)
            {
                throw new IllegalStateException(e);
            }
        }
        // With the flag, an anonymous subclass answers true to isUseDeliveryCalendar; otherwise
        // the form keeps its own answer.
        JGenerateGarmentDN form = calendar ? new JGenerateGarmentDN()
        {
            @Override
            protected boolean isUseDeliveryCalendar()
            {
                return true;
            }
        } : new JGenerateGarmentDN();
        form.setProcessingBusinessUnitID(ABSSettings.getCurrentBusinessUnit().getID());
        form.jbInit();
        // The TreeMap keeps the dates ascending, and yyyyMMdd numbers sort like the dates they
        // hold, so the earliest delivery date comes first.
        Map<Long, List<DTODeliveryScan>> byDate = list.stream().collect(Collectors.groupingBy(DTODeliveryScan::getDeliveryDate, TreeMap::new, Collectors.toList()));
        form.setRedisplayFields(distinct(list, DTODeliveryScan::getRoute), distinct(list, DTODeliveryScan::getCustomer), distinct(list, DTODeliveryScan::getDepartment), distinct(list, DTODeliveryScan::getDistributionPoint), distinct(list, DTODeliveryScan::getDeliveryPoint), byDate);
        return form;
    }

    /**
     * The scans' distinct values, told apart by id.
     */
    private static <T extends PersistentObject> List<T> distinct(List<DTODeliveryScan> scans, Function<DTODeliveryScan, T> value)
    {
        Map<Long, T> byID = new LinkedHashMap<>();
        // Keeps the first object seen for each id, in first-seen order: customers with ids 7, 9, 7
        // give a list of two, 7 then 9. A null value would throw NullPointerException at getID.
        scans.forEach(s -> byID.putIfAbsent(value.apply(s).getID(), value.apply(s)));
        return new ArrayList<>(byID.values());
    }
}
