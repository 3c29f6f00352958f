/*
 * Plain data holder for one user record that adds a numeric registration id to the string fields,
 * with a constructor that fills every field and a getter and setter for each. It has no logic of
 * its own: the password and date are kept as the strings passed in, and nothing here checks or
 * formats them.
 */
package com.brilator.windows.shopforuser.holder;

public class EditUserInformationHolder {
    /**
     * The only int field here, while the rest are strings; UserInformationHolder has the same
     * string fields except that it drops this id and adds registration_secret_value.
     */
    private int registration_id;
    private String registration_name;
    private String registration_phone;
    private String registration_address;
    private String registration_pass;
    private String registration_date;

    /**
     * The arguments run id, name, phone, address, pass, date. Five of them are strings, so a call
     * that swaps two of them still compiles and quietly stores the values in the wrong fields.
     */
    public EditUserInformationHolder(int registration_id, String registration_name, String registration_phone, String registration_address, String registration_pass,String registration_date) {
        this.registration_id = registration_id;
        this.registration_name = registration_name;
        this.registration_phone = registration_phone;
        this.registration_address = registration_address;
        this.registration_pass = registration_pass;
        this.registration_date = registration_date;
    }

    public int getRegistration_id() {
        return registration_id;
    }

    public void setRegistration_id(int registration_id) {
        this.registration_id = registration_id;
    }

    public String getRegistration_name() {
        return registration_name;
    }

    public void setRegistration_name(String registration_name) {
        this.registration_name = registration_name;
    }

    public String getRegistration_phone() {
        return registration_phone;
    }

    public void setRegistration_phone(String registration_phone) {
        this.registration_phone = registration_phone;
    }

    public String getRegistration_address() {
        return registration_address;
    }

    public void setRegistration_address(String registration_address) {
        this.registration_address = registration_address;
    }

    public String getRegistration_pass() {
        return registration_pass;
    }

    public void setRegistration_pass(String registration_pass) {
        this.registration_pass = registration_pass;
    }

    public String getRegistration_date() {
        return registration_date;
    }

    public void setRegistration_date(String registration_date) {
        this.registration_date = registration_date;
    }
}
