package com.radio4ne.radioengine.models;

/**
 * Stand-in for the radio engine's stream description (the engine library can't be had here).
 */
public class RadioStreamData {
	public String radioTitle;

	public RadioStreamData(String radioTitle) {
		this.radioTitle = radioTitle;
	}
}
