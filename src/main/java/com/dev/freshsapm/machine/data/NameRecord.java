package com.dev.freshsapm.machine.data;

/**
 * A product lookup row (id, name), the same shape as ContactInfo.
 */
public class NameRecord extends ContactInfo {
}
