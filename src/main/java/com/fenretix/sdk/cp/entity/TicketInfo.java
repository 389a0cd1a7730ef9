/*
 * Plain bean holding a flight and two time strings; its setters return nothing, so unlike
 * StudyAbroadInfo it cannot be filled by chaining.
 */
package com.fenretix.sdk.cp.entity;

public class TicketInfo {

	private String flight;
	/**
	 * Stored as a raw string; no parsing or format check is done.
	 */
	private String departureArrivalTime;
	private String arrivalTime;

	public String getFlight() {
		return flight;
	}

	public void setFlight(String flight) {
		this.flight = flight;
	}

	public String getDepartureArrivalTime() {
		return departureArrivalTime;
	}

	public void setDepartureArrivalTime(String departureArrivalTime) {
		this.departureArrivalTime = departureArrivalTime;
	}

	public String getArrivalTime() {
		return arrivalTime;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

}
