/*
 * Describes a business entity as read-only data: an id, codes, a name, a reference and a creator,
 * plus lists of localized names and addresses and one set of parts-catalog hotspot preferences. No
 * field has a setter and nothing here assigns them, so every getter returns null until reflection
 * or deserialization fills the object.
 */
package com.selvimex.domain.businessentity;

import java.io.Serializable;
import java.util.List;

public class BusinessEntity implements Serializable {

    private Long id;
    private String code;
    private String typeCode;
    private String name;
    private String reference;
    private String createdByUser;
    /**
     * Each Intl entry carries only a name, and the list itself may be null, so check it before
     * iterating.
     */
    private List<Intl> intl;
    private List<BusinessEntityAddress> addresses;
    private UserPreferences userPreferences;

    public Long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getName() {
        return name;
    }

    public String getReference() {
        return reference;
    }

    public String getCreatedByUser() {
        return createdByUser;
    }

    public List<Intl> getIntl() {
        return intl;
    }

    public List<BusinessEntityAddress> getAddresses() {
        return addresses;
    }

    public UserPreferences getUserPreferences() {
        return userPreferences;
    }

    /**
     * The nested types implement Serializable because Java serialization of a BusinessEntity also
     * writes its Intl and UserPreferences objects and would otherwise fail with
     * NotSerializableException.
     */
    public static class Intl implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class UserPreferences implements Serializable {
        /**
         * Hotspot colour and shape are free text; no set of allowed values is enforced here.
         */
        private String partsCatalogHotspotColor;
        private String partsCatalogHotspotShape;

        public String getPartsCatalogHotspotColor() {
            return partsCatalogHotspotColor;
        }

        public String getPartsCatalogHotspotShape() {
            return partsCatalogHotspotShape;
        }
    }
}
