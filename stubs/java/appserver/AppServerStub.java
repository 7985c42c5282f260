/*
 * A stand-in for the ERP application server, which can't be had. It reads everything from the
 * data file (stubs/appserver-data.txt, whose top explains the format) and computes every answer
 * from that data, keeping the changes the client makes in memory until the data is reloaded.
 */
package appserver;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.applicationaccess.WorkstationSettings;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.customer.DepartmentLink;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.DistributionPointLink;
import obvatia.bl.customer.Language;
import obvatia.bl.delivery.InternetOrder;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteVO;
import obvatia.bl.delivery.StockCountOrder;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Employee;
import obvatia.bl.plant.Plant;
import obvatia.callback.CallbackObject;
import obvatia.proxy.ApplicationAccessMgr;
import obvatia.proxy.ConfigurationMgrHelper;
import obvatia.proxy.CustomerMgr;
import obvatia.proxy.DeliveryMgr;
import obvatia.proxy.StockCountingMgr;
import obvatia.util.ABSUtil;
import obvatia.util.ProcessCancelledException;
import obvatia.util.SelectionCriteria;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static obvatia.bl.delivery.StockCountOrder.*;

@SuppressWarnings({"rawtypes", "unchecked"})
public class AppServerStub implements StockCountingMgr, DeliveryMgr, CustomerMgr, ApplicationAccessMgr, ConfigurationMgrHelper
{
    /**
     * A distribution point expected to count on a date; the fields the client can change live here.
     */
    private static class Exp
    {
        long dp, date, deadline, order;
        boolean soil;
        int skipped, index, pda = PDA_NEW;
    }

    /**
     * A count received at a date and time, for an expectation or for none.
     */
    private static class Rec
    {
        long dp, date, time, order;
        Exp exp;
    }

    /** Records by type; each record keeps its type at index 0, so field n of the format is [n]. */
    private final Map<String, List<String[]>> data = new HashMap<>();
    private final List<Exp> exps = new ArrayList<>();
    private final List<Rec> recs = new ArrayList<>();
    /** Generated packing notes: note id (also its number) to distribution point id. */
    private final Map<Long, Long> notes = new HashMap<>();
    private final Map<String, CallbackObject> jobs = new HashMap<>();
    private final List<ArrayList> reports = new ArrayList<>();
    private LocalDate today;
    private long lastOrder, lastNote;

    public AppServerStub(String dataFile) throws IOException
    {
        load(dataFile);
    }

    public static void main(String[] args) throws IOException
    {
        int port = Integer.getInteger("obvatia.appserver.port", 1099);
        new AppServerStub(args[0]).start(port);
        System.out.println("AppServer ready on port " + port);
    }

    public void start(int port) throws RemoteException
    {
        System.setProperty("java.rmi.server.hostname", System.getProperty("obvatia.appserver.host", "localhost"));
        UnicastRemoteObject.exportObject(this, 0);
        // The registry keeps this object itself, which keeps it from being collected.
        LocateRegistry.createRegistry(port).rebind("AppServer", this);
    }

    public synchronized void load(String dataFile) throws IOException
    {
        today = LocalDate.now();
        data.clear();
        exps.clear();
        recs.clear();
        notes.clear();
        jobs.clear();
        reports.clear();
        lastOrder = 0;
        lastNote = 1000;
        for (String line : Files.readAllLines(Path.of(dataFile)))
        {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#"))
            {
                String[] f = line.split("\\s*\\|\\s*", -1);
                data.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
            }
        }
        for (String[] f : all("EXP"))
        {
            Exp e = new Exp();
            e.dp = l(f[1]);
            e.date = date(f[2]);
            e.deadline = l(f[3]);
            e.soil = Boolean.parseBoolean(f[4]);
            e.order = l(f[5]);
            e.skipped = Integer.parseInt(f[6]);
            e.index = exps.size();
            exps.add(e);
            lastOrder = Math.max(lastOrder, e.order);
        }
        for (String[] f : all("REC"))
        {
            Rec r = new Rec();
            r.dp = l(f[1]);
            r.date = date(f[2]);
            r.time = l(f[3]);
            r.order = l(f[5]);
            long expDate = f[4].equals("0") ? 0 : date(f[4]);
            r.exp = exps.stream().filter(e -> e.dp == r.dp && e.date == expDate).findFirst().orElse(null);
            // A received expectation without an order of its own takes the reception's.
            if (r.exp != null && r.exp.order == 0)
            {
                r.exp.order = r.order;
            }
            recs.add(r);
            lastOrder = Math.max(lastOrder, r.order);
        }
    }

    private List<String[]> all(String type)
    {
        return data.getOrDefault(type, List.of());
    }

    private String[] get(String type, long id)
    {
        return all(type).stream().filter(f -> l(f[1]) == id).findFirst().orElse(null);
    }

    private String value(String type, String name)
    {
        return all(type).stream().filter(f -> f[1].equals(name)).map(f -> f[2]).findFirst().orElse(null);
    }

    private static long l(String s)
    {
        return Long.parseLong(s);
    }

    /** yyyyMMdd, or T, T+N, T-N: the load day plus N days. */
    private long date(String s)
    {
        return s.startsWith("T") ? ABSUtil.fromDateToLong(Date.valueOf(today.plusDays(s.length() == 1 ? 0 : l(s.substring(1))))) : l(s);
    }

    private static Time time(long t)
    {
        return Time.valueOf(LocalTime.of((int) (t / 10000), (int) (t / 100 % 100), (int) (t % 100)));
    }

    private static LocalDateTime at(long date, long time)
    {
        return LocalDateTime.of(ABSUtil.fromLongToDate(date).toLocalDate(), time(time).toLocalTime());
    }

    private static boolean isDay(String weekdays, long date)
    {
        return weekdays.isEmpty() || weekdays.indexOf('0' + ABSUtil.fromLongToDate(date).toLocalDate().getDayOfWeek().getValue()) >= 0;
    }

    // ---- Stock count orders

    private Rec recOf(Exp e)
    {
        return recs.stream().filter(r -> r.exp == e).findFirst().orElse(null);
    }

    private int status(Exp e, Rec r)
    {
        if (r == null)
        {
            return EXPECTED;
        }
        LocalDateTime received = at(r.date, r.time), deadline = at(e.date, e.deadline);
        if (!received.isAfter(deadline))
        {
            return RECEIVED;
        }
        return received.isAfter(deadline.plusMinutes(Integer.parseInt(getSettingValue("WEBORDERGRACETIME")))) ? TOO_LATE : RECEIVED_LATE;
    }

    /** The row of an expectation (e), a reception (r) or both. */
    private StockCountOrder row(Exp e, Rec r, int status)
    {
        String[] dp = get("DP", e != null ? e.dp : r.dp), dep = get("DEPT", l(dp[2])), cus = get("CUST", l(dep[2]));
        long id = e == null ? r.order : e.order != 0 ? e.order : -1 - e.index;
        boolean pda = !dp[5].isEmpty() && hasModule("PDAPERLINTERFACE");
        StockCountOrder o = new StockCountOrder(id);
        o.setCustomerID(l(cus[1]));
        o.setCustomerNumber(l(cus[2]));
        o.setCustomerName(cus[3]);
        o.setDepartmentNumber(l(dep[3]));
        o.setDepartmentDescription(dep[4]);
        o.setDpointID(l(dp[1]));
        o.setDpointNumber(l(dp[3]));
        o.setDpointDescription(dp[4]);
        o.setStatus(status);
        o.setTime(r == null ? null : Timestamp.valueOf(at(r.date, r.time)));
        o.setPackOnCountDay(Boolean.parseBoolean(dp[7]));
        o.setMobileDeviceCode(pda ? dp[5] : null);
        o.setPdaStatus(!pda ? PDA_NONE : r != null ? PDA_RECEIVED : e.pda);
        o.setPhoneNumber(dp[6].isEmpty() ? null : dp[6]);
        InternetOrder io = new InternetOrder();
        io.setID(id);
        io.setDate(ABSUtil.fromLongToDate(e != null ? e.date : r.date));
        o.setInternetOrder(io);
        if (e != null)
        {
            o.setOrderDeadline(time(e.deadline));
            o.setSoilCount(e.soil);
            o.setSkippedOrder(e.skipped);
        }
        return o;
    }

    /** Every row of a date: its expectations, then the receptions of the date for no or another day. */
    private List<StockCountOrder> rows(long date)
    {
        List<StockCountOrder> rows = new ArrayList<>();
        for (Exp e : exps)
        {
            if (e.date == date)
            {
                Rec r = recOf(e);
                rows.add(row(e, r, status(e, r)));
            }
        }
        for (Rec r : recs)
        {
            if (r.date == date && (r.exp == null || r.exp.date != date))
            {
                rows.add(row(r.exp, r, r.exp == null ? RECEIVED_NOT_EXPECTED : RECEIVED_WRONG_DAY));
            }
        }
        return rows;
    }

    private ArrayList<StockCountOrder> rows(long date, Predicate<StockCountOrder> p)
    {
        return rows(date).stream().filter(p).collect(Collectors.toCollection(ArrayList::new));
    }

    private List<Exp> expsOf(List ids)
    {
        return exps.stream().filter(e -> ids.contains(e.order)).collect(Collectors.toList());
    }

    @Override
    public synchronized ArrayList<StockCountOrder> getExpectedStockCountOrders(SelectionCriteria sc, long date)
    {
        return rows(date, o -> !o.isSoilCount() && o.getStatus() == EXPECTED && o.getPdaStatus() == PDA_NONE);
    }

    @Override
    public synchronized ArrayList<StockCountOrder> getPDAPERLStockCountOrders(SelectionCriteria sc, long date)
    {
        return rows(date, o -> !o.isSoilCount() && o.getStatus() == EXPECTED && o.getPdaStatus() != PDA_NONE);
    }

    @Override
    public synchronized ArrayList<StockCountOrder> getReceivedAndNotExpectedStockCountOrders(SelectionCriteria sc, long date, boolean onlyExpected)
    {
        return rows(date, o -> !o.isSoilCount() && (o.getStatus() >= RECEIVED && o.getStatus() <= TOO_LATE || !onlyExpected && o.getStatus() == RECEIVED_NOT_EXPECTED));
    }

    @Override
    public synchronized ArrayList<StockCountOrder> getReceivedWrongDay(SelectionCriteria sc, long date)
    {
        return rows(date, o -> !o.isSoilCount() && o.getStatus() == RECEIVED_WRONG_DAY);
    }

    @Override
    public synchronized ArrayList<StockCountOrder> getSoiledCounts(SelectionCriteria sc, long date)
    {
        return rows(date, StockCountOrder::isSoilCount);
    }

    @Override
    public synchronized StockCountOrder getStockCountOrderDetails(long internetOrderID)
    {
        for (Exp e : exps)
        {
            if (e.order == internetOrderID)
            {
                Rec r = recOf(e);
                return row(e, r, status(e, r));
            }
        }
        for (Rec r : recs)
        {
            if (r.exp == null && r.order == internetOrderID)
            {
                return row(null, r, RECEIVED_NOT_EXPECTED);
            }
        }
        return null;
    }

    @Override
    public synchronized boolean existsDeliveryVariationProcessedForIO(long internetOrderID)
    {
        return get("DV", internetOrderID) != null;
    }

    @Override
    public synchronized void resetStockCountOrder(long internetOrderID)
    {
        recs.removeIf(r -> (r.exp != null ? r.exp.order : r.order) == internetOrderID);
    }

    @Override
    public synchronized long generateInternetOrder(long customerNumber, long departmentNumber, long dpointNumber, long date)
    {
        for (Exp e : exps)
        {
            String[] dp = get("DP", e.dp), dep = get("DEPT", l(dp[2]));
            if (e.date == date && l(dp[3]) == dpointNumber && l(dep[3]) == departmentNumber && l(get("CUST", l(dep[2]))[2]) == customerNumber)
            {
                if (e.order == 0)
                {
                    e.order = ++lastOrder;
                }
                return e.order;
            }
        }
        return -1;
    }

    @Override
    public synchronized void skipOrders(ArrayList internetOrderIDs, int skippedOrder)
    {
        expsOf(internetOrderIDs).forEach(e -> e.skipped = skippedOrder);
    }

    @Override
    public synchronized void updateExtendedOrderDeadline(ArrayList internetOrderIDs, long deadline)
    {
        expsOf(internetOrderIDs).forEach(e -> e.deadline = deadline);
    }

    private List<Exp> deviceExps(String device, long date)
    {
        return exps.stream().filter(e -> e.date == date && get("DP", e.dp)[5].equals(device)).collect(Collectors.toList());
    }

    @Override
    public synchronized void updateOrdersPendingRequest(long plantID, String mobileDeviceCode, long date)
    {
        deviceExps(mobileDeviceCode, date).stream().filter(e -> e.pda == PDA_NEW).forEach(e -> e.pda = PDA_PENDING_REQUEST);
    }

    @Override
    public synchronized void cancelPendingRequest()
    {
        exps.stream().filter(e -> e.pda == PDA_PENDING_REQUEST).forEach(e -> e.pda = PDA_NEW);
    }

    @Override
    public synchronized void exportOrderRequest(Plant plant, String mobileDeviceCode, String businessUnitCode, long date) throws RemoteException
    {
        File dir = new File(getSettingValue("EXPDIRPDA"));
        dir.mkdirs();
        try (PrintWriter out = new PrintWriter(new File(dir, "VVSIN.DAT")))
        {
            for (Exp e : deviceExps(mobileDeviceCode, date))
            {
                String[] dp = get("DP", e.dp), dep = get("DEPT", l(dp[2]));
                out.println(String.join(";", plant.getCode(), businessUnitCode, mobileDeviceCode, "" + date, get("CUST", l(dep[2]))[2], dep[3], dp[3]));
                e.pda = PDA_EXPECTED;
            }
        }
        catch (IOException ex)
        {
            throw new RemoteException("Cannot write the order request", ex);
        }
    }

    // ---- Packing notes and jobs

    private PackingNote packingNote(long id, long dpID)
    {
        String[] dp = get("DP", dpID);
        PackingNote pn = new PackingNote(id);
        pn.setNoteNumber(id);
        pn.setDistributionPoint(distributionPoint(dp));
        pn.setUseOldPackingNoteReport(Boolean.parseBoolean(dp[9]));
        return pn;
    }

    @Override
    public void generatePackingNotes(CallbackObject callbackObject, long businessUnitID, ArrayList distributionPoints, long deliveryDate, long productionDate, long deadline, boolean preview, boolean reprint, int restrictGeneratePN, int routeInProgress, String minPackingDepartmentCode, String maxPackingDepartmentCode, boolean prePackingNotes, boolean splitByReference) throws ProcessCancelledException
    {
        String min = minPackingDepartmentCode == null ? "" : minPackingDepartmentCode, max = maxPackingDepartmentCode == null ? "" : maxPackingDepartmentCode;
        CallbackObject job;
        synchronized (this)
        {
            // An unfinished state is kept: it may hold a cancel that came first.
            job = jobs.get(callbackObject.getKey());
            if (job == null || job.isFinished())
            {
                jobs.put(callbackObject.getKey(), job = new CallbackObject(callbackObject.getKey()));
            }
        }
        for (Object o : distributionPoints)
        {
            synchronized (this)
            {
                if (job.isCancelled())
                {
                    job.setFinished(true);
                    throw new ProcessCancelledException("Packing note generation cancelled");
                }
                long dpID = ((DistributionPoint) o).getID();
                String code = get("DEPT", l(get("DP", dpID)[2]))[5];
                if (!min.isEmpty() && code.compareTo(min) < 0 || !max.isEmpty() && code.compareTo(max) > 0)
                {
                    continue;
                }
                PackingNote pn = packingNote(++lastNote, dpID);
                notes.put(pn.getID(), dpID);
                job.getMessages().add("Packing note " + pn.getNoteNumber() + " for distribution point " + pn.getDistributionPoint().getNumber() + " " + pn.getDistributionPoint().getDescription()
                        + ", delivery date " + new SimpleDateFormat(ABSUtil.getDatePattern(Locale.getDefault())).format(ABSUtil.fromLongToDate(deliveryDate)));
                job.getProcessedObjects().add(new PackingNoteVO(pn));
            }
            LockSupport.parkNanos(300_000_000L);
        }
        synchronized (this)
        {
            job.setFinished(true);
        }
    }

    @Override
    public synchronized long createReportParams(ArrayList parameters)
    {
        reports.add(new ArrayList(parameters));
        return reports.size();
    }

    @Override
    public synchronized CallbackObject getCallbackState(CallbackObject callbackObject)
    {
        CallbackObject job = jobs.get(callbackObject.getKey()), copy = new CallbackObject(callbackObject.getKey());
        if (job != null)
        {
            copy.getMessages().addAll(job.getMessages());
            copy.getProcessedObjects().addAll(job.getProcessedObjects());
            copy.setFinished(job.isFinished());
            copy.setCancelled(job.isCancelled());
        }
        return copy;
    }

    @Override
    public synchronized void cancelProcess(CallbackObject callbackObject)
    {
        jobs.computeIfAbsent(callbackObject.getKey(), CallbackObject::new).setCancelled(true);
    }

    // ---- Customers, employees, profile

    private Language language(long id)
    {
        String[] f = get("LANG", id);
        Language language = new Language(id);
        language.setCode(f[2]);
        language.setTranslateDescription(Boolean.parseBoolean(f[4]));
        return language;
    }

    private DistributionPoint distributionPoint(String[] f)
    {
        DistributionPoint dp = new DistributionPoint(l(f[1]));
        dp.setNumber(l(f[3]));
        dp.setDescription(f[4]);
        dp.setNoOfTransportLabels(Integer.parseInt(f[8]));
        return dp;
    }

    private Employee employee(String[] f)
    {
        Employee employee = new Employee(l(f[1]));
        employee.setEmployeeNumber(l(f[2]));
        employee.setName(f[3]);
        employee.setPlantID(l(f[4]));
        employee.setActive(Boolean.parseBoolean(f[5]));
        return employee;
    }

    @Override
    public synchronized PersistentObject genericLoad(long id, Class type)
    {
        if (type == PackingNote.class)
        {
            return notes.containsKey(id) ? packingNote(id, notes.get(id)) : null;
        }
        String[] f = get(type == Language.class ? "LANG" : type == CustomerLink.class ? "CUST" : type == DepartmentLink.class ? "DEPT" : "DP", id);
        if (f == null)
        {
            return null;
        }
        if (type == Language.class)
        {
            return language(id);
        }
        if (type == CustomerLink.class)
        {
            return new CustomerLink(id, l(f[2]), f[3]);
        }
        if (type == DepartmentLink.class)
        {
            return new DepartmentLink(id, l(f[3]), f[4]);
        }
        return type == DistributionPointLink.class ? new DistributionPointLink(id, l(f[3]), f[4]) : null;
    }

    @Override
    public synchronized ArrayList getAllDistributionPointsPerCustomer(long customerID, boolean includeInactive, long date)
    {
        return all("DP").stream().filter(f -> l(get("DEPT", l(f[2]))[2]) == customerID).map(this::distributionPoint).collect(Collectors.toCollection(ArrayList::new));
    }

    @Override
    public synchronized String getCustomerInstruction(long customerID, String context)
    {
        return all("INSTR").stream().filter(f -> l(f[1]) == customerID && f[2].equals(context)).map(f -> f[3]).findFirst().orElse(null);
    }

    @Override
    public synchronized boolean isDeliveryDay(long customerID, long departmentID, long dpointID, long date)
    {
        return isDay(get("CUST", customerID)[4], date) && (departmentID == -1 || isDay(get("DEPT", departmentID)[6], date)) && (dpointID == -1 || isDay(get("DP", dpointID)[10], date));
    }

    @Override
    public synchronized boolean isDayWithMoveIn(long customerID, long departmentID, long dpointID, long date)
    {
        return all("MOVEIN").stream().anyMatch(m ->
        {
            String[] dp = get("DP", l(m[1]));
            return date(m[2]) == date && (dpointID == -1 || l(dp[1]) == dpointID) && (departmentID == -1 || l(dp[2]) == departmentID) && l(get("DEPT", l(dp[2]))[2]) == customerID;
        });
    }

    @Override
    public synchronized ArrayList getAllEmployees()
    {
        return all("EMP").stream().map(this::employee).collect(Collectors.toCollection(ArrayList::new));
    }

    @Override
    public synchronized SysUserProfile getSysUserProfile()
    {
        String[] f = all("PROFILE").get(0), bu = get("BU", l(f[2])), pl = get("PLANT", l(bu[3]));
        Plant plant = new Plant(l(pl[1]));
        plant.setCode(pl[2]);
        plant.setLanguage(language(l(pl[3])));
        BusinessUnit businessUnit = new BusinessUnit(l(bu[1]));
        businessUnit.setCode(bu[2]);
        businessUnit.setPlant(plant);
        SysUserProfile profile = new SysUserProfile();
        profile.setEmployee(employee(get("EMP", l(f[1]))));
        profile.setBusinessUnit(businessUnit);
        profile.setLanguage(language(l(f[3])));
        all("ACCESS").forEach(a -> profile.setAccessLevel(Integer.parseInt(a[1]), Integer.parseInt(a[2])));
        return profile;
    }

    // ---- Configuration

    @Override
    public synchronized String getSettingValue(String name)
    {
        return value("SET", name);
    }

    @Override
    public synchronized boolean hasModule(String module)
    {
        return all("MODULE").stream().anyMatch(f -> f[1].equals(module));
    }

    @Override
    public synchronized WorkstationSettings getWorkstationSettings()
    {
        WorkstationSettings ws = new WorkstationSettings();
        ws.setDelNoteReqEmployeeNumber(Boolean.parseBoolean(value("WS", "DelNoteReqEmployeeNumber")));
        ws.setPrintContainerSticker(Boolean.parseBoolean(value("WS", "PrintContainerSticker")));
        ws.setAllowScanContainers(Boolean.parseBoolean(value("WS", "AllowScanContainers")));
        ws.setShowToolbarText(Boolean.parseBoolean(value("WS", "ShowToolbarText")));
        ws.getWorkstationExtraInfo().setAllowChangeGDNDelDate(Integer.parseInt(value("WS", "AllowChangeGDNDelDate")));
        return ws;
    }

    @Override
    public synchronized ArrayList getAllUniqueIdConfigurations(long businessUnitID, int type)
    {
        return all("UID").stream().filter(f -> l(f[2]) == type && (businessUnitID == -1 || l(f[3]) == businessUnitID)).map(f -> l(f[1])).collect(Collectors.toCollection(ArrayList::new));
    }
}
