/*
 * Write-only holder of a provider key, a provider user id and a confirmation password, attached to
 * a User through setLinkedAccounts.
 */
package com.selvimex.domain.auth;

import java.io.Serializable;

public class LinkedAccount implements Serializable {

    private String confrmPassword;
    private String providerKey;
    private String providerUserId;

    public void setConfrmPassword(String confrmPassword) {
        this.confrmPassword = confrmPassword;
    }

    public void setProviderKey(String providerKey) {
        this.providerKey = providerKey;
    }

    public void setProviderUserId(String providerUserId) {
        this.providerUserId = providerUserId;
    }
}
