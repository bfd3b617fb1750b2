/*
 * Event carrying one offset value, given at construction and kept in a public, mutable field.
 */
package com.torvaro.mall.event;

/**
 * Asks MainActivity for the newbie tour, pointing at a view this far from the top of the screen.
 */
public class GetEducationHeightEvent {

	public int educationHeight;

	public GetEducationHeightEvent(int educationHeight) {
		this.educationHeight = educationHeight;
	}
}
