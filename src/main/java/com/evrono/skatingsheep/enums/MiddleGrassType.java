/*
 * Two grass kinds that behave alike: the same atlas region, a random width from 180 to 230, a
 * height that keeps the 142 to 279 ratio, and a y at the ground line.
 */
package com.evrono.skatingsheep.enums;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.evrono.skatingsheep.utils.Assets;
import com.evrono.skatingsheep.utils.Constants;

public enum MiddleGrassType {
	SINGLE(0),
	MULTIPLE(1);
	
	int id;
	
	MiddleGrassType(int id){
		this.id = id;
	}
	
	public static MiddleGrassType getTypeById(int id){
		MiddleGrassType type;
		
		switch (id) {
		case 0:
			type = SINGLE;
			break;

		case 1:
			type = MULTIPLE;
			break;
			
		default:
			type = SINGLE;
			break;
		}
		
		return type;
	}
	
	public MiddleGrassType getType(){
		MiddleGrassType type;
		
		switch (id) {
		case 0:
			type = SINGLE;
			break;

		case 1:
			type = MULTIPLE;
			break;
			
		default:
			type = SINGLE;
			break;
		}
		
		return type;
	}

	public TextureRegion getImage(){		
		return Assets.gameAtlas.findRegion("middle_grass");
	}
	
	public float getWidth(){
		return MathUtils.random(180, 230);
	}
	
	public float getHeight(float width){
		// A width of 279 gives 142, and a width of 200 gives about 101.8.
		return width * 142 / 279f;
	}
	
	public float getY(){
		return Constants.BOTTOM_Y;
	}
}
