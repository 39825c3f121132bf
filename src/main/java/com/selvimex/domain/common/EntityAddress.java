package com.selvimex.domain.common;

import java.io.Serializable;
import java.util.List;

/**
 * Holds a postal address: three street lines, city, zip, e-mail, a Country, a State, a list of
 * phones, a geographic point and a type. Most fields have a getter and a setter that store and
 * return references unchanged, with no validation. addressGeo can only be read and type can only
 * be written.
 */
public class EntityAddress implements Serializable {

    private String address1;
    private String address2;
    private String address3;
    private String city;
    private String zip;
    private String email;
    /**
     * setCountry and setState keep the passed object itself, so later changes to that Country or
     * State also show in this address.
     */
    private Country country;
    private State state;
    /**
     * The getter returns the stored list itself, so adding or removing phones through it changes
     * this address.
     */
    private List<EntityAddressPhone> addressPhones;
    private AddressGeo addressGeo;
    private String type;

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getAddress3() {
        return address3;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public List<EntityAddressPhone> getAddressPhones() {
        return addressPhones;
    }

    public void setAddressPhones(List<EntityAddressPhone> addressPhones) {
        this.addressPhones = addressPhones;
    }

    public AddressGeo getAddressGeo() {
        return addressGeo;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Latitude and longitude are text. Parse them before doing arithmetic, and expect null when no
     * point is present.
     */
    public static class AddressGeo implements Serializable {
        private String latitude;
        private String longitude;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
