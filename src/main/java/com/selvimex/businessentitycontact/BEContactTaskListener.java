package com.selvimex.businessentitycontact;

import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.businessentity.BusinessEntityContact;

/**
 * Callbacks of BEContactTask: the raw response, and the first item as a contact on success.
 */
public interface BEContactTaskListener {
    void onBusinessEntityContactRetrieveTaskCompleted(MizeResponse mizeResponse);

    void getBEContactAfterRetrieved(BusinessEntityContact businessEntityContact);
}
