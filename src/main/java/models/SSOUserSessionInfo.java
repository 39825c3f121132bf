package models;

/**
 * The user item of the SSO (ticket) login; it has the fields of a password login's user.
 */
public class SSOUserSessionInfo extends UserSessionInfo {
}
