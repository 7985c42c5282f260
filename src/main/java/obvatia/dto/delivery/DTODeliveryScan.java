/*
 * Bundles the route, customer, department, distribution point and delivery point of one scan with
 * its delivery date. All fields are final and set once by the constructor, which stores what it is
 * given without null checks, so a getter returns null when null was passed.
 */
package obvatia.dto.delivery;

import obvatia.bl.customer.CustomerLink;
import obvatia.bl.customer.DeliveryPointLink;
import obvatia.bl.customer.DepartmentLink;
import obvatia.bl.customer.DistributionPointLink;
import obvatia.bl.delivery.Route;

import java.io.Serializable;

/**
 * One garment delivery scan: where it goes and on which date (yyyyMMdd).
 */
public class DTODeliveryScan implements Serializable
{
    private final Route route;
    private final CustomerLink customer;
    private final DepartmentLink department;
    private final DistributionPointLink distributionPoint;
    private final DeliveryPointLink deliveryPoint;
    /**
     * Holds the date as a yyyyMMdd number, so comparing two values as numbers orders them by date;
     * this lets scans be grouped into a map sorted by date.
     */
    private final long deliveryDate;

    public DTODeliveryScan(Route route, CustomerLink customer, DepartmentLink department, DistributionPointLink distributionPoint, DeliveryPointLink deliveryPoint, long deliveryDate)
    {
        this.route = route;
        this.customer = customer;
        this.department = department;
        this.distributionPoint = distributionPoint;
        this.deliveryPoint = deliveryPoint;
        this.deliveryDate = deliveryDate;
    }

    public Route getRoute() { return route; }

    public CustomerLink getCustomer() { return customer; }

    public DepartmentLink getDepartment() { return department; }

    public DistributionPointLink getDistributionPoint() { return distributionPoint; }

    public DeliveryPointLink getDeliveryPoint() { return deliveryPoint; }

    public long getDeliveryDate() { return deliveryDate; }
}
