package com.selvimex.warrantyclaims.activity;

/** A warranty claim opened from the global search; the same form as the claim template. */
public class WarrantyClaimsViewActivity extends WarrantyClaims_template_activity {
}
