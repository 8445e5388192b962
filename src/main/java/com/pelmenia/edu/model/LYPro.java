/*
 * Holds a tenant's id and tenantName as plain read-write string properties.
 */
package com.pelmenia.edu.model;

public class LYPro {
    private String id;
    private String tenantName;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTenantName() { return tenantName; }
    public void setTenantName(String tenantName) { this.tenantName = tenantName; }
}
