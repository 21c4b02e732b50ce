/*
 * Dialog kinds, each mapped by its id to the colour of the dialog's text: red for a warning, and
 * otherwise a fixed RGB colour made anew on each call.
 */
package com.evrono.skatingsheep.enums;

import com.badlogic.gdx.graphics.Color;

/**
 * Kinds of InformationDialog; each colours the dialog's text.
 */
public enum DialogType {
	INFO(0),
	WARNING(1);

	int id;

	DialogType(int id) {
		this.id = id;
	}

	public Color getColor() {
		switch (id) {
		case 1: return Color.RED;
		default: return new Color(161 / 255f, 93 / 255f, 148 / 255f, 1);
		}
	}
}
