/*
 * Holds the logged-in user's identity, tenant, business entity, locales, brand data, roles and
 * password state as a plain bean. Each field starts null, and nothing here checks or derives a
 * value. Most fields have a getter and a setter. The three password fields and every Tenant field
 * have getters only, and no code in this class assigns them.
 */
package models;

import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.common.Locale;
import com.selvimex.domain.user.Role;
import com.selvimex.domain.user.TransientBrand;
import com.selvimex.domain.user.UserBrand;
import com.selvimex.domain.user.UserBrandMapping;
import com.selvimex.domain.user.UserPreferences;
import com.selvimex.domain.user.UserProfile;

import java.util.List;

/**
 * The logged-in user as the login call returns it (items[0]); kept as JSON in the user
 * preferences under USER_SESSION_INFO.
 */
public class UserSessionInfo {

    /**
     * Kept as text, like loginId and typeCode; nothing here parses it.
     */
    private String id;
    private String loginId;
    private String name;
    private String email;
    private String typeCode;
    /**
     * The nested Tenant type below, not a domain class.
     */
    private Tenant tenant;
    private BusinessEntity businessEntity;
    private Locale locale;
    /**
     * Same type as locale but a separate field; neither value is derived from the other.
     */
    private Locale transientLocale;
    private TransientBrand transientBrand;
    private UserProfile userProfile;
    private UserPreferences userPreferences;
    /**
     * The list fields may be null as well as empty, since nothing initialises them.
     */
    private List<Role> roles;
    private List<UserBrand> userBrands;
    private List<UserBrandMapping> brandMappings;
    /**
     * The three password fields are Strings, not booleans, so a caller must compare their text to
     * read a flag.
     */
    private String passwordPolicy;
    private String passwordExpired;
    private String passwordChangeRequired;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public Tenant getTenant() {
        return tenant;
    }

    public void setTenant(Tenant tenant) {
        this.tenant = tenant;
    }

    public BusinessEntity getBusinessEntity() {
        return businessEntity;
    }

    public void setBusinessEntity(BusinessEntity businessEntity) {
        this.businessEntity = businessEntity;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public Locale getTransientLocale() {
        return transientLocale;
    }

    public void setTransientLocale(Locale transientLocale) {
        this.transientLocale = transientLocale;
    }

    public TransientBrand getTransientBrand() {
        return transientBrand;
    }

    public void setTransientBrand(TransientBrand transientBrand) {
        this.transientBrand = transientBrand;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public UserPreferences getUserPreferences() {
        return userPreferences;
    }

    public void setUserPreferences(UserPreferences userPreferences) {
        this.userPreferences = userPreferences;
    }

    public List<Role> getRoles() {
        return roles;
    }

    public void setRoles(List<Role> roles) {
        this.roles = roles;
    }

    public List<UserBrand> getUserBrands() {
        return userBrands;
    }

    public void setUserBrands(List<UserBrand> userBrands) {
        this.userBrands = userBrands;
    }

    public List<UserBrandMapping> getBrandMappings() {
        return brandMappings;
    }

    public void setBrandMappings(List<UserBrandMapping> brandMappings) {
        this.brandMappings = brandMappings;
    }

    /**
     * No setter exists for this field or the two below it.
     */
    public String getPasswordPolicy() {
        return passwordPolicy;
    }

    public String getPasswordExpired() {
        return passwordExpired;
    }

    public String getPasswordChangeRequired() {
        return passwordChangeRequired;
    }

    /** The user's tenant: its record id, its tenant id and code. */
    public static class Tenant {
        /**
         * id and tenantId are separate boxed Longs; either one can be null.
         */
        private Long id;
        private Long tenantId;
        private String code;
        private String name;

        public Long getId() {
            return id;
        }

        public Long getTenantId() {
            return tenantId;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
