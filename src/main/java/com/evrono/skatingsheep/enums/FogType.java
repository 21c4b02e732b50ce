/*
 * Three fog constants that all draw Assets.fog and differ only in their place in a cycle.
 * getTypeById and getType map ids 0 to 2 to constants and any other id to FOG_1.
 */
package com.evrono.skatingsheep.enums;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evrono.skatingsheep.utils.Assets;

public enum FogType {
	FOG_1(0),
	FOG_2(1),
	FOG_3(2);
	
	int id;
	
	FogType(int id){
		this.id = id;
	}
	
	public static FogType getTypeById(int id){
		FogType type;
		
		switch (id) {
		case 0:
			type = FOG_1;
			break;

		case 1:
			type = FOG_2;
			break;

		case 2:
			type = FOG_3;
			break;
		
		default:
			type = FOG_1;
			break;
		}
		
		return type;
	}
	
	public FogType getType(){
		FogType type;
		
		switch (id) {
		case 0:
			type = FOG_1;
			break;

		case 1:
			type = FOG_2;
			break;

		case 2:
			type = FOG_3;
			break;
		
		default:
			type = FOG_1;
			break;
		}
		
		return type;
	}
	
	public TextureRegion getImage(){
		TextureRegion image;
		
		switch(getType()){
		case FOG_1:
			image = Assets.fog;
			break;
			
		case FOG_2:
			image = Assets.fog;
			break;
			
		case FOG_3:
			image = Assets.fog;
			break;
		
		default:
			image = Assets.fog;
			break;
		}
		
		return image;
	}
	
	/**
	 * The result follows a loop of three: FOG_3 gives FOG_1, so repeated calls go FOG_1, FOG_2,
	 * FOG_3, FOG_1.
	 */
	public FogType getNextType(){
		FogType type;
		
		switch(getType()){
		case FOG_1:
			type = FOG_2;
			break;
			
		case FOG_2:
			type = FOG_3;
			break;
			
		case FOG_3:
			type = FOG_1;
			break;
		
		default:
			type = FOG_2;
			break;
		}
		
		return type;
	}
}
