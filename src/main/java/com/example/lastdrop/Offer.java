/*
 * A mutable record of one parsed offer; available is -1 when vouchers are unlimited.
 */
package com.example.lastdrop;

public class Offer {

	public String image_url;
	public String image_url_hi;
	public String name;
	public String price;
	public boolean unlimited;
	public int available;
	public int pk;
	public double lat;
	public double lon;

	public double distance;
}
