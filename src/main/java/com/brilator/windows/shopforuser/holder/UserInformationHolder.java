/*
 * Carries one user's registration details, all as strings, through a constructor that sets every
 * field and a getter and setter per field. Unlike EditUserInformationHolder it has no numeric id,
 * but it adds a registration_secret_value kept next to the password.
 */
package com.brilator.windows.shopforuser.holder;

public class UserInformationHolder {
    private String registration_name;
    private String registration_phone;
    private String registration_address;
    private String registration_pass;
    private String registration_date;
    /**
     * KeyClass.registration_secret_value holds this same name as its key text, and DataPacket puts
     * a value under that literal key when it builds the login body.
     */
    private String registration_secret_value;

    /**
     * Six string arguments in the order name, phone, address, pass, date, secret value; because
     * all of them are strings, a misordered call still compiles and stores values in the wrong
     * fields.
     */
    public UserInformationHolder(String registration_name, String registration_phone, String registration_address, String registration_pass, String registration_date, String registration_secret_value) {
        this.registration_name = registration_name;
        this.registration_phone = registration_phone;
        this.registration_address = registration_address;
        this.registration_pass = registration_pass;
        this.registration_date = registration_date;
        this.registration_secret_value = registration_secret_value;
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

    public String getRegistration_secret_value() {
        return registration_secret_value;
    }

    public void setRegistration_secret_value(String registration_secret_value) {
        this.registration_secret_value = registration_secret_value;
    }
}
