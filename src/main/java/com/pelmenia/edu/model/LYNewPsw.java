/*
 * Holds a tenant id, a phone number and a password as plain read-write properties, with no checks
 * on any value.
 */
package com.pelmenia.edu.model;

public class LYNewPsw {
    private String tenantId;
    private String phone;
    private String password;

    public String getTenantId() { return tenantId; }
    public void setTenantId(String tenantId) { this.tenantId = tenantId; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
}
