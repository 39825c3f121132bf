/*
 * Holds a list of users and a list of technicians, where each technician carries a code, contact
 * entries and name details through the static nested classes. The chain Technician,
 * TechnicianContact, Contact leads to an email, and Technician, TechnicianDetails leads to first
 * and last names. No field has an initializer, so any link in these chains can be null.
 */
package com.selvimex.domain.entityform;

import com.selvimex.domain.auth.User;
import java.io.Serializable;
import java.util.List;

public class TechOnBoardFormValue implements Serializable {

    private List<User> users;
    private List<Technician> technicians;

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    /**
     * technicians has a getter but no setter here; the returned list is the stored reference, so
     * changes to it change this object.
     */
    public List<Technician> getTechnicians() {
        return technicians;
    }

    public static class Technician implements Serializable {
        private String code;
        private List<TechnicianContact> contacts;
        private TechnicianDetails details;

        /**
         * Technician's code can be written here but has no getter, so it cannot be read back
         * through this class.
         */
        public void setCode(String code) {
            this.code = code;
        }

        public List<TechnicianContact> getContacts() {
            return contacts;
        }

        public TechnicianDetails getDetails() {
            return details;
        }
    }

    public static class TechnicianContact implements Serializable {
        private Contact contact;

        public Contact getContact() {
            return contact;
        }
    }

    public static class Contact implements Serializable {
        private String email;

        public String getEmail() {
            return email;
        }
    }

    public static class TechnicianDetails implements Serializable {
        private String firstName;
        private String lastName;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }
    }
}
