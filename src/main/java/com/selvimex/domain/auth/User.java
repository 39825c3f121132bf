/*
 * Serializable user record combining login details, profile, preferences, an extension block, a
 * transient locale and brand, a tenant and business entity, and lists of addresses, groups,
 * brands, linked accounts and brand mappings. Accessors are uneven: some fields have only a getter
 * and others only a setter, so a field without a setter is filled from outside this code, for
 * example by deserialization. Every list setter stores the caller's list itself, so later changes
 * to that list show through the user.
 */
package com.selvimex.domain.auth;

import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.user.TransientBrand;
import com.selvimex.domain.user.UserAddress;
import com.selvimex.domain.user.UserBrand;
import com.selvimex.domain.user.UserBrandMapping;
import com.selvimex.domain.user.UserGroup;
import com.selvimex.domain.user.UserPreferences;
import com.selvimex.domain.user.UserProfile;
import java.io.Serializable;
import java.util.List;

public class User implements Serializable {

    /**
     * loginId and name have getters only, so code here cannot change them.
     */
    private String loginId;
    private String email;
    private String name;
    private String userType;
    private String extnlLoginId;
    private String extnlLoginPwd;
    private UserProfile userProfile;
    /**
     * userPreferences has only a getter, so it stays null unless filled from outside.
     */
    private UserPreferences userPreferences;
    private UserExtension extension;
    /**
     * Uses the project's own Locale type, written out in full, not java.util.Locale.
     */
    private com.selvimex.domain.localization.Locale transientLocale;
    private TransientBrand transientBrand;
    /**
     * tenant can be set but has no getter here, unlike businessEntity, which has only a getter.
     */
    private BusinessEntity tenant;
    private BusinessEntity businessEntity;
    private List<UserAddress> addresses;
    private List<UserGroup> userGroups;
    private List<UserBrand> userBrands;
    private List<LinkedAccount> linkedAccounts;
    /**
     * userBrandMapping is read-only and is kept separate from the userBrands list.
     */
    private List<UserBrandMapping> userBrandMapping;

    public String getLoginId() {
        return loginId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    /**
     * userType is write-only; nothing in this class returns it.
     */
    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getExtnlLoginId() {
        return extnlLoginId;
    }

    public void setExtnlLoginId(String extnlLoginId) {
        this.extnlLoginId = extnlLoginId;
    }

    public String getExtnlLoginPwd() {
        return extnlLoginPwd;
    }

    public void setExtnlLoginPwd(String extnlLoginPwd) {
        this.extnlLoginPwd = extnlLoginPwd;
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

    /**
     * Returns null when no extension block was filled in, since there is no setter for it.
     */
    public UserExtension getExtension() {
        return extension;
    }

    public com.selvimex.domain.localization.Locale getTransientLocale() {
        return transientLocale;
    }

    public void setTransientLocale(com.selvimex.domain.localization.Locale transientLocale) {
        this.transientLocale = transientLocale;
    }

    public TransientBrand getTransientBrand() {
        return transientBrand;
    }

    public void setTransientBrand(TransientBrand transientBrand) {
        this.transientBrand = transientBrand;
    }

    public void setTenant(BusinessEntity tenant) {
        this.tenant = tenant;
    }

    public BusinessEntity getBusinessEntity() {
        return businessEntity;
    }

    public List<UserAddress> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<UserAddress> addresses) {
        this.addresses = addresses;
    }

    public List<UserGroup> getUserGroups() {
        return userGroups;
    }

    public List<UserBrand> getUserBrands() {
        return userBrands;
    }

    /**
     * The only accessor for linkedAccounts, so the list cannot be read back from a User.
     */
    public void setLinkedAccounts(List<LinkedAccount> linkedAccounts) {
        this.linkedAccounts = linkedAccounts;
    }

    public List<UserBrandMapping> getUserBrandMapping() {
        return userBrandMapping;
    }

    /**
     * Static nested class, so an extension can be created and serialized without a User instance.
     * It holds codes 01 to 04 and 06, with no 05; extn06Code has only a getter, while the other
     * four can also be set.
     */
    public static class UserExtension implements Serializable {
        private String extn01Code;
        private String extn02Code;
        private String extn03Code;
        private String extn04Code;
        private String extn06Code;

        public String getExtn01Code() {
            return extn01Code;
        }

        public void setExtn01Code(String extn01Code) {
            this.extn01Code = extn01Code;
        }

        public String getExtn02Code() {
            return extn02Code;
        }

        public void setExtn02Code(String extn02Code) {
            this.extn02Code = extn02Code;
        }

        public String getExtn03Code() {
            return extn03Code;
        }

        public void setExtn03Code(String extn03Code) {
            this.extn03Code = extn03Code;
        }

        public String getExtn04Code() {
            return extn04Code;
        }

        public void setExtn04Code(String extn04Code) {
            this.extn04Code = extn04Code;
        }

        public String getExtn06Code() {
            return extn06Code;
        }
    }
}
