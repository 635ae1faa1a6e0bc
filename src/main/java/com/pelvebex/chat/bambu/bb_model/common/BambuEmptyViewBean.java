/*
 * Stateless type with no fields, built only through its no-argument constructor.
 */
package com.pelvebex.chat.bambu.bb_model.common;

public class BambuEmptyViewBean {
    public BambuEmptyViewBean() {}
}
