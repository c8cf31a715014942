package com.prirario.circle.core.model;

/* Implemented by model objects that belong to a company */
public interface CompanyElement {
    /**
     * Id of the company that owns this object.
     */
    String companyId();
}
