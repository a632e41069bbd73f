package com.dev.freshsapm.machine.data;

/**
 * A prospect row (id, cust_name, usia), the same shape as LeadData.
 */
public class AddressRecord extends LeadData {
}
