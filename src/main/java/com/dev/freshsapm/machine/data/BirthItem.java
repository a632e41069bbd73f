package com.dev.freshsapm.machine.data;

/**
 * A birthday row (cust_name, usia, tanggal, cif_key), the same shape as ProfileRecord.
 */
public class BirthItem extends ProfileRecord {
}
