/*
 * Groups the three values a login needs: phone, password and secret value. These are the same
 * three keys DataPacket.dataPacket writes into its JSON for the login URL.
 */
package com.brilator.windows.shopforuser.holder;

public class UserLoginHolder {
    private String registration_phone;
    private String registration_pass;
    private String registration_secret_value;

    /**
     * The argument order is phone, pass, then secret value, all strings, so the compiler cannot
     * catch two of them being swapped.
     */
    public UserLoginHolder(String registration_phone, String registration_pass, String registration_secret_value) {
        this.registration_phone = registration_phone;
        this.registration_pass = registration_pass;
        this.registration_secret_value = registration_secret_value;
    }

    public String getRegistration_phone() {
        return registration_phone;
    }

    public void setRegistration_phone(String registration_phone) {
        this.registration_phone = registration_phone;
    }

    public String getRegistration_pass() {
        return registration_pass;
    }

    public void setRegistration_pass(String registration_pass) {
        this.registration_pass = registration_pass;
    }

    public String getRegistration_secret_value() {
        return registration_secret_value;
    }

    public void setRegistration_secret_value(String registration_secret_value) {
        this.registration_secret_value = registration_secret_value;
    }
}
