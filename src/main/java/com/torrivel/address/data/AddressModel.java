/*
 * Holds one delivery address as public fields; the accessors only read them, except setPrimary,
 * and getArea joins the three area parts into one display string.
 */
package com.torrivel.address.data;

import java.io.Serializable;

/**
 * A delivery address; primary is 1 for the default address. Sent to the server as flat strings.
 */
public class AddressModel implements Serializable {

    public int id;
    /**
     * Read by isPrimary, which is true only for exactly 1; any other value, including the default
     * 0, means not the default address.
     */
    public int primary;
    public String receiver;
    public String phone;
    public String state;
    public String city;
    public String region;
    public String address;

    public boolean isPrimary() {
        return primary == 1;
    }

    public String getArea() {
        // A null part adds nothing and no separator is put between parts: state "A", city null,
        // region "C" gives "AC".
        return (state == null ? "" : state) + (city == null ? "" : city) + (region == null ? "" : region);
    }

    public int getId() {
        return id;
    }

    public void setPrimary(int primary) {
        this.primary = primary;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getPhone() {
        return phone;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }

    public String getAddress() {
        return address;
    }
}
