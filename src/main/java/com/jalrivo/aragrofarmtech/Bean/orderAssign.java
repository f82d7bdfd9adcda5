/*
 * Carries one assignment of an order line: the order, line and item it belongs to, the quantity
 * assigned, who it is assigned to, its processing status and its dispatch and delivery details.
 * There are only setters, so the values can be read only through the package-private fields.
 * Serializable, which lets it be written out inside the MyorderDetails that lists it.
 */
package com.jalrivo.aragrofarmtech.Bean;

import java.io.Serializable;

/**
 * One assignment of an order line to a supplier, as the server reports it.
 */
public class orderAssign implements Serializable {
    /**
     * Dates and status stay the unparsed strings given to the setters.
     */
    String id, order_id, order_detail_id, item_id, quantity, assigned_to, processing_status,
            dispatched_on, dispatched_through, estimated_delivery_date, actual_delivery_date;

    public void setId(String id) {
        this.id = id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_detail_id(String order_detail_id) {
        this.order_detail_id = order_detail_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setAssigned_to(String assigned_to) {
        this.assigned_to = assigned_to;
    }

    public void setProcessing_status(String processing_status) {
        this.processing_status = processing_status;
    }

    public void setDispatched_on(String dispatched_on) {
        this.dispatched_on = dispatched_on;
    }

    public void setDispatched_through(String dispatched_through) {
        this.dispatched_through = dispatched_through;
    }

    public void setEstimated_delivery_date(String estimated_delivery_date) {
        this.estimated_delivery_date = estimated_delivery_date;
    }

    public void setActual_delivery_date(String actual_delivery_date) {
        this.actual_delivery_date = actual_delivery_date;
    }
}
