/*
 * Holds one order as listed in My Orders: who ordered and where to deliver, its status and
 * processing state, payment and dispatch details, timestamps, a cancellation period and the
 * order's lines as MyorderDetails. Every value is the string as received, and nothing here is
 * parsed. The lines and their assignments are Serializable too, which lets a whole list of orders
 * be written into a Bundle.
 */
package com.jalrivo.aragrofarmtech.Model;

import com.jalrivo.aragrofarmtech.Bean.MyorderDetails;
import java.io.Serializable;
import java.util.List;

/**
 * One order of My Orders with its lines; Serializable, as the order list travels in a Bundle.
 */
public class MyordersModel implements Serializable {
    /**
     * The delivery place is held twice: address as one string, and street, village, mandal, dist,
     * state and pin as parts, which are the same names Cart uses for the extras it sends to
     * CheckOutList.
     */
    String id, customer_id, contact_name, address, mobile, status, total_price, processing_status,
            payment_mode, assigned_to, dispatched_on, dispatched_through, estimated_delivery_date,
            actual_delivered_date, created_at, updated_at, street, village, mandal, dist, state,
            pin, cancellation_period;
    /**
     * The order's lines; null until setGet_details is called, as there is no initializer.
     */
    List<MyorderDetails> get_details;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Customer id, payment mode, assignee, dispatch and delivery dates and updated_at have setters
     * only, so outside the package they can be stored but not read back.
     */
    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getProcessing_status() {
        return processing_status;
    }

    public void setProcessing_status(String processing_status) {
        this.processing_status = processing_status;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public void setAssigned_to(String assigned_to) {
        this.assigned_to = assigned_to;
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

    public void setActual_delivered_date(String actual_delivered_date) {
        this.actual_delivered_date = actual_delivered_date;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public String getMandal() {
        return mandal;
    }

    public void setMandal(String mandal) {
        this.mandal = mandal;
    }

    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    /**
     * Stored unparsed like created_at, so any time arithmetic between the two has to parse both
     * first.
     */
    public String getCancellation_period() {
        return cancellation_period;
    }

    public void setCancellation_period(String cancellation_period) {
        this.cancellation_period = cancellation_period;
    }

    /**
     * The getter repeats the prefix because it follows the field name get_details; code that reads
     * the lines calls getGet_details.
     */
    public List<MyorderDetails> getGet_details() {
        return get_details;
    }

    public void setGet_details(List<MyorderDetails> get_details) {
        this.get_details = get_details;
    }
}
