package com.selvimex.warrantyclaims.activity;

/** The claim form as opened for customer users; the same form as the claim template. */
public class WarrantyClaimsEditActivity extends WarrantyClaims_template_activity {
}
