package com.selvimex.brandingapi;

public final class R {	
		
	private R() {
	 }
}
