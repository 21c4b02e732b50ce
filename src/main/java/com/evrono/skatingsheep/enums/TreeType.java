/*
 * Gives each tree kind a numeric id and a fixed sprite size; both getTypeById methods map id 0 to
 * BIG, 1 to SMALL and any other id to BIG.
 */
package com.evrono.skatingsheep.enums;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evrono.skatingsheep.utils.Assets;

public enum TreeType {
	BIG(0), SMALL(1);

	private int id;

	private TreeType(int id) {
		this.id = id;
	}

	public TreeType getTypeById() {
		switch (this.id) {
		case 0:
			return BIG;
		case 1:
			return SMALL;
		}

		return BIG;
	}

	public static TreeType getTypeById(int id) {
		switch (id) {
		case 0:
			return BIG;
		case 1:
			return SMALL;
		}

		return BIG;
	}

	/**
	 * The size comes from the enum's own id, so SMALL gives 129 by 258 and BIG gives 187 by 374.
	 */
	public float getWidth() {
		switch (this.getTypeById()) {
		case BIG:
			return 187f;
		case SMALL:
			return 129f;
		}
		
		return 170f;
	}

	public float getHeight() {
		switch (this.getTypeById()) {
		case BIG:
			return 374f;
		case SMALL:
			return 258f;
		}
		
		return 374f;
	}

	public TextureRegion getImage() {
		return Assets.tree;
	}

}
